/*
 * A list adapter puts a history header in the first row and challenge items after it. Row 0 is
 * drawn by HistoryItem from the fragment and category list. Every later row draws a chanage from
 * data, shifted down by one. getItemView picks HistoryItem for view type 0 and TiaozhanItemView
 * for any other type.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhibo

import android.view.View
import android.view.ViewGroup

import java.util.ArrayList

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.ui.fragments.chanage.history.HistoryItem
import tech.pelvira.www.nani.ui.fragments.chanage.history.HistoryTiaozhanListFragment
import tech.pelvira.www.nani.widget.chanage.TiaozhanItemView

class HistoryTiaozhanListAdapter(val frag: HistoryTiaozhanListFragment, val categoryList: ArrayList<String>): BaseListAdapter<chanage>(
    1) {

    /**
     * Callback contract that receives the tapped chanage.
     */
    interface OnItemClickListener {
        fun onClick(data: chanage)
    }

    override fun getItemView(
        viewGroup: ViewGroup,
        data: List<chanage>,
        viewType: Int,
    ): View = when(viewType) {
        0 -> HistoryItem(viewGroup.context)
        else -> TiaozhanItemView(viewGroup.context)
    }

    override fun refreshItemView(
        itemView: View,
        data: List<chanage>,
        position: Int
    ) {
        // The header ignores data and is bound only to the fragment and its category list.
        if (position == 0) {
            when(itemView) {
                is HistoryItem -> itemView.setData(frag, categoryList)
                else -> {}
            }
        }
        else {
            // Rows after the header are offset by one, so position 3 reads data[2].
            val position2 = position - 1
            val item = (data[position2] as chanage)
            when (itemView) {
                is TiaozhanItemView -> itemView.setData(data[position2] as chanage)
                else -> {}
            }
        }
    }
}
