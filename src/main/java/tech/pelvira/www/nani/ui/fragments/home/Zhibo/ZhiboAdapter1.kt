/*
 * A list adapter with no header shows each chanage in data as a TiaozhanItemView at the same
 * index. Unlike the other Zhibo adapters, it calls the BaseListAdapter constructor with its
 * defaults, and its frag is the ZhiboFragment from the yuyin.zhibo package.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhibo

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.widget.chanage.TiaozhanItemView
import tech.pelvira.www.nani.yuyin.zhibo.ZhiboFragment

class ZhiboAdapter1(var frag: ZhiboFragment): BaseListAdapter<chanage>() {

    interface OnItemClickListener {
        fun onClick(data: chanage)
    }

    /**
     * Every view type gets the same TiaozhanItemView, so the view type has no effect here.
     */
    override fun getItemView(
        viewGroup: ViewGroup,
        data: List<chanage>,
        viewType: Int,
    ): View = TiaozhanItemView(viewGroup.context)

    /**
     * Rows map directly to data, so position 0 reads data[0].
     */
    override fun refreshItemView(
        itemView: View,
        data: List<chanage>,
        position: Int
    ) {
        // Every data entry must be a chanage, or reading it throws.
        when (itemView) {
            is TiaozhanItemView -> itemView.setData(data[position])
            else -> {}
        }
    }
}
