/*
 * Binds CourseItem rows to CourseItemListView and passes each row its position and the adapter's
 * isEdit and canLook flags. The flags are var so the owning fragment can switch canLook on before
 * a reload.
 */
package tech.pelvira.www.nani.home.course.itemlist

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.CourseItem

class CourseItemListAdapter(var fragment: CourseItemListFragment,
                            var isEdit: Boolean,
                            var canLook: Boolean) : BaseListAdapter<CourseItem>() {

    override fun refreshItemView(itemView: View, data: MutableList<CourseItem>, i: Int) {
        // The shown index is i+1, so the first row is numbered 1, and the row always gets null for
        // its fragment.
        val d = data[i]
        (itemView as CourseItemListView).setData(null,i+1,d, isEdit, canLook)
    }
    override fun getItemView(viewGroup: ViewGroup,
                             data: MutableList<CourseItem>, i: Int): View = CourseItemListView(viewGroup.context)
}
