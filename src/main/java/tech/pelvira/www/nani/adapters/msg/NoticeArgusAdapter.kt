/*
 * Fills argumentItem rows with notice entries through BaseListAdapter: getItemView creates a new
 * row and refreshItemView loads the entry at that position into it.
 */
package tech.pelvira.www.nani.adapters.msg

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.article.argumentItem
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.noticelist

class NoticeArgusAdapter:BaseListAdapter<noticelist>() {
    /**
     * The cast holds for views created by getItemView below.
     */
    override fun refreshItemView(itemView: View, item: List<noticelist>, position: Int) {
        (itemView as argumentItem).setNoticeData(item[position])
    }

    override fun getItemView(parent: ViewGroup, dataArrayList: List<noticelist>, position: Int): View {
        return argumentItem(parent.context)
    }
}
