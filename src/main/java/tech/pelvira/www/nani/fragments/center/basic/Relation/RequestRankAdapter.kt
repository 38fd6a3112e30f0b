/*
 * Adapter that builds a useritem view for each row and fills it through setRank with that row's
 * Userinfo, the relation type and the click listener. Both type and listener are fixed at
 * construction.
 */
package tech.pelvira.www.nani.fragments.center.basic.Relation

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.widget.useritem

class RequestRankAdapter(var type: Int, var listener11: OnItemIntClickListener) :
    BaseListAdapter<Userinfo>() {
    override fun getItemView(viewGroup: ViewGroup, data: MutableList<Userinfo>, i: Int): View {
        return useritem(viewGroup.context)
    }
    override fun refreshItemView(itemView: View, data: MutableList<Userinfo>, i: Int) {
        // The cast holds because getItemView only ever returns useritem instances.
        itemView as useritem
        itemView.setRank(data[i],type,listener11)
    }
}
