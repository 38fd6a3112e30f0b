/*
 * Shows each noticelist entry as a NoticeInviteItem, binding entry i to slot i and passing this
 * adapter to setData along with the entry; any other view type makes the cast throw.
 */
package tech.pelvira.www.nani.ui.adapters.msg

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.widget.notice.NoticeInviteItem

class NoticeInviteAdapter : BaseListAdapter<noticelist>() {
    override fun refreshItemView(itemView: View, item: List<noticelist>, i: Int) {
        (itemView as NoticeInviteItem).setData(item[i], this)
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<noticelist>, i: Int): View =
        NoticeInviteItem(viewGroup.context)
}
