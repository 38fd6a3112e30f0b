/*
 * Shows a refreshable list of MemberPay records. The base list fragment gets its presenter and
 * adapter from the two factory overrides, the presenter loads from UrlList.FEELIST, and getList
 * turns the untyped response into rows. refreshData scrolls to the top and starts an automatic
 * refresh; it also runs when a screen started with request code 20 returns RESULT_OK.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.app.Activity.RESULT_OK
import android.content.Intent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.MemberPay
import tech.pelvira.www.nani.presenters.MemberPayPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util

class RecorderListFragment : BaseListFragment<MemberPay>() {

    override fun getSpecialPresenter(): BaseListPresenter<MemberPay> {
        return MemberPayPresenter(this as BaseView, UrlList.FEELIST)
    }

    override fun getSpecialAdapter(): BaseListAdapter<MemberPay> {
        return MemberPayAdapter()
    }

    override fun initData() {
        super.initData()
        // Needs the fragment to be attached, because context is forced non-null.
        this.view?.setBackgroundColor(context!!.getColor(R.color.lighterColor))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun getList(responseBean: Any?): List<MemberPay> {
        // The cast does not check the element type at runtime; the typed overload returns the list
        // unchanged.
        return getList(responseBean as List<MemberPay>)
    }

    fun getList(responseBean: List<MemberPay>): List<MemberPay> {
        return responseBean
    }


    override fun refreshData() {
        // Nothing is refreshed when util.isEmpty holds for the recycler view.
        if (util.isEmpty(view!!.findViewById<RecyclerView>(R.id.recyclerView))) return
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        // The scroll runs first, so the reloaded rows appear from the top.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the list when the screen opened with request code 20 reports success
        if (resultCode == RESULT_OK && requestCode==20 ){
            refreshData()
        }
    }
}
