/*
 * Builds the same header-plus-replies layout as MakeDealAdapter. Row 0 is a makedealitem filled
 * from the top MakeDealActivity's deal data, and row n shows reply n-1.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Reply
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.widget.replylistitem

class MemberPayListAdapter: BaseListAdapter<Reply>(1) {
    override fun getItemView(viewGroup: ViewGroup, list: MutableList<Reply>, position: Int): View {
        return if(position==0) makedealitem(viewGroup.context) else replylistitem(viewGroup.context)
    }

    override fun refreshItemView(view: View, list: MutableList<Reply>, position: Int) {
        if (position == 0 && view is makedealitem) {
            val topActivty = ActivityUtil.getInstance().topActivity
            if (topActivty != null && topActivty is MakeDealActivity) {
                view.setData(topActivty.getDealData())
            }
        } else if (view is replylistitem) {
            // The minus one skips the header row, so position 1 maps to the first reply.
            val data = list.get(position - 1)
            view.setData(data);
        }
    }

}
