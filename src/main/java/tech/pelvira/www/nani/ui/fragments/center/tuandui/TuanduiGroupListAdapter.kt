/*
 * Builds the group list rows, with a TuanduiHead at position 0 ahead of the groups. Every other
 * position i maps to data[i - 1]; for example, position 3 shows item 2.
 */
package tech.pelvira.www.nani.ui.fragments.center.tuandui

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.widget.groupitem

class TuanduiGroupListAdapter(var fragment: TuanduiCenterFragment) : BaseListAdapter<group>(1) {
    override fun getItemView(viewGroup: ViewGroup, data: MutableList<group>, i: Int): View {
        if(i == 0){
            return TuanduiHead(viewGroup.context)
        }
        return groupitem(viewGroup.context)
    }

    override fun refreshItemView(itemView: View, item: MutableList<group>, i: Int) {
        if(i == 0 && itemView is TuanduiHead){
            // The header gets the fragment and whether any groups exist.
            itemView.setData(fragment, item.size > 0)
        }else if(itemView is groupitem){
            itemView.setData(item.get(i - 1))
        }
    }

}
