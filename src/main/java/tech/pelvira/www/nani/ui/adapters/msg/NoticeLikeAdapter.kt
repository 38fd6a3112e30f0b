/*
 * Shows each noticelist entry as a NoticeLikeItem. Unlike the casts in the sibling adapters,
 * refreshItemView checks the view type first and leaves any other view unbound without an error.
 */
package tech.pelvira.www.nani.ui.adapters.msg

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.widget.notice.NoticeLikeItem

class NoticeLikeAdapter : BaseListAdapter<noticelist>() {
    override fun refreshItemView(itemView: View, item: List<noticelist>, i: Int) {
        if (itemView is NoticeLikeItem) itemView.setData(item[i])
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<noticelist>, i: Int): View =
        NoticeLikeItem(viewGroup.context)
}
