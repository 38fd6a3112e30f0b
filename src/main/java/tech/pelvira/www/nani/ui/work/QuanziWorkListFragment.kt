/*
 * Lists articles filtered by quanziId: a ZhishiPresenter on the article-list URL carries quanziId
 * as its only parameter, and WorkListAdapter draws the rows; update11 pushes a changed id into the
 * presenter and reloads.
 */
package tech.pelvira.www.nani.ui.work

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.fragments.home.Zhishi.ZhishiPresenter

class QuanziWorkListFragment: BaseListFragment<Article>() {
    /**
     * Only read when the presenter is built or in update11, so assigning it alone does not change
     * a running query.
     */
    var quanziId = 0
    var listener:OnItemIntClickListener?=null
    lateinit var pres:ZhishiPresenter
    override fun getList(response: List<Article>): List<Article> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<Article> {
            return WorkListAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<Article> {
        pres = ZhishiPresenter(this, UrlList.ARTICLELIST)
        pres.params = listOf(Pair("quanziId",quanziId))
        return pres
    }

    fun update11() {
        // Before getSpecialPresenter has run there is no presenter, so nothing happens; quanziId
        // is picked up once the presenter is built.
        if(this::pres.isInitialized){
            pres.params = listOf(Pair("quanziId",quanziId))
            updateData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().destoryView()
    }
    override fun refreshData() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}
