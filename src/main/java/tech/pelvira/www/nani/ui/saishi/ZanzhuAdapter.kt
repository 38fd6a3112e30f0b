/*
 * Binds userinfo entries to zanzuitem rows, using one row type for every position.
 */
package tech.pelvira.www.nani.ui.saishi

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo

class ZanzhuAdapter : BaseListAdapter<userinfo>() {
    override fun refreshItemView(itemView: View, data: List<userinfo>, position: Int) {
        // The cast below holds because getItemView creates only zanzuitem views.
        val item = data[position]
        (itemView as zanzuitem).setData(item)
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<userinfo>, viewType: Int): View {
        return zanzuitem(viewGroup.context)
    }
}
