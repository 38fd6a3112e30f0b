/*
 * Shows arguments in one of two row views chosen by type: 0 uses PopArgumentItem, and any other
 * value uses ArgumentItem bound with type 1.
 */
package tech.pelvira.www.nani.ui.adapters.argument

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.widget.argument.ArgumentItem
import tech.pelvira.www.nani.widget.argument.PopArgumentItem

/**
 * 切换信德
 * */
class ChanageXindeAdapter(var type: Int) : BaseListAdapter<argument>() {
    override fun refreshItemView(itemView: View, data: List<argument>, i: Int) {
        data[i].let {
            // This cast must match the view built in getItemView, so type has to stay the same
            // once rows exist.
            if (type == 0) (itemView as PopArgumentItem).setData(it)
            else (itemView as ArgumentItem).setData(it, type = 1)
        }
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<argument>, i: Int): View {
        return if (type == 0) PopArgumentItem(viewGroup.context, isVisiable = false)
        else ArgumentItem(viewGroup.context, isVisiable = false)
    }
}
