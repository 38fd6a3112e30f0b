/*
 * Shows each MemberPay entry as a DealItemView filled through setHistoryData, one row per list
 * element with no header offset.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.MemberPay

class MemberPayAdapter: BaseListAdapter<MemberPay>() {
    override fun getItemView(viewGroup: ViewGroup, list: MutableList<MemberPay>, position: Int): View {
        return DealItemView(viewGroup.context)
    }

    override fun refreshItemView(view: View, list: MutableList<MemberPay>, position: Int) {
        val data = list.get(position)
        // Views of any other type are left unfilled.
        if (view is DealItemView) {
            view.setHistoryData(list.get(position))
        }
    }
}
