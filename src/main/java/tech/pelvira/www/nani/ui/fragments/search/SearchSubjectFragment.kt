/*
 * Shows subject search results in a refreshable list. searchData sets the query and the type
 * "subject" on a SubjectPresenter built for the search URL, then calls updateData.
 * getSpecialPresenter returns that same presenter, SubjectAdapter draws the rows, and refreshData
 * starts the layout's auto-refresh.
 */
package tech.pelvira.www.nani.ui.fragments.search

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.SubjectAdapter

class SearchSubjectFragment : BaseListFragment<subject>(true, true, false) {
    override fun getList(response: List<subject>): List<subject> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        // The adapter is given this fragment.
        return SubjectAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        return presenterS
    }

    override fun refreshData(){
        // view!! throws if called while no view exists.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * Lazy, so the parameters set in searchData and the presenter the base list loads from are the
     * same object.
     */
    val presenterS: SubjectPresenter by lazy {
        SubjectPresenter(this, UrlList.SEARCH)
    }

    fun searchData(text:String){
        presenterS.setParams( listOf("queryStr" to text, "type" to "subject"))
        updateData()
    }

}
