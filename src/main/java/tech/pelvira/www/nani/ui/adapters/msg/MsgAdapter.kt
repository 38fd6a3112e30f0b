/*
 * Fills a message list where slot 0 holds a NoticePad and every later slot holds a recentchatitem
 * bound to the list entry one index lower, so entry k shows at slot k + 1.
 */
package tech.pelvira.www.nani.ui.adapters.msg

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.msgnoread
import tech.pelvira.www.nani.widget.notice.NoticePad
import tech.pelvira.www.nani.msg.recentchatitem

class MsgAdapter : BaseListAdapter<msgnoread>(1) {
    override fun refreshItemView(itemView: View, item: List<msgnoread>, i: Int) {
        if (itemView is recentchatitem) {
            itemView.setData(item[i - 1], this, i)
        } else {
            (itemView as NoticePad).setData(this)
        }
    }

    /**
     * Slot i maps to list[i - 1], so deleteOne(3) drops list[2] and notifies slot 3; the size
     * check only stops removal from an empty list.
     */
    fun deleteOne(i: Int) {
        if (list.size > 0) {
            list.removeAt(i - 1)
            notifyItemRemoved(i)
        }
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<msgnoread>, i: Int): View {
        return if (i == 0) {
            NoticePad(viewGroup.context)
        } else recentchatitem(viewGroup.context)
    }
}
