/*
 * Adapts the shared list screen to groups. It supplies a group adapter without search and a
 * presenter for the GROUP url that always sends type=0. Presenter results go straight into the
 * list, and the view is torn down together with the presenter. refreshData scrolls the list back
 * to the top and then triggers a pull-to-refresh.
 */
package tech.pelvira.www.nani.ui.fragments.group

import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.presenters.AllGroupPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.groups.GroupListNoSearchAdapter
import tech.pelvira.www.nani.utils.util

class AllGroupFragment : BaseListFragment<group>() {
    override fun getSpecialAdapter(): BaseListAdapter<group> {
        return GroupListNoSearchAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<group>
    {
        // The fragment passes itself to the presenter as the view that receives the loaded group
        // list.
        val p = AllGroupPresenter(this as BaseView<List<group>>, UrlList.GROUP)
        // Every request from this screen carries the single parameter type=0.
        p.setParams(listOf("type" to 0))
        return p
    }

    /**
     * The response is used as is, so the groups are shown in the order the presenter delivers
     * them.
     */
    override fun getList(response: List<group>): List<group> {
        return response
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is told after the base class has finished tearing down the view.
        presenter.destoryView()
    }

    override fun refreshData() {
        // If util.isEmpty reports the RecyclerView as empty, the method returns before scrolling
        // or refreshing.
        if (util.isEmpty(view!!.findViewById<RecyclerView>(R.id.recyclerView))) return
        // The list scrolls to the top before the refresh, so the reloaded items appear from their
        // start.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}
