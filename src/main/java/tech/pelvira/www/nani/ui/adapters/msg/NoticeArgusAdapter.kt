/*
 * Shows each noticelist entry as a PopArgumentItem, creating that widget for every slot and
 * binding entry i to the view at slot i through setNoticeData; the cast throws ClassCastException
 * on any other view type.
 */
package tech.pelvira.www.nani.ui.adapters.msg

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.widget.argument.PopArgumentItem

class NoticeArgusAdapter : BaseListAdapter<noticelist>() {
    override fun refreshItemView(itemView: View, item: List<noticelist>, i: Int) {
        (itemView as PopArgumentItem).setNoticeData(item[i] as noticelist)
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<noticelist>, i: Int): View =
        PopArgumentItem(viewGroup.context)
}
