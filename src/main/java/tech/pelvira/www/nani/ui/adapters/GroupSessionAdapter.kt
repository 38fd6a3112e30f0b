/*
 * Shows group messages as GroupSessionLeft views, creating a new view in each getItemView call and
 * binding it through setData. The view receives the whole list, its position and the owning
 * fragment, not just a single message. The constructor passes 0 and true to BaseListAdapter
 * unchanged.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.groupmessage
import tech.pelvira.www.nani.ui.fragments.msg.GroupSessionFragment
import tech.pelvira.www.nani.chat.group.GroupSessionLeft

class GroupSessionAdapter(var fragment: GroupSessionFragment) : BaseListAdapter<groupmessage>(0, true) {

    override fun refreshItemView(itemView: View, data: MutableList<groupmessage>, position: Int) {
        (itemView as GroupSessionLeft).setData(data, position, fragment);
    }

    override fun getItemView(parent: ViewGroup, data: MutableList<groupmessage>, position: Int): View {
        return GroupSessionLeft(parent.context)
    }
}
