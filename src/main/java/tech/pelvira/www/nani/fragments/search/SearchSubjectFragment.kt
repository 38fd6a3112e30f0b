/*
 * Shows subject search results in a subject list whose presenter targets UrlList.SEARCH.
 * searchData stores the query with type "subject" and then asks the base class to reload.
 */
package tech.pelvira.www.nani.fragments.search

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseSubjectFragment
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter

class SearchSubjectFragment : BaseSubjectFragment(true,true,false) {


    /**
     * The presenter is created on first access and then reused, so the params that searchData sets
     * land on the same instance that getSpecialPresenter returns.
     */
    val presenterS:SubjectPresenter by lazy {
        SubjectPresenter(this,UrlList.SEARCH)
    }

    override fun getSpecialPresenter(): BaseListPresenter<subject>? {
        return presenterS
    }

    override fun getList(response: List<subject>): List<subject>? {
        return response
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refreshData() {
        binding?.refreshLayout?.autoRefresh()
    }


    /**
     * 搜索
     */
    fun searchData(text:String){
        presenterS.setParams(listOf("queryStr" to text, "type" to "subject"))
        updateData()
    }


}
