/*
 * Supplies group rows to BaseListAdapter, creating a groupitem view for each row and filling it
 * from the row's data through setData.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.widget.groupitem

class FocusGroupAdapter : BaseListAdapter<group>() {

    override fun refreshItemView(itemView: View, data: MutableList<group>, position: Int) {
        //设置数据 item 就会随着数据填充
        with(itemView as groupitem){
            // The cast relies on the view having been created by getItemView.
            setData(data[position] as group)

        }

    }

    override fun getItemView(parent: ViewGroup, data: MutableList<group>, position: Int): View {
        return  groupitem(parent.context)

    }

}
