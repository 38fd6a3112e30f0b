/*
 * Builds a list with one GroupCardView header at position 0 and a groupitem row for each group
 * after it.
 */
package tech.pelvira.www.nani.ui.groups

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.widget.group.GroupCardView
import tech.pelvira.www.nani.widget.groupitem

class GroupListAdapter : BaseListAdapter<Any>(1) {
    override fun refreshItemView(itemView: View, item: MutableList<Any>, i: Int) {
        if (i == 0 && itemView is GroupCardView) {
            itemView.update()
        } else if (itemView is groupitem) {
            // Rows are shifted by one because the header takes position 0, so position 3 shows the
            // third group, item[2].
            itemView.setData(item[i - 1] as group)
        }
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<Any>, i: Int): View {
        if (i == 0) {
            return GroupCardView(viewGroup.context)
        }
        return groupitem(viewGroup.context)
    }
}
