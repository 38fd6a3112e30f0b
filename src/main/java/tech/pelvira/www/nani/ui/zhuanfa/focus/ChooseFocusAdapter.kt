/*
 * Renders followed users for ChooseFocusFragment: each row is a new useritem view that
 * refreshItemView fills through setChooseData with the user at the same index, with no header row
 * or fragment reference.
 */
package tech.pelvira.www.nani.ui.zhuanfa.focus

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.widget.useritem

class ChooseFocusAdapter :
    BaseListAdapter<userinfo>() {
    override fun getItemView(viewGroup: ViewGroup, data: List<userinfo>, i: Int): useritem {
        var itemView= useritem(viewGroup.context)
        return itemView
    }

    override fun refreshItemView(itemView: View, data: List<userinfo>, i: Int) {
        var itemVie =itemView as useritem
        itemVie.setChooseData(data[i])
    }

}
