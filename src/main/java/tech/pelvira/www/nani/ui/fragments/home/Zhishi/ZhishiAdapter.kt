/*
 * Backs a list whose position 0 is a ZhishiItem header bound to the fragment. Every later position
 * is an ArticleItem bound to the article one slot earlier in data. The article rows get no
 * fragment, so their taps open ArticleInfoActivity.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhishi

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Article

class ZhishiAdapter(val frag: ZhishiFragment) : BaseListAdapter<Article>(1) {
    interface OnItemClickListener {
        fun onClick(data: Article)

    }

    override fun refreshItemView(itemView: View, data: MutableList<Article>, position: Int) {
        if (position == 0) {
            // The type checks keep a view of the other kind from being bound with the wrong data.
            if (itemView is ZhishiItem) {
                itemView.setData(frag)
            }
        } else {
            // The header takes position 0, so position 1 shows data[0].
            val realPosition = position - 1
            val article = data[realPosition]

            if (itemView is ArticleItem) {
                itemView.setData(data[realPosition])
            }
        }
    }

    /**
     * The view kind is chosen by position alone: a header at 0 and an article row everywhere else.
     */
    override fun getItemView(parent: ViewGroup, data: MutableList<Article>, position: Int): View {
        return if (position == 0) {
            ZhishiItem(parent.context)
        } else {
            ArticleItem(parent.context)
        }
    }
}
