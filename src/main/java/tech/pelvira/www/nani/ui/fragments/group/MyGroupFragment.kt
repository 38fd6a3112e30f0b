/*
 * Lists the group subjects fetched with the isMember=1 query and shows them through
 * MyGroupListAdapter. GroupFragment.update calls refreshData, which scrolls to the top and starts
 * a reload. The presenter is released when the view is destroyed.
 */
package tech.pelvira.www.nani.ui.fragments.group

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.GroupSubPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.MyGroupListAdapter
import tech.pelvira.www.nani.utils.util

class MyGroupFragment : BaseListFragment<subject>() {
    override fun getSpecialAdapter(): BaseListAdapter<subject> = MyGroupListAdapter()
    /**
     * The query string is appended directly to the group subject list endpoint.
     */
    override fun getSpecialPresenter(): BaseListPresenter<subject>  = GroupSubPresenter(this,UrlList.GROUPSUBJECTLIST+ "?isMember=1")
    override fun getList(response: List<subject>): List<subject> = response
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }
    override fun refreshData() {
        // view!! throws if this runs before the view exists or after onDestroyView. The method
        // returns early when util.isEmpty reports the RecyclerView as empty.
        if(util.isEmpty(view!!.findViewById<RecyclerView>(R.id.recyclerView))) return
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        // Starts the SmartRefreshLayout refresh in code, as if the user had pulled it down.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

}
