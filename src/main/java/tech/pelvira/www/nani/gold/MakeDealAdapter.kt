/*
 * Lays out a list whose row 0 is a makedealitem header and whose later rows are replylistitem
 * views, one per Reply.
 */
package tech.pelvira.www.nani.gold

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Reply
import tech.pelvira.www.nani.ui.fragments.deal.makedealitem
import tech.pelvira.www.nani.widget.replylistitem
import tech.pelvira.www.nani.utils.ActivityUtil

class MakeDealAdapter : BaseListAdapter<Reply>(1) {
    override fun getItemView(viewGroup: ViewGroup, data: MutableList<Reply>, position: Int): View {
        if (position == 0) {
            return makedealitem(viewGroup.context)
        }
        return replylistitem(viewGroup.context)
    }

    override fun refreshItemView(itemView: View, data: MutableList<Reply>, pos: Int) {
        if (pos == 0 && itemView is makedealitem) {
            // The header takes its data from the topmost activity, and only a MakeDealActivity
            // supplies it; otherwise the header stays unbound.
            val activityTemp = ActivityUtil.getInstance().topActivity
            if (activityTemp != null && activityTemp is MakeDealActivity) {
                itemView.setData(activityTemp.dealData)
            }
        } else if (itemView is replylistitem) {
            // Reply rows are shifted by the header, so row 3 shows data[2].
            itemView.setData(data[pos - 1])
        }
    }
}
