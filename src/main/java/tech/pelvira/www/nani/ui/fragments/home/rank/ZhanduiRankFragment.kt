/*
 * Shows a ranking of groups. It pairs a FocusGroupAdapter with a FocusGroupPresenter for
 * UrlList.RANKLIST fixed at type 1, and passes responses through unchanged. refreshData scrolls to
 * the top and lets the refresh layout's automatic refresh start the reload.
 */
package tech.pelvira.www.nani.ui.fragments.home.rank

import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.home.group.FocusGroupAdapter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.presenters.FocusGroupPresenter
import tech.pelvira.www.nani.presenters.UrlList

class ZhanduiRankFragment:  BaseListFragment<group>() {
    override fun getSpecialAdapter(): BaseListAdapter<group> {
        return FocusGroupAdapter();
    }
    override fun getList(response:List<group>):List<group> = response
    override fun getSpecialPresenter(): BaseListPresenter<group> {
        // A new presenter is built on every call, each with the same fixed type parameter.
        var pres=FocusGroupPresenter(this,UrlList.RANKLIST)
        pres.setParams(listOf(Pair("type",1)))
        return pres
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun refreshData() {
        // view!! throws if this runs while the fragment has no view, for example after
        // onDestroyView.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}
