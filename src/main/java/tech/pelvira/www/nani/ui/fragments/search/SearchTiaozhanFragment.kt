/*
 * Shows search results of type "chanage" in a list. searchData sets the query and the type on a
 * TiaozhanPresenter built for the search URL, then calls updateData. getSpecialPresenter returns
 * that same presenter, TiaozhanListAdapter draws the rows, and when the view is torn down the
 * inherited presenter is detached.
 */
package tech.pelvira.www.nani.ui.fragments.search

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.presenters.TiaozhanPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.yuyin.TiaozhanListAdapter

class SearchTiaozhanFragment : BaseListFragment<chanage>(true, true, false) {


    override fun getList(response: List<chanage>): List<chanage> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<chanage> {
        return TiaozhanListAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<chanage> {
        return presenterS
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown and tells the inherited presenter to drop its view.
        presenter.destoryView()
    }

    /**
     * Created once on first use, so searchData and the base list share one presenter and its
     * parameters.
     */
    val presenterS: TiaozhanPresenter by lazy {
        TiaozhanPresenter(this, UrlList.SEARCH)
    }

    fun searchData(text:String){
        presenterS.setParams(listOf("queryStr" to text, "type" to "chanage"))
        updateData()
    }
}
