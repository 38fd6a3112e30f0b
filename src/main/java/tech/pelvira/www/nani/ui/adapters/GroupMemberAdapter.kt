/*
 * Shows group members as useritem views, binding each with setGroupData and passing the view a
 * reference to this adapter. deleteOne removes the first member whose id matches and notifies only
 * that row's removal, so the other rows are not rebound. An id that is not present leaves the list
 * unchanged.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.widget.useritem

class GroupMemberAdapter : BaseListAdapter<userinfo>() {
    override fun refreshItemView(itemView: View, data: MutableList<userinfo>, position: Int) {
        (itemView as useritem).setGroupData(data.get(position) as userinfo, this)
    }

    override fun getItemView(parent: ViewGroup, data: MutableList<userinfo>, position: Int): View {
        return useritem(parent.context)
    }

    fun deleteOne(id: Int) {
        list.forEachIndexed { index, any ->
            if (((any) as userinfo).id == id) {
                list.removeAt(index);
                notifyItemRemoved(index);
                return;
            }
        }
    }
}
