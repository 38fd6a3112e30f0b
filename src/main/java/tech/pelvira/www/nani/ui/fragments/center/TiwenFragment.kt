/*
 * Lists subject items for one member. It supplies BaseListFragment with a SubjectAdapter and with
 * a SubjectPresenter aimed at MEMBERQUESLIST plus the memberId argument, and it hands the
 * presenter's destoryView to the view teardown.
 */
package tech.pelvira.www.nani.ui.fragments.center

import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.SubjectAdapter

class TiwenFragment : BaseListFragment<subject>() {

    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        return SubjectAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        // With memberId 42 the path ends in "/42". A bundle without that key gives 0, and a null
        // arguments bundle turns the nullable Int into the text "null".
        return SubjectPresenter(this, UrlList.MEMBERQUESLIST + "/" + arguments?.getInt("memberId"))
    }

    override fun refreshData() {
        // Scrolls back to the first item, then autoRefresh starts the refresh layout's own reload.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun getList(list: List<subject>): List<subject> = list
    /**
     * The cast checks only that the value is a List; element types are not checked here.
     */
    override fun getList(list: Any?): List<subject> = getList(list as List<subject>)
    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown so the presenter is released once the view is gone.
        presenter.destoryView()
    }

}
