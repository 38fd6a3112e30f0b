/*
 * Renders each userinfo entry as a useritem view and passes setRank the entry, the relation type
 * and the click listener so rows can trigger requests.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic.Relation

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.widget.useritem

class RequestRankAdapter(var type: Int, var listener11: OnItemIntClickListener) :
    BaseListAdapter<userinfo>() {
    /**
     * The cast works only because getItemView always creates a useritem.
     */
    override fun refreshItemView(itemView: View, data: MutableList<userinfo>, position: Int) {
        (itemView as useritem).setRank(data[position], type, listener11)
    }

    override fun getItemView(parent: ViewGroup, data: MutableList<userinfo>, position: Int): View {
        // Each call returns a new, empty view; refreshItemView fills in its content.
        return useritem(parent.context)
    }


}
