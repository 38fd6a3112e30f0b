/*
 * Handles a failed payment request: host-resolution failures get a network tip, and every other
 * failure gets one fixed server tip.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import tech.pelvira.www.nani.utils.util

object PayResultErrorHandler : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        val m = it.localizedMessage ?: it.toString()
        if (m.contains("Unable to resolve host")) {
            util.showTip("网络可能断开了", 1)
        } else {
            util.showTip("服务器开小差了", 1)
        }
    }
}
