/*
 * Fills NoticeViewItem rows with notice entries through BaseListAdapter, using setXindeData:
 * getItemView creates a new row and refreshItemView loads the entry into it.
 */
package tech.pelvira.www.nani.adapters.msg

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.widget.notice.NoticeViewItem

class NoticeXindeAdapter:BaseListAdapter<noticelist>() {
    /**
     * The cast holds for views created by getItemView below.
     */
    override fun refreshItemView(itemView: View, item: List<noticelist>, position: Int) {
        (itemView as NoticeViewItem).setXindeData(item[position])
    }

    override fun getItemView(parent: ViewGroup, dataArrayList: List<noticelist>, position: Int): View {
        return NoticeViewItem(parent.context)
    }
}
