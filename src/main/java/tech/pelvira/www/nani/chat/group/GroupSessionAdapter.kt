/*
 * Binds groupmessage items to GroupSessionLeft rows, handing each row the full list, its index and
 * the fragment.
 */
package tech.pelvira.www.nani.chat.group

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.groupmessage

class GroupSessionAdapter(var fragment: GroupSessionFragment) : BaseListAdapter<groupmessage>(0, true) {

    /**
     * The cast relies on getItemView always returning a GroupSessionLeft; here setData takes the
     * fragment last.
     */
    override fun refreshItemView(itemView: View, data: MutableList<groupmessage>, i: Int) {
        (itemView as GroupSessionLeft).setData(data, i, fragment)
    }

    /**
     * 可用来创建不同的view
     */
    override fun getItemView(viewGroup: ViewGroup, data: MutableList<groupmessage>, i: Int): View {
        return GroupSessionLeft(viewGroup.context)
    }


}
