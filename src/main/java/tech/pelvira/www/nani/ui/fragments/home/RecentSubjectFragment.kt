/*
 * Shows the subject feed from UrlList.RECENTLIST. A SubjectPresenter loads it, a SubjectAdapter
 * bound to this fragment renders it, and getList keeps the response unchanged.
 */
package tech.pelvira.www.nani.ui.fragments.home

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

class RecentSubjectFragment: BaseListFragment<subject>() {


    override fun getSpecialAdapter(): BaseListAdapter<subject> = SubjectAdapter(this)

    override fun getSpecialPresenter(): BaseListPresenter<subject> = SubjectPresenter(this, UrlList.RECENTLIST)

    override fun getList(response: List<subject>):List<subject> {
        return  response
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    /**
     * Refreshing means returning the list to its top with a smooth scroll and then starting the
     * SmartRefreshLayout refresh, which fires whatever refresh listener is set on the layout. Both
     * calls dereference view!! and need a live fragment view.
     */
    override fun refreshData() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }


}
