/*
 * Shows user search results in a FocusAndFollowAdapter list backed by a FocusOrFollowPresenter on
 * UrlList.SEARCH. searchData stores the query with type "user" and then asks the base class to
 * reload.
 */
package tech.pelvira.www.nani.fragments.search

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.adapters.FocusAndFollowAdapter
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter

class SearchUserFragment : BaseListFragment<Userinfo>(true,true,false) {


    val presenterS:FocusOrFollowPresenter by lazy {
        FocusOrFollowPresenter(this,UrlList.SEARCH)
    }

    /**
     * Builds a new FocusAndFollowAdapter on every call.
     */
    override fun getSpecialAdapter(): BaseListAdapter<Userinfo>? {
        return FocusAndFollowAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<Userinfo>? {
        return presenterS
    }

    /**
     * Passes the response through unchanged, including null.
     */
    override fun getList(response: List<Userinfo>?): List<Userinfo>? {
        return response
    }


    /**
     * 搜索
     */
    fun searchData(text:String){
        // The params are set before updateData so that the reload that follows carries this query.
        presenterS.setParams(listOf("queryStr" to text, "type" to "user"))
        updateData()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
