/*
 * Lists one member's articles: a ZhishiPresenter on that member's article path sends isQuanzi 1
 * and typeS, WorkListAdapter draws the rows, and goWork opens a chosen article in WebActivity.
 */
package tech.pelvira.www.nani.ui.work

import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.ui.fragments.home.Zhishi.ZhishiPresenter

class WorkListFragment: BaseListFragment<Article>() {
    /**
     * typeS and memberId are read only in getSpecialPresenter, and nothing in this class pushes
     * later changes into pres.
     */
    var typeS = 0
    var memberId = 0
    var listener:OnItemIntClickListener?=null
    lateinit var pres:ZhishiPresenter

    override fun getList(response: List<Article>): List<Article> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<Article> {
            return WorkListAdapter()
    }

    override fun getSpecialPresenter(): BaseListPresenter<Article> {
        // For example, memberId 12 gives ARTICLE followed by /member/12, and the default 0 gives
        // /member/0.
        pres = ZhishiPresenter(this, UrlList.ARTICLE+"/member/${memberId}")

        pres.params = listOf(
            Pair("isQuanzi",1),
            Pair("typeS",typeS)
        )
        return pres
    }

    fun goWork(item: Article) {
        // Returns without opening anything when the fragment is detached, because the Intent needs
        // a Context.
        val ctx = context ?: return
        val intent = Intent(ctx, WebActivity::class.java)
        intent.putExtra("type", "作品")
        intent.putExtra("articleId", item.id)
        context?.let {
            it.startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().destoryView()
    }
    /**
     * requireView throws while the fragment has no view, so this works only between view creation
     * and onDestroyView.
     */
    override fun refreshData() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }


}
