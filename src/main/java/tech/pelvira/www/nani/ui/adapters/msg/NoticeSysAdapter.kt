/*
 * Shows each noticelist entry as a NoticeSysItem filled through setData, with entry i going to
 * slot i. Any view not made by getItemView would make the cast throw ClassCastException.
 */
package tech.pelvira.www.nani.ui.adapters.msg

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.widget.notice.NoticeSysItem

class NoticeSysAdapter : BaseListAdapter<noticelist>() {
    override fun refreshItemView(itemView: View, item: List<noticelist>, i: Int) {
        (itemView as NoticeSysItem).setData(item[i] as noticelist)
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<noticelist>, i: Int): View =
        NoticeSysItem(viewGroup.context)
}
