/*
 * Binds subjectchatmessage items to ChanageSessionLeft rows built with is_light and is_secret, and
 * on a payload rebind changes only the row text instead of binding the whole row again.
 */
package tech.pelvira.www.nani.chat.chanage

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.models.urls.datamodel.updatetype

class SubjectChatAdapter(
    var fragment: ChanageChatFragment,
    var is_secret: Int,

    val is_light: Boolean = false,
    val isTransfer: Boolean = false
) : BaseListAdapter<subjectchatmessage>(0, true) {

    override fun refreshItemView(itemView: View, data: MutableList<subjectchatmessage>, i: Int) {
        // Views of any other type are skipped rather than cast, so they stay unbound.
        if (itemView is ChanageSessionLeft) {
            itemView.setData(fragment, data, i)
        }
    }


    override fun getItemView(viewGroup: ViewGroup, data: MutableList<subjectchatmessage>, i: Int): View {
        return ChanageSessionLeft(viewGroup.context, is_light, is_secret)
    }

    override fun onBindViewHolder(
        holder: BaseListHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Partial refresh: payloads carry updatetype entries
            for (o in payloads) {
                // Every payload must be an updatetype; anything else throws ClassCastException
                // here.
                val pay = o as updatetype
                // Only id 1 acts, setting the row text from gift; other ids do nothing.
                if (pay.id == 1) {
                    (holder.itemView as ChanageSessionLeft).setText(pay.gift)
                }
            }
        }

    }


}
