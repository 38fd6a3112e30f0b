/*
 * Supplies the rows for the blacklist list. Each row is a new useritem view, and a refresh casts
 * the reused view back to useritem and gives it the userinfo at that position through setBlack.
 */
package tech.pelvira.www.nani.ui.fragments.center.setting

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.widget.useritem

class BlacklistAdapter :BaseListAdapter<userinfo>(){

    override fun refreshItemView(
        itemView: View,
        data: MutableList<userinfo>,
        position: Int
    ) {
        val item=itemView as useritem
        item.setBlack(data[position])
    }

    override fun getItemView(parent: ViewGroup, data: MutableList<userinfo>, position: Int): View {
        return useritem(parent.context)
    }
}
