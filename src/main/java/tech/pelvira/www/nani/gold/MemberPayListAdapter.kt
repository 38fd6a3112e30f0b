/*
 * Places a makedealitem header at row 0, filled from the top MakeDealActivity's dealData when that
 * activity is on top. Every later row is a replylistitem bound to data[pos - 1].
 */
package tech.pelvira.www.nani.gold

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Reply
import tech.pelvira.www.nani.ui.fragments.deal.makedealitem
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.widget.replylistitem

class MemberPayListAdapter : BaseListAdapter<Reply>(1) {
    override fun getItemView(viewGroup: ViewGroup, data: MutableList<Reply>, position: Int): View {
        if (position == 0) {
            return makedealitem(viewGroup.context)
        }
        return replylistitem(viewGroup.context)
    }

    override fun refreshItemView(itemView: View, data: MutableList<Reply>, pos: Int) {
        if (pos == 0 && itemView is makedealitem) {
            // Any other top activity leaves the header unbound.
            val activityTemp = ActivityUtil.getInstance().topActivity
            if (activityTemp != null && activityTemp is MakeDealActivity) {
                itemView.setData(activityTemp.dealData)
            }
        } else if (itemView is replylistitem) {
            // The index is shifted by the header, so row 1 shows data[0].
            itemView.setData(data[pos - 1])
        }
    }
}
