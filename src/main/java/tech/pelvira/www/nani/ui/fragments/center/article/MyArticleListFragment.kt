package tech.pelvira.www.nani.ui.fragments.center.article

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.fragments.home.Zhishi.ArticleItem
import tech.pelvira.www.nani.ui.fragments.home.Zhishi.ZhishiPresenter

/**
 * Articles narrowed by the "saishiId" or "memberId" argument (a contest's news, a member's notes).
 * A tap goes to listener with the article id and its status (0 published, else a draft), or
 * without a listener opens the article.
 */
class MyArticleListFragment : BaseListFragment<Article>() {
    var listener: OnItemInt2ClickListener? = null

    override fun getSpecialAdapter(): BaseListAdapter<Article> = object : BaseListAdapter<Article>() {
        override fun getItemView(parent: ViewGroup, data: List<Article>, position: Int): View = ArticleItem(parent.context)

        override fun refreshItemView(itemView: View, data: List<Article>, position: Int) {
            (itemView as ArticleItem).setData(data[position], this@MyArticleListFragment)
        }
    }

    override fun getSpecialPresenter(): BaseListPresenter<Article> = ZhishiPresenter(this, UrlList.ARTICLELIST).apply {
        params = listOf("saishiId", "memberId").map { it to (arguments?.getInt(it) ?: 0) }.filter { it.second != 0 }
    }

    override fun getList(response: List<Article>): List<Article> = response

    fun onClick(item: Article) {
        listener?.onclick(item.id, item.status) ?: startActivity(Intent(context, ArticleInfoActivity::class.java).putExtra("articleId", item.id))
    }
}
