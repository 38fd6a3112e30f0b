/*
 * Picks a chat bubble per message: messages whose memberId equals the logged-in user's id use a
 * QuickChatRight view and all others use QuickChatLeft. The same test on refresh decides which
 * view class receives setData.
 */
package tech.pelvira.www.nani.ui.quickchat

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.QuickChatMessage

class QuickChatAdapter : BaseListAdapter<QuickChatMessage>(0, true) {

    override fun getItemView(parent: ViewGroup, list: List<QuickChatMessage>, position: Int): View {
        // The sender test runs per position, so a list that mixes senders produces both view
        // classes.
        return when (list[position].memberId == AppApplication.userinfo.id) {
            true -> QuickChatRight(parent.context)
            false -> QuickChatLeft(parent.context)
        }
    }

    override fun refreshItemView(view: View, list: MutableList<QuickChatMessage>, position: Int) {
        when (list[position].memberId == AppApplication.userinfo.id){
            true -> if (view is QuickChatRight) { view.setData(list, position) }
            false -> if (view is QuickChatLeft) { view.setData(list, position) }
        }
    }

}
