/*
 * Binds message items to SessionLeft rows, passing each row the fragment, the full list and its
 * own index so the row can fill itself.
 */
package tech.pelvira.www.nani.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.widget.group.SessionLeft
import tech.pelvira.www.nani.models.urls.datamodel.message

class SessionAdapter(var fragment: SessionFragment) : BaseListAdapter<message>(0, true) {

    var parentV: LayoutInflater? = null

    /**
     * The cast holds because getItemView only ever returns a SessionLeft; any other view here
     * would throw ClassCastException.
     */
    override fun refreshItemView(itemView: View, data: MutableList<message>, i: Int) {
        (itemView as SessionLeft).setData(fragment, data, i)
    }


    override fun getItemView(viewGroup: ViewGroup, data: MutableList<message>, i: Int): View {
        return SessionLeft(viewGroup.context)
    }


}
