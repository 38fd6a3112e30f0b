/*
 * Shows a paged list of reviews for one challenge, whose id comes from the host activity's intent
 * and is built into the presenter's request URL. When the intent allows it, the host's `nextStep`
 * button opens a composer screen for a result. A successful result reloads the list and opens the
 * new review by its returned id.
 */
package tech.pelvira.www.nani.ui.fragments.chanage.xinde

import android.app.Activity
import android.content.Intent
import android.view.View
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.PopArgumentPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.ui.adapters.argument.ChanageXindeAdapter
import tech.pelvira.www.nani.widget.MyTextView

class ChanageXindeListFragment : BaseListFragment<argument>() {
    var chanageId = 0
    lateinit var adapterS: ChanageXindeAdapter


    /**
     * The adapter is kept in `adapterS` as well as handed to the base class.
     */
    override fun getSpecialAdapter(): BaseListAdapter<argument> {
        adapterS = ChanageXindeAdapter(0)
        return adapterS
    }

    override fun getSpecialPresenter(): BaseListPresenter<argument> {
        // A missing extra yields id 0, so the request path ends in "/0".
        chanageId = activity?.intent?.getIntExtra("chanageId", 0) ?: 0
        return PopArgumentPresenter(this, UrlList.CHANAGEREVIEW + "/" + chanageId)
    }

    override fun initData() {
        super.initData()
        // Clears the host's title text.
        activity?.findViewById<MyTextView>(R.id.mtitle)?.text = ""
        val canLook = activity?.intent?.getIntExtra("canLook", 0) ?: 0
        chanageId = activity?.intent?.getIntExtra("chanageId", 0) ?: 0
        // The post button is set up only when the intent's `canLook` extra equals 1.
        if (canLook == 1) {
            (activity as WebActivity).findViewById<MyTextView>(R.id.nextStep).visibility = View.VISIBLE
            (activity as WebActivity).findViewById<MyTextView>(R.id.nextStep).text = "发布一篇感想/复盘稿"
            (activity as WebActivity).findViewById<MyTextView>(R.id.nextStep).setTextColor(context!!.getColor(R.color.colorBlue))
            (activity as WebActivity).findViewById<MyTextView>(R.id.nextStep).setOnClickListener {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", "发布感想稿")
                intent.putExtra("chanageId", chanageId)
                // Request code 20 is what `onActivityResult` checks for to react to a posted
                // review.
                startActivityForResult(intent, 20)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other code, or a cancelled composer, are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            refreshData()
            if (data != null) {
                // The returned id may be null, in which case the review screen gets a null
                // `reviewId`.
                val returnData: returnData? = data.getParcelableExtra("returnData")
                val intent = Intent(context!!, WebActivity::class.java)
                intent.putExtra("type", "感想正文")
                intent.putExtra("reviewId", returnData?.id)
                startActivity(intent)
            }
        }
    }

    override fun getList(response: Any?): List<argument?> {
        // Assumes the response is already a list of `argument` items and passes it through
        // unchanged.
        return getList(response as List<argument>)
    }

    override fun getList(response: List<argument>): List<argument?> {
        return response
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the presenter release this fragment's view when the view goes away.
        presenter.destoryView()
    }

    override fun initView(): View {
        return super.initView()
    }

    override fun refreshData() {
        // A new presenter is built so the request URL picks up the intent's current `chanageId`
        // before reloading.
        presenter = getSpecialPresenter()
        updateData()
    }
}
