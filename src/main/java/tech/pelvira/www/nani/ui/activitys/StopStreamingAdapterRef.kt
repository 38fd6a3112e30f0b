/*
 * Bound mutable property reference to one ChanageChatActivity's adapter, with the same getter
 * signature as the quit-room reference, so get and set act on that activity's field.
 */
package tech.pelvira.www.nani.ui.activitys

import kotlin.jvm.internal.MutablePropertyReference0

import tech.pelvira.www.nani.ui.adapters.ChanageMemberAdapter

// Bound reference to the activity's adapter property
internal class StopStreamingAdapterRef(activity: ChanageChatActivity) : MutablePropertyReference0(activity) {
    override fun get() = (receiver as ChanageChatActivity).adapter
    /**
     * The cast is unchecked, so any value other than a non-null ChanageMemberAdapter fails here.
     */
    override fun set(value: Any?) { (receiver as ChanageChatActivity).adapter = value as ChanageMemberAdapter}
    override val name: String get() = "adapter"
    override fun getOwner() = ChanageChatActivity::class
    override fun getSignature() = "getAdapter()Ltech/pelvira/www/nani/ui/adapters/ChanageMemberAdapter;"

}
