/*
 * Shows a list of saizhi items loaded from a URL built from two integer extras of the host
 * activity's intent. It also turns the host's nextStep text view into a create button. The button
 * opens BaseReturnActivity with request code 20, and a RESULT_OK reply to that request reloads the
 * list through updateData.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub.saizhi

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity

class CustomLiuchenFragment : BaseListFragment<saizhi>() {
    /**
     * Both stay 0 when no activity is attached or when the intent lacks the extra.
     */
    var type : Int = 0
    var typeS: Int = 0

    override fun getSpecialAdapter(): BaseListAdapter<saizhi>? {
        return CustomLiuchenAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<saizhi>? {
        // The caller passes its own type as "typeS" and the sub-type as "typeS1"
        activity?.let {
            // For example, extras typeS=3 and typeS1=5 produce the query "alllist?type=3&typeS=5".
            type = it.intent.getIntExtra("typeS" , 0)
            typeS = it.intent.getIntExtra("typeS1" , 0)
        }
        return CustomLiuchenPresenter(this as BaseView<List<saizhi>>?, UrlList.LIUCHEN+"/alllist?type=$type&typeS=$typeS")
    }

    override fun getList(o: List<saizhi>?): MutableList<saizhi>? {
        // The loaded list is handed back as it is, cast to a mutable list rather than copied.
        return o as MutableList<saizhi>?
    }

    override fun initData() {
        // The host is treated as a BaseReturnActivity whose nextStep view is shown, relabelled and
        // given the click handler.
        if(activity != null){
            (activity as BaseReturnActivity).findViewById<TextView>(R.id.nextStep).visibility = View.VISIBLE
            (activity as BaseReturnActivity).findViewById<TextView>(R.id.nextStep).text = "创建"
            (activity as BaseReturnActivity).findViewById<TextView>(R.id.nextStep).setOnClickListener{
                val intent = Intent(context , BaseReturnActivity::class.java)
                intent.putExtra("type" , "创建流程")
                // typeS is read at click time, so the new screen gets whatever value
                // getSpecialPresenter last stored, or 0.
                intent.putExtra("typeS" , typeS)
                startActivityForResult(intent , 20)
            }
        }
        super.initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to request 20 triggers a refresh; a cancelled result leaves the
        // list unchanged.
        if(resultCode == Activity.RESULT_OK && requestCode == 20){
            updateData()
        }
    }
}
