/*
 * Binds message rows to recentchatitem views: each row gets a new recentchatitem, and on refresh
 * the row view is cast back and given the msgnoread at its position.
 */
package tech.pelvira.www.nani.zhuanfa

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.msgnoread
import tech.pelvira.www.nani.msg.recentchatitem

class RecentChatAdapter : BaseListAdapter<msgnoread>() {
    override fun refreshItemView(itemView: View, item: MutableList<msgnoread>, position: Int) {
        (itemView as recentchatitem).setRecentData(item[position])
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<msgnoread>, viewType: Int): View {
        return recentchatitem(viewGroup.context)
    }

}
