/*
 * Shows a list of group rows under one group card header. Position 0 always gets a GroupCardView,
 * and every later position gets a groupitem bound to the data entry one index earlier.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.widget.group.GroupCardView
import tech.pelvira.www.nani.widget.groupitem

class GroupListAdapter : BaseListAdapter<group>(1) {

    override fun refreshItemView(itemView: View, item: MutableList<group>, position: Int) {
        if (position == 0 && itemView is GroupCardView) {
            // the header card is not bound to list data
        } else if (itemView is groupitem)
            // The data index is shifted by one for the header, so position 3 shows item[2].
            itemView.setData(item[position - 1])
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<group>, position: Int): View {
        return if (position == 0)
            GroupCardView(viewGroup.context)
        else
            groupitem(viewGroup.context)
    }


}
