/*
 * Builds one recentchatitem view on each getItemView call for BaseListAdapter, and on refresh
 * hands it the msgnoread at index i; both casts assume that view type and element type.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.msgnoread
import tech.pelvira.www.nani.msg.recentchatitem

class RecentChatAdapter : BaseListAdapter<msgnoread>() {

    override fun getItemView(viewGroup: ViewGroup, data: List<msgnoread>, i: Int): View {
        return recentchatitem(viewGroup.context)
    }

    override fun refreshItemView(itemView: View, item: List<msgnoread>, i: Int) {
        (itemView as recentchatitem).setRecentData(item[i] as msgnoread)
    }
}
