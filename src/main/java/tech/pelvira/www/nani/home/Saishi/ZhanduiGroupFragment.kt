/*
 * Shows a list of groups from UrlList.GROUP through FocusGroupPresenter, filtered by type 1 and
 * quanziId. Subclasses override quanziId, and it is read each time the presenter params are built.
 * Call update11 after quanziId changes so the params are rebuilt before reloading.
 */
package tech.pelvira.www.nani.home.Saishi

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.home.group.FocusGroupAdapter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.presenters.FocusGroupPresenter

open class ZhanduiGroupFragment : BaseListFragment<group>() {
    override fun getList(response: Any?): MutableList<group>? {
        // The untyped response is cast and passed to the typed overload below, which returns it
        // unchanged.
        return getList(response as MutableList<group>?)
    }

    override fun getSpecialAdapter(): BaseListAdapter<group> {
        return FocusGroupAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<group> {
        // The params are set each time the base class asks for the presenter, so they pick up the
        // overriding quanziId value and not the initial 0.
        pres.setParams(listOf(Pair("type", 1), Pair("quanziId", quanziId)))
        return pres
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    open var quanziId = 0
    var pres = FocusGroupPresenter(this, UrlList.GROUP)
    /**
     * Rebuilds the filter params from the current quanziId before calling updateData. Otherwise a
     * reload would reuse the old quanziId.
     */
    fun update11() {

        pres.setParams(listOf(Pair("type", 1), Pair("quanziId", quanziId)))
        updateData()
    }

    override fun getList(response: MutableList<group>?): MutableList<group>? {
        return response
    }

    /**
     * Scrolls to the top first, then starts the refresh layout's automatic refresh, so new data
     * shows from the first item.
     */
    override fun refreshData() {
        binding?.recyclerView?.smoothScrollToPosition(0)
        binding?.refreshLayout?.autoRefresh()

    }

}
