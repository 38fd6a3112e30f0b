/*
 * Builds a list that shows one header view at position 0 and one reply row per Reply after it.
 * getItemView picks the view kind by position, and refreshItemView fills it with subject data read
 * from the top activity, but only when that activity is a XindeActivity.
 */
package tech.pelvira.www.nani.subject

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Reply
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.widget.headeritem
import tech.pelvira.www.nani.widget.replylistitem

class XindeAdapter : BaseListAdapter<Reply>(1) {


    override fun refreshItemView(itemView: View, data: MutableList<Reply>, position: Int) {
        // If there is no top activity or it is another type, the view is left unfilled.
        if (position == 0 && itemView is headeritem) {
            val topActivity = ActivityUtil.instance.topActivity
            if (topActivity != null && topActivity is XindeActivity) {
                itemView.setData(topActivity.subData)
            }
        } else if (itemView is replylistitem) {
            // position 0 is the header, so replies start one slot later
            val get = data.get(position - 1)
            val topActivity = ActivityUtil.instance.topActivity
            if (topActivity != null && topActivity is XindeActivity) {
                itemView.setData(get, topActivity.subData)
            }
        }
    }

    /**
     * Only position 0 yields a header. Every other position yields a reply row.
     */
    override fun getItemView(parent: ViewGroup, data: MutableList<Reply>, position: Int): View {
        if (position == 0) {
            return headeritem(parent.context)
        } else {
            return replylistitem(parent.context)
        }
    }

}
