/*
 * Shows subject chat messages as ChanageSessionLeft rows, each built with the adapter's is_light
 * and is_secret flags and bound with the fragment, the list and its index. A bind that carries
 * payloads skips the full bind and applies only the change each payload names.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.models.urls.datamodel.updatetype
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageChatFragment
import tech.pelvira.www.nani.widget.chanage.ChanageSessionLeft

class SubjectChatAdapter(var fragment: ChanageChatFragment, var is_secret: Int, val is_light: Boolean = false, val isTransfer: Boolean =false) : BaseListAdapter<subjectchatmessage>(0, true) {


    override fun refreshItemView(itemView: View, data: MutableList<subjectchatmessage>, i: Int) {

        if (itemView is ChanageSessionLeft) {
            itemView.setData(fragment, data, i)
        }

    }

    override fun onBindViewHolder(holder: BaseListAdapter.BaseListHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind through the base adapter.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            for (payload in payloads) {
                // Every payload must be an updatetype, or the cast throws. Id 1 replaces only the
                // gift text in the existing row, and any other id is ignored.
                payload as updatetype
                when (payload.id) {
                    1 -> {
                        (holder.itemView as ChanageSessionLeft).setText(payload.gift)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<subjectchatmessage>, i: Int): View {
        return ChanageSessionLeft(viewGroup.context, is_light, is_secret)
    }


}
