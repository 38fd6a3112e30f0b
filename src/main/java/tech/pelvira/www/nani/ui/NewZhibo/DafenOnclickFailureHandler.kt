/*
 * Reports a request error as a tip: a host-resolution failure is replaced with a fixed network
 * message, and any other error shows its localized text.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.utils.util

internal object DafenOnclickFailureHandler : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        if(it.localizedMessage?.contains("Unable to resolve host") == true) {
            util.showTip("网络可能断开了", 1)
        }
        else {
            util.showTip(it.localizedMessage)
        }
    }
}
