/*
 * Shows each noticelist entry as a NoticeReplyItem bound through setAnData, the same widget that
 * NoticeReplyAdapter fills through setData; the cast throws ClassCastException if it gets any
 * other view type.
 */
package tech.pelvira.www.nani.ui.adapters.msg

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.widget.notice.NoticeReplyItem

class NoticeReplyAnAdapter : BaseListAdapter<noticelist>() {
    override fun refreshItemView(itemView: View, item: List<noticelist>, i: Int) {
        (itemView as NoticeReplyItem).setAnData(item[i])
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<noticelist>, i: Int): View =
        NoticeReplyItem(viewGroup.context)
}
