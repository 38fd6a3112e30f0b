/*
 * Binds each group in the list to a groupitem row: getItemView builds a fresh groupitem from the
 * parent's context, and refreshItemView casts the row back to hand it the group at that position.
 */
package tech.pelvira.www.nani.ui.zhuanfa.group

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.widget.groupitem

class ChooseGroupAdapter: BaseListAdapter<group>(){
    override fun refreshItemView(itemView: View, data: MutableList<group>, position: Int) {
        (itemView as groupitem).setChooseData(data[position])
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<group>, position: Int): View {
         return  groupitem(viewGroup.context)
    }
}
