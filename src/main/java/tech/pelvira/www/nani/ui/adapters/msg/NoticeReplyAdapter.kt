/*
 * Shows each noticelist entry as a NoticeReplyItem bound through setData, while
 * NoticeReplyAnAdapter fills the same widget through setAnData; a view of any other type makes the
 * cast throw ClassCastException.
 */
package tech.pelvira.www.nani.ui.adapters.msg

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.widget.notice.NoticeReplyItem

class NoticeReplyAdapter : BaseListAdapter<noticelist>() {
    override fun refreshItemView(itemView: View, item: List<noticelist>, i: Int) {
        (itemView as NoticeReplyItem).setData(item[i])
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<noticelist>, i: Int): View =
        NoticeReplyItem(viewGroup.context)
}
