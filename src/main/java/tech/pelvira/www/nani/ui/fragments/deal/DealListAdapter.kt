/*
 * Adapts a list of Deal into rows by creating a DealItemView per row and binding it with setData.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Deal

class DealListAdapter : BaseListAdapter<Deal>() {

    override fun getItemView(viewGroup: ViewGroup, data: List<Deal>, position: Int): View {
        return DealItemView(viewGroup.context)
    }

    /**
     * Binds only when itemView is a DealItemView.
     */
    override fun refreshItemView(itemView: View, data: List<Deal>, position: Int) {
        val item = data.get(position) as Deal
        if (itemView is DealItemView)
            itemView.setData(data.get(position) as Deal)
    }
}
