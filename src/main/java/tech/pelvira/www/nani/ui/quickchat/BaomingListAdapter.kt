/*
 * Binds Saishi items to SaishiListItem rows for a BaomingListFragment: getItemView builds a new
 * row, and refreshItemView fills it through setData1, passing the fragment with the item.
 */
package tech.pelvira.www.nani.ui.quickchat

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Saishi
import tech.pelvira.www.nani.ui.saishi.SaishiListItem
import tech.pelvira.www.nani.ui.saishi.baoming.BaomingListFragment

class BaomingListAdapter(var fragment:BaomingListFragment) : BaseListAdapter<Saishi>() {
    /**
     * The as? cast leaves a row unbound if it is not a SaishiListItem.
     */
    override fun refreshItemView(itemView: View, data: List<Saishi>, position: Int) {
        val saishi = data[position]
        (itemView as? SaishiListItem)?.setData1(fragment,data[position])
    }

    override fun getItemView(parent: ViewGroup, data: List<Saishi>, position: Int): View {
        return SaishiListItem(parent.context)
    }
}
