/*
 * Renders userinfo rows for ChanageOnlineFragment: each row is a new useritem view, and
 * refreshItemView fills it through setOnlineData with the item, the owning fragment and the row
 * index.
 */
package tech.pelvira.www.nani.ui.zhuanfa.focus

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.ui.fragments.chanageonline.ChanageOnlineFragment
import tech.pelvira.www.nani.widget.useritem

class ChanageOnlineAdapter(var fragment: ChanageOnlineFragment) :
    BaseListAdapter<userinfo>() {
    override fun getItemView(viewGroup: ViewGroup, data: List<userinfo>, i: Int): useritem {
        var itemView = useritem(viewGroup.context)
        return itemView
    }

    override fun refreshItemView(itemView: View, data: List<userinfo>, i: Int) {
        // The cast holds because getItemView here always builds a useritem.
        var itemVie = itemView as useritem
        itemVie.setOnlineData(data[i], fragment, i)
    }

}
