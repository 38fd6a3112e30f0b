/*
 * Binds Userinfo rows to useritem views for the online-change list. setOnlineData receives each
 * row's user, the owning ChanageOnlineFragment and the row position.
 */
package tech.pelvira.www.nani.zhuanfa.focus

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.fragments.chanageonline.ChanageOnlineFragment
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.widget.useritem

class ChanageOnlineAdapter(var fragment: ChanageOnlineFragment) : BaseListAdapter<Userinfo>() {
    /**
     * The position is passed exactly as received, with no header offset.
     */
    override fun refreshItemView(itemView: View, data: MutableList<Userinfo>, position: Int) {
        (itemView as useritem).setOnlineData(data[position], fragment, position)
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<Userinfo>, viewType: Int): View {
        return useritem(viewGroup.context)
    }
}
