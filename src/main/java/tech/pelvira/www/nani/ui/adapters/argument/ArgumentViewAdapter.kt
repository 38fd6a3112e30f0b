/*
 * Shows argument entries with no header row, one PopArgumentItem per position, each bound directly
 * to data[position].
 */
package tech.pelvira.www.nani.ui.adapters.argument

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.widget.argument.PopArgumentItem

class ArgumentViewAdapter : BaseListAdapter<argument>() {

    override fun refreshItemView(itemView: View, data: MutableList<argument>, position: Int) {
        val work = data[position]

        // The cast holds for views made here, because getItemView only ever builds
        // PopArgumentItem; both places pass false for the same flag.
        val itemA = itemView as PopArgumentItem

        itemA.setData(work,false)


    }

    override fun getItemView(
        viewGroup: ViewGroup,
        data: MutableList<argument>,
        position: Int
    ): View {
        return PopArgumentItem(viewGroup.context, false)
    }

}
