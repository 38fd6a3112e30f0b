package tech.pelvira.www.nani.ui.activitys

import tech.pelvira.www.nani.intl.OnItemClickListener

/**
 * A tap on an empty seat of the older room's member grid: index is the seat's role code (1 to 8),
 * and the room offers to join that seat or to pick who takes it.
 */
class memberItemClickListener(private val activity: ChanageChatActivity) : OnItemClickListener {
    override fun onclick(text: String, index: Int) {
        activity.showJoin(index)
    }
}
