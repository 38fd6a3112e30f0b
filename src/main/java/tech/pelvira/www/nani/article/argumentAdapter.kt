/*
 * Binds a list of argument records to rows: each position gets a new argumentItem, which is then
 * filled from the list entry at that index.
 */
package tech.pelvira.www.nani.article

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.argument

class argumentAdapter: BaseListAdapter<argument>() {
    override fun refreshItemView(itemView: View, data: MutableList<argument>, i: Int) {
        // Views that are not argumentItem rows are left unchanged.
        if (itemView is argumentItem) itemView.setData(data[i])

    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<argument>, i: Int): View {
            return argumentItem(viewGroup.context)

    }
}
