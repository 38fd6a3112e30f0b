/*
 * Renders each Userinfo as a useritem view, handing itself to setGroupData so the item can reach
 * this adapter, and lets callers drop a member by id.
 */
package tech.pelvira.www.nani.home.group

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.widget.useritem

class GroupMemberListAdapter : BaseListAdapter<Userinfo>() {
    override fun refreshItemView(itemView: View, data: List<Userinfo>, position: Int) {
        val itemV = itemView as useritem
        itemV.setGroupData(data[position], this)

    }
    override fun getItemView(parent: ViewGroup, data: List<Userinfo>, viewType: Int): View {
        return useritem(parent.context)
    }

    fun deleteOne(id:Int){

        // Only the first match is removed; break stops the loop before indices shift, and an
        // unknown id leaves the list unchanged.
        for (item in 0 until list.size){
            if (list[item].id==id){
                list.removeAt(item)
                notifyItemRemoved(item)
                break
            }
        }
    }




}
