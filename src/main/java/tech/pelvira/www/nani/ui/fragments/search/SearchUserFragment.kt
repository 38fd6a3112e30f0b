/*
 * Shows user search results in a list. searchData sets the query and the type "user" on a
 * FocusOrFollowPresenter built for the search URL, then calls updateData. getSpecialPresenter
 * returns that same presenter, and FocusAndFollowAdapter draws the rows.
 */
package tech.pelvira.www.nani.ui.fragments.search

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.FocusAndFollowAdapter

class SearchUserFragment : BaseListFragment<userinfo>(true, true, false) {
    override fun getList(response: List<userinfo>): List<userinfo> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<userinfo> {
        return FocusAndFollowAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<userinfo> {
        return presenterS
    }

    /**
     * Lazy, so the first caller, whether searchData or the base list, creates the one shared
     * presenter.
     */
    val presenterS: FocusOrFollowPresenter by lazy{
        FocusOrFollowPresenter(this, UrlList.SEARCH)
    }

    fun searchData(text:String){
        presenterS.setParams( listOf("queryStr" to text, "type" to "user"))
        updateData()
    }

}
