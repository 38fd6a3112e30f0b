/*
 * Binds a deal list to rows where position 0 is a tab header and every later position is one deal.
 * The header gets the owning fragment so its tab clicks can reload the deals, and each deal row
 * gets its Deal.
 */
package tech.pelvira.www.nani.ui.fragments.home.mall

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Deal

class MallAdapter(val frag: MallFragment) :
    BaseListAdapter<Deal>(1) {
    override fun refreshItemView(
        itemView: View,
        data: MutableList<Deal>, i: Int
    ) {
        // Position 0 is the category header, deals start at position 1
        if (i == 0) {
            if (itemView is MallItem) {
                itemView.setData(frag)
            }
        } else {
            // The offset of one means row 3 shows data[2]. The deal list itself therefore holds no
            // entry for the header.
            val deal = data[i - 1]
            if (itemView is MallItemView) {
                itemView.setData(deal)
            }
        }
    }

    override fun getItemView(
        viewGroup: ViewGroup,
        data: MutableList<Deal>, i: Int
    ): View {
        // Only i == 0 produces the header view, matching the i == 0 branch in refreshItemView that
        // expects a MallItem there.
        return if (i == 0)
            MallItem(viewGroup.context)
        else
            MallItemView(viewGroup.context)
    }
    interface OnItemClickListener {
        fun onClick(data: Deal)
    }
}
