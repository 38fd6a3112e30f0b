/*
 * Binds each Deal to a freshly built DealItemView row; on refresh, the Deal at the row's position
 * goes to the view's setData.
 */
package tech.pelvira.www.nani.gold

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Deal

class DealListAdapter : BaseListAdapter<Deal>() {
    override fun getItemView(viewGroup: ViewGroup, data: MutableList<Deal>, position: Int): View {
        return DealItemView(viewGroup.context)
    }

    override fun refreshItemView(itemView: View, data: MutableList<Deal>, pos: Int) {
        val deal = data[pos]
        // Rows that are not DealItemView are left unbound rather than failing.
        if (itemView is DealItemView) {
            itemView.setData(data[pos])
        }
    }
}
