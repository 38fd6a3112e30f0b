/*
 * Shows Userinfo entries as rows, one useritem view each, filled through setBlack when a row is
 * refreshed.
 */
package tech.pelvira.www.nani.center.setting

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.widget.useritem

class BlacklistAdapter : BaseListAdapter<Userinfo>() {
    override fun refreshItemView(
        itemView: View,
        data: MutableList<Userinfo>,
        position: Int
    ) {
        (itemView as useritem).setBlack(data[position])
    }

    override fun getItemView(parent: ViewGroup, data: MutableList<Userinfo>, position: Int): View {
        // refreshItemView casts every row view to useritem, so returning any other View type here
        // would make that cast throw.
        return tech.pelvira.www.nani.widget.useritem(parent.context)
    }
}
