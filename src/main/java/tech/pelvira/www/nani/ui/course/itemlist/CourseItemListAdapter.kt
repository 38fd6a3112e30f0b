/*
 * Shows course items as numbered CourseItemListView rows and passes the adapter's isEdit and
 * canLook flags to each row. The flags are read at bind time, so changing them affects only rows
 * bound afterwards.
 */
package tech.pelvira.www.nani.ui.course.itemlist

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.CourseItem

class CourseItemListAdapter(var fragment: CourseItemListFragment, var isEdit: Boolean, var canLook: Boolean) : BaseListAdapter<CourseItem>() {
    override fun refreshItemView(itemView: View, data: List<CourseItem>, position: Int) {
        val itemData = data[position]
        val itemViewCur = itemView as CourseItemListView
        // Display numbers start at 1, so position 0 is shown as item 1. No fragment is handed to
        // the row.
        itemViewCur.setData(null, position + 1, itemData, isEdit, canLook)
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<CourseItem>, position: Int): View {
        return CourseItemListView(viewGroup.context)
    }

}
