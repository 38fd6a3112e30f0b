/*
 * Reports a failed Fuel request as a tip: a host-resolution failure gets a fixed network message,
 * and any other failure shows the error's own message.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import tech.pelvira.www.nani.utils.util

object InitCollDataErrorHandler : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        val text = it.localizedMessage ?: it.toString()
        if (text.contains("Unable to resolve host")) {
            util.showTip("网络可能断开了", 1)
        } else {
            util.showTip(it.localizedMessage)
        }
    }
}
