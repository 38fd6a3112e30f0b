/*
 * Binds each Reply to a replylistitem row. getItemView creates a new row from the parent's
 * context, and refreshItemView casts the reused row back and gives it the Reply at position i.
 */
package tech.pelvira.www.nani.home.course.commentlist

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Reply
import tech.pelvira.www.nani.widget.replylistitem

class CourserCommentAdapter : BaseListAdapter<Reply>() {
    override fun refreshItemView(
        itemView: View,
        data: MutableList<Reply>,
        i: Int
    ) {
        val d = data[i]
        (itemView as replylistitem).setData(d)
    }
    override fun getItemView(
        viewGroup: ViewGroup,
        data: MutableList<Reply>,
        i: Int
    ): View = replylistitem(viewGroup.context)
}
