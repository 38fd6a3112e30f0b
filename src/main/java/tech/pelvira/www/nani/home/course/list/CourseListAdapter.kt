/*
 * Binds a list of Course entries to rows. getItemView builds a CourseListItemView for every view
 * type, and refreshItemView fills it with the entry at the given position.
 */
package tech.pelvira.www.nani.home.course.list

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Course

class CourseListAdapter() : BaseListAdapter<Course>() {
    override fun refreshItemView(itemView: View, data: List<Course>, pos: Int) {
        // Rows of any other view class are left unfilled.
        if (itemView is CourseListItemView) {
            itemView.setData(data[pos])
        }
    }

    override fun getItemView(parent: ViewGroup, data: List<Course>, viewType: Int): View =
            CourseListItemView(parent.context)

    interface OnItemClickListener {
        fun onClick(data: Course)
    }
}
