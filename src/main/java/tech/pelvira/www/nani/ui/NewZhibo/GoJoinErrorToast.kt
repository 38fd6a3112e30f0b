/*
 * Shows a tip for a failed join request, reporting host-resolution failures apart from every other
 * error.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.utils.util

internal object GoJoinErrorToast : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        // toString is the fallback when the localized message is null.
        val err = it.localizedMessage ?: it.toString()

        if (err.contains("Unable to resolve host")) {
            util.showTip("网络可能断开了", 1)
        } else {
            util.showTip("服务器开小差了", 1)
        }
    }
}
