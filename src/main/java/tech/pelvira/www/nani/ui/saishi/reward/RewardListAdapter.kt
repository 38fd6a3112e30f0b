/*
 * Binds SaishiReward items to RewardListItem rows for RewardListFragment. getItemView creates a
 * new RewardListItem for every row, and refreshItemView hands each row its item together with the
 * owning fragment.
 */
package tech.pelvira.www.nani.ui.saishi.reward

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.SaishiReward

class RewardListAdapter(val frag:RewardListFragment) :BaseListAdapter<SaishiReward>() {
    override fun refreshItemView(itemView: View, data: List<SaishiReward>, i: Int) {
        val reward = data[i]
        // Views that are not a RewardListItem are left unbound.
        if (itemView is RewardListItem) {
            itemView.setData(frag,data[i])
        }
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<SaishiReward>, i: Int): View {
        return RewardListItem(viewGroup.context)
    }
}
