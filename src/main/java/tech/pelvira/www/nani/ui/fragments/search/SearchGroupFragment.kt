/*
 * Shows group search results in a list. searchData sets the query and the type "group" on a
 * FocusGroupPresenter built for the search URL, then calls updateData. getSpecialPresenter hands
 * the base fragment that same presenter, and FocusGroupAdapter draws the rows.
 */
package tech.pelvira.www.nani.ui.fragments.search

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.presenters.FocusGroupPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.FocusGroupAdapter

class SearchGroupFragment : BaseListFragment<group>(true, true, false) {
    override fun getList(response: List<group>): List<group> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<group> {
        return FocusGroupAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<group> {
        return presenterS
    }

    /**
     * Built once on first access, so the parameters set in searchData stay on the presenter the
     * base list uses.
     */
    val presenterS: FocusGroupPresenter by lazy{
        FocusGroupPresenter(this, UrlList.SEARCH)
    }

    fun searchData(text:String){
        presenterS.setParams( listOf("queryStr" to text, "type" to "group"))
        updateData()
    }

}
