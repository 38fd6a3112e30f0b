/*
 * Shows each noticelist entry as a NoticeViewItem bound through setReplyToData, with entry i going
 * to slot i; NoticeReplyToAnAdapter and NoticeXindeAdapter use the same widget, each through its
 * own setter.
 */
package tech.pelvira.www.nani.ui.adapters.msg

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.widget.notice.NoticeViewItem

class NoticeReplyToAdapter : BaseListAdapter<noticelist>() {
    override fun refreshItemView(itemView: View, item: List<noticelist>, i: Int) {
        (itemView as NoticeViewItem).setReplyToData(item[i])
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<noticelist>, i: Int): View =
        NoticeViewItem(viewGroup.context)
}
