/*
 * Shows each noticelist entry as a NoticeReqItem, handing setData both entry i and this adapter.
 * getItemView always creates that widget, and the unchecked cast depends on this.
 */
package tech.pelvira.www.nani.ui.adapters.msg

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.msg.NoticeReqItem

class NoticeReqAdapter : BaseListAdapter<noticelist>() {
    override fun refreshItemView(itemView: View, item: List<noticelist>, i: Int) {
        (itemView as NoticeReqItem).setData(item[i], this)
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<noticelist>, i: Int): View =
        NoticeReqItem(viewGroup.context)
}
