/*
 * Fuel failure callback that shows a fixed connectivity tip for host-resolution errors and the
 * error's own message otherwise.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.utils.util

private object SyncErrorHandler : (FuelError) -> Unit {

    override fun invoke(it: FuelError) {
        // A null message does not match, so it takes the else branch.
        if (it.localizedMessage?.contains("Unable to resolve host") == true) {
            util.showTip("网络可能断开了", 1)
        } else {
            util.showTip(it.localizedMessage)
        }
    }

}
