/*
 * Binds Saishi items to SaishiListItem rows for a SaishiListFragment: getItemView builds a new
 * row, and refreshItemView fills it through setData with the fragment and item.
 */
package tech.pelvira.www.nani.ui.quickchat

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Saishi
import tech.pelvira.www.nani.ui.saishi.SaishiListFragment
import tech.pelvira.www.nani.ui.saishi.SaishiListItem

class SaishiListAdapter(val frag:SaishiListFragment) : BaseListAdapter<Saishi>() {
    /**
     * The as? cast leaves a row unbound if it is not a SaishiListItem.
     */
    override fun refreshItemView(itemView: View, data: List<Saishi>, position: Int) {
        val saishi = data[position]
        (itemView as? SaishiListItem)?.setData(frag,data[position])
    }

    override fun getItemView(parent: ViewGroup, data: List<Saishi>, position: Int): View {
        return SaishiListItem(parent.context)
    }
}
