/*
 * Shows groups in a list: getItemView builds a fresh groupitem for each row, and refreshItemView
 * fills it from the group at that position, so every row view must be a groupitem.
 */
package tech.pelvira.www.nani.home.group

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.widget.groupitem

class FocusGroupAdapter : BaseListAdapter<group>() {
    override fun getItemView(viewGroup: ViewGroup, data: MutableList<group>, position: Int): View {
        val thisView=groupitem(viewGroup.context)
        return thisView
    }

    override fun refreshItemView(itemView: View, data: MutableList<group>, position: Int) {
        (itemView as groupitem).setData(data.get(position))
    }

}
