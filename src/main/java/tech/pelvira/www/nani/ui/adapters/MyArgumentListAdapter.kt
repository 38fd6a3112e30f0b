/*
 * Supplies BaseListAdapter with a new PopArgumentItem view on each getItemView call, and
 * refreshItemView fills it with the argument at index i, passing the fixed flags false and true to
 * setData.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.widget.argument.PopArgumentItem

class MyArgumentListAdapter : BaseListAdapter<argument>() {
    public override fun getItemView(
        viewGroup: ViewGroup,
        data: List<argument>,
        i: Int
    ): View {
        return PopArgumentItem(viewGroup.context)
    }

    public override fun refreshItemView(
        itemView: View,
        data: List<argument>,
        i: Int
    ) {
        val item = data[i] as argument
        (itemView as PopArgumentItem).setData(item, false, true)
    }
}
