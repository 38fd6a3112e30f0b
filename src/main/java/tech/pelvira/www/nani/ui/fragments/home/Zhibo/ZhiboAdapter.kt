/*
 * A list adapter puts a ZhiboItemView header bound to the same-package ZhiboFragment in row 0.
 * Each later row shows a chanage in a DarkTiaozhanItemView, read from data shifted by one.
 * getItemView maps view type 0 to the header and any other type to the dark item view.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhibo

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.widget.chanage.DarkTiaozhanItemView

class ZhiboAdapter(var frag: ZhiboFragment): BaseListAdapter<chanage>(
    1) {

    interface OnItemClickListener {
        fun onClick(data: chanage)
    }

    override fun getItemView(
        viewGroup: ViewGroup,
        data: List<chanage>,
        viewType: Int,
    ): View = when(viewType) {
        // View type 0 gets the header; every other type gets the dark challenge item.
        0 -> ZhiboItemView(viewGroup.context)
        else -> DarkTiaozhanItemView(viewGroup.context)
    }

    override fun refreshItemView(
        itemView: View,
        data: List<chanage>,
        position: Int
    ) {
        // The header takes only the fragment and reads nothing from data.
        if (position == 0) {
            when(itemView) {
                is ZhiboItemView -> itemView.setData(frag)
                else -> {}
            }
        }
        else {
            // The one-row offset maps position 1 to data[0], position 2 to data[1], and so on.
            when (itemView) {
                is DarkTiaozhanItemView -> itemView.setData(data[position - 1] as chanage)
                else -> {}
            }
        }
    }
}
