/*
 * Shows a pull-to-refresh list of groups, with items drawn by GroupListAdapter and data loaded by
 * an AllGroupPresenter for UrlList.GROUP with the request parameter type=4. BaseListFragment gets
 * its adapter and presenter through the two factory overrides, and refreshData lets a caller jump
 * back to the top and reload.
 */
package tech.pelvira.www.nani.ui.groups

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.presenters.AllGroupPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.R

class SuggestGroupFragment: BaseListFragment<group>() {
    override fun getSpecialAdapter(): BaseListAdapter<group> {
        return GroupListAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is released only after the base class has torn down the view.
        presenter.destoryView()
    }

    override fun getSpecialPresenter(): BaseListPresenter<group> {
        val presenter = AllGroupPresenter(this as BaseView, UrlList.GROUP)
        // setParams is called before the presenter is returned, so the type=4 filter is already
        // set when the base list makes its first request.
        presenter.setParams(listOf(Pair("type",4)))
        return presenter
    }

    override fun refreshData() {
        // The scroll and the refresh run only when util.isEmpty reports the RecyclerView as not
        // empty.
        if (util.isEmpty(requireView().findViewById<RecyclerView>(R.id.recyclerView))){
            return
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        // autoRefresh starts the refresh layout's reload as if the user had pulled, so the data
        // path is the same as a manual pull.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * The response list is passed through unchanged, and a null response stays null.
     */
    override fun getList(response: List<group>?): List<group>? {
        return response
    }

}
