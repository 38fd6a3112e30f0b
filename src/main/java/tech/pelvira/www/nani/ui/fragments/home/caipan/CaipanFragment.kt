/*
 * Shows a refreshable list of subjects under a tab header. The list is loaded by a
 * SubjectPresenter that the base list fragment obtains through getSpecialPresenter, and the first
 * request uses type 1. Tab taps in the header call updateData1, which changes the presenter's
 * query and reloads. When hosted in WebActivity, it wires the host's button to open a publishing
 * screen, and that screen's result chooses which detail screen to open before the list is
 * refreshed.
 */
package tech.pelvira.www.nani.ui.fragments.home.caipan

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.widget.MyTextView

class CaipanFragment: BaseListFragment<subject>() {
    lateinit var pres: SubjectPresenter

    /**
     * Unchecked cast of the raw response to a subject list, passed to the overload below, which
     * returns it unchanged; a null response fails the cast.
     */
    override fun getList(data: Any?): List<subject> {
        return getList(data as List<subject>)
    }
    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        // Kept in pres so that updateData1 can change the query later; the first request sends
        // type 1 and no category.
        pres = SubjectPresenter(this as BaseView<List<subject>>, UrlList.SUBJECTGOOD)
        pres.setParams(listOf("type" to 1))
        return pres
    }


    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        return CaipanAdapter(this@CaipanFragment)
    }


    fun updateData1(type :Int,category:String) {
        // pres exists only after the base class has asked for the presenter, so calls that arrive
        // earlier are ignored. Both parameters are always sent; for example, the type 2 tab sends
        // category as an empty string.
        if(::pres.isInitialized){
            pres.setParams(listOf("type" to type,"category" to category))
            pres.setP(1)
            updateData(true)
        }


    }





    override fun initData() {
        super.initData()

       // Only when hosted in WebActivity: the host's btnM is shown labelled 发布 with the edit icon.
       // Its click launches another WebActivity with type 发布 under request code 101, which
       // onActivityResult matches.
       if(getActivity() is WebActivity){
           if (getActivity() != null) {
               activity!!.findViewById<LinearLayout>(R.id.btnM).visibility= View.VISIBLE
               activity!!.findViewById<MyTextView>(R.id.btnT).text = "发布"
               activity!!.findViewById<ImageView>(R.id.btnI).setImageResource(R.drawable.edit)


               activity!!.findViewById<LinearLayout>(R.id.btnM).setOnClickListener {
                   val intent =
                       Intent(context, WebActivity::class.java)
                   //表示状态
                   intent.putExtra("type", "发布")
                   startActivityForResult(intent, 101)
               }
           }
       }


    }



    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun refreshData() {
        // Assumes the view exists; it scrolls to the top and lets the refresh layout start its own
        // refresh.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            val returnData = data.getParcelableExtra<returnData?>("returnData")
            if (returnData != null) {
                // Routing by returned type: 5 or 6 opens XindeActivity, 0 or 3 opens
                // SubjectDetailActivity, and any other type, such as 1, opens nothing. In every
                // case with a non-null returnData, the list is reloaded afterwards.
                if(returnData.type !=5&& returnData.type !=6){
                    if( returnData.type == 0|| returnData.type == 3){
                        val intent = Intent(context, SubjectDetailActivity::class.java)
                        intent.putExtra("subjectId", returnData.id)
                        startActivity(intent)
                    }

                }else{
                    val intent = Intent(context, XindeActivity::class.java)
                    intent.putExtra("subjectId", returnData.id)
                    startActivity(intent)
                }

                updateData()
            }
        }
    }

    override fun getList(response: List<subject>): List<subject> {
        return response

    }


}
