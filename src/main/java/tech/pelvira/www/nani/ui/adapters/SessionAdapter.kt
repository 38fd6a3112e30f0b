/*
 * Feeds a message list into rows that are each a new SessionLeft view, built the same way for
 * every message. On refresh, each row receives the owning SessionFragment, the whole list and its
 * own index, and binds itself from them.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.message
import tech.pelvira.www.nani.ui.fragments.msg.SessionFragment
import tech.pelvira.www.nani.widget.group.SessionLeft

class SessionAdapter : BaseListAdapter<message> {
    var fragment: SessionFragment

    constructor(fragment: SessionFragment) : super(0, true) {
        this.fragment = fragment
    }

    override fun refreshItemView(itemView: View, data: MutableList<message>, i: Int) {
        (itemView as SessionLeft).setData(fragment, data, i)
    }

    var parentV: LayoutInflater? = null
    override fun getItemView(viewGroup: ViewGroup, data: MutableList<message>, i: Int): View {
        return SessionLeft(viewGroup.context)

    }
}
