/*
 * Binds reply records to a course comment list. Each row is a freshly built replylistitem, and
 * refreshing a row hands that view the reply at the same position.
 */
package tech.pelvira.www.nani.ui.course.commentlist

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Reply
import tech.pelvira.www.nani.widget.replylistitem

class CourserCommentAdapter : BaseListAdapter<Reply>() {
    override fun refreshItemView(itemView: View, data: List<Reply>, position: Int) {
        val itemData = data[position]
        // The cast assumes the row was created by getItemView below.
        val itemViewCur = itemView as replylistitem
        itemViewCur.setData(itemData)
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<Reply>, position: Int): View {
        val itemViewCur = replylistitem(viewGroup.context)
        return itemViewCur
    }
}
