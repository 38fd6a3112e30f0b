/*
 * Wraps the adapter property of the ChanageChatActivity given to the constructor as a mutable
 * property reference whose get and set go straight to that activity. The setter casts its argument
 * to a non-null ChanageMemberAdapter, so null or another type throws.
 */
package tech.pelvira.www.nani.ui.activitys

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import tech.pelvira.www.nani.ui.adapters.ChanageMemberAdapter

class InitListenerAdapterRef(receiver:ChanageChatActivity):MutablePropertyReference0(receiver){

    override fun get(): Any? = (receiver as ChanageChatActivity).adapter
    override val name: String get() = "adapter"
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ChanageChatActivity::class.java)!!
    override fun getSignature(): String ="getAdapter()Ltech/pelvira/www/nani/ui/adapters/ChanageMemberAdapter;"

    override fun set(t: Any?) {(receiver as ChanageChatActivity).adapter  = t as ChanageMemberAdapter}
}
