/*
 * Lists replies under a single header row. Position 0 gets a headeritem and every other position a
 * replylistitem. Both are filled from the subData of the current top activity when that activity
 * is a XindeActivity; otherwise refreshItemView leaves the row unchanged.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Reply
import tech.pelvira.www.nani.ui.activitys.XindeActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.widget.headeritem
import tech.pelvira.www.nani.widget.replylistitem

class XindeAdapter : BaseListAdapter<Reply>(1) {

    /**
     * 获取 itemView
     */
    override fun getItemView(parent: ViewGroup, data: List<Reply>, position: Int): View {
        if (position==0)return headeritem(parent.context)
        else return replylistitem(parent.context)
    }

    /**
     * 刷新 itemView 的各个属性
     */
    override fun refreshItemView(itemView: View, data: List<Reply>, position: Int) {
        if (position==0 && itemView is headeritem) {
            val topActivity = ActivityUtil.getInstance().topActivity
            if (topActivity is XindeActivity) itemView.setData(topActivity.subData)
        }
        else if (itemView is replylistitem) {
            // Rows are shifted by one for the header: with three replies, position 1 shows data[0]
            // and position 3 shows data[2].
            val reply:Reply = data[position-1] as Reply
            val topActivity = ActivityUtil.getInstance().topActivity
            if (topActivity is XindeActivity) itemView.setData(reply,topActivity.subData)
        }
    }


}
