/*
 * Shows article search results in a refreshable list. searchData stores the query and the type
 * "article" on a ZhishiPresenter built for the search URL, then calls updateData. The base
 * fragment gets that same presenter from getSpecialPresenter and draws rows with ArticleAdapter.
 * refreshData starts the layout's auto-refresh.
 */
package tech.pelvira.www.nani.ui.fragments.search

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.fragments.center.article.ArticleAdapter
import tech.pelvira.www.nani.ui.fragments.home.Zhishi.ZhishiPresenter

class SearchArticleFragment : BaseListFragment<Article>(true, true, false) {
    override fun getList(response: List<Article>): List<Article> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<Article> {
        return ArticleAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<Article> {
        return presenterS
    }

    override fun refreshData(){
        // view!! throws if this runs before the view is created or after it is destroyed.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * Lazy, so one presenter is built on first use and shared by searchData and
     * getSpecialPresenter.
     */
    val presenterS: ZhishiPresenter by lazy {
        ZhishiPresenter(this, UrlList.SEARCH)
    }

    fun searchData(text:String){
        presenterS.setParams( listOf("queryStr" to text, "type" to "article"))
        updateData()
    }

}
