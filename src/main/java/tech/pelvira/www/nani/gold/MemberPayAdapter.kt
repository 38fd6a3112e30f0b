/*
 * Shows each MemberPay in a DealItemView row, binding it through setHistoryData instead of the
 * deal binding.
 */
package tech.pelvira.www.nani.gold

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.MemberPay

class MemberPayAdapter : BaseListAdapter<MemberPay>() {
    override fun getItemView(viewGroup: ViewGroup, data: MutableList<MemberPay>, position: Int): View {
        return DealItemView(viewGroup.context)
    }

    override fun refreshItemView(itemView: View, data: MutableList<MemberPay>, pos: Int) {
        val pay = data[pos]
        if (itemView is DealItemView) {
            itemView.setHistoryData(data[pos])
        }
    }
}
