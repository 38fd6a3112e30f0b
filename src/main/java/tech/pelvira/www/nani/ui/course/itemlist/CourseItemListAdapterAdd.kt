/*
 * Lists course items below a leading add-more row inflated from a layout, which shifts every data
 * index by one. Item rows get the fragment, their row position as the shown number, and the edit
 * and look flags.
 */
package tech.pelvira.www.nani.ui.course.itemlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.home.course.itemlist.CourseItemListFragment
import tech.pelvira.www.nani.home.course.itemlist.CourseItemListView
import tech.pelvira.www.nani.models.urls.datamodel.CourseItem

class CourseItemListAdapterAdd(var fragment: CourseItemListFragment, var isEdit: Boolean, var canLook: Boolean) : BaseListAdapter<CourseItem>(1) {
    override fun refreshItemView(itemView: View, data: List<CourseItem>, position: Int) {
        // position 0 is the "add more" header
        if (position == 0) {
        } else {
            // The type check lets a view of another type in this slot be skipped instead of
            // failing a cast.
            if (itemView is CourseItemListView) {
                // Row 3, for example, shows list element 2, and its row position 3 doubles as the
                // shown number.
                val itemData = data[position - 1]
                itemView.setData(fragment, position, itemData, isEdit, canLook)
            }
        }
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<CourseItem>, position: Int): View {
        if (position == 0) {
            val itemView = LayoutInflater.from(viewGroup.context)!!.inflate(R.layout.addmore, viewGroup, false)
            return itemView
        }
        return CourseItemListView(viewGroup.context)
    }

}
