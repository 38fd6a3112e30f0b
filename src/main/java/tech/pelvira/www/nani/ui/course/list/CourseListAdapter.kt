/*
 * Adapts a list of Course objects to rows for the base list adapter. getItemView creates a fresh
 * CourseListItemView, and refreshItemView binds the item at position i into it.
 */
package tech.pelvira.www.nani.ui.course.list

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Course

class CourseListAdapter: BaseListAdapter<Course>() {
    override fun refreshItemView(itemView: View, data: MutableList<Course>, i: Int) {
        if (itemView is CourseListItemView) {
            itemView.setData(data.get(i) as Course)
        }
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<Course>, i: Int): View {
        return CourseListItemView(viewGroup.context)
    }

    interface OnItemClickListener {
        fun onClick(data: Course)
    }
}
