/*
 * Shows a refreshable list of groups, using GroupListAdapter for rows and an AllGroupPresenter for
 * loading. The presenter asks the GROUP endpoint with a fixed type parameter of 4. A refresh
 * scrolls back to the top before starting the pull-to-refresh animation.
 */
package tech.pelvira.www.nani.home.group

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.presenters.AllGroupPresenter

class SuggestGroupFragment : BaseListFragment<group>() {
    /**
     * The response is shown as-is, with no filtering or reordering.
     */
    override fun getList(response: List<group>): List<group> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<group> {
        return GroupListAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<group> {
        var p = AllGroupPresenter(this, UrlList.GROUP)
        p.setParams(listOf<Pair<String, Any>>(Pair("type", 4)))
        return p
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is told to drop its view once the fragment's view is gone.
        presenter.destoryView()
    }

    override fun refreshData() {
        // Scrolls to the top first so the refresh header is in view when autoRefresh starts.
        binding?.recyclerView?.smoothScrollToPosition(0)
        binding?.refreshLayout?.autoRefresh()
    }

}
