/*
 * Binds Article data to list rows, building a fresh ArticleItem view in getItemView and filling it
 * with the article at that position.
 */
package tech.pelvira.www.nani.ui.fragments.center.article

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.ui.fragments.home.Zhishi.ArticleItem

/**
 * One ArticleItem row per article.
 */
class ArticleAdapter : BaseListAdapter<Article>() {
    /**
     * The cast holds because getItemView only returns ArticleItem views.
     */
    override fun refreshItemView(itemView: View, data: List<Article>, position: Int) {
        (itemView as ArticleItem).setData(data[position])
    }

    override fun getItemView(parent: ViewGroup, data: List<Article>, position: Int): View {
        return ArticleItem(parent.context)
    }
}
