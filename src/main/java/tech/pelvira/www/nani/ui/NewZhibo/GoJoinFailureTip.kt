/*
 * Shows a tip for a failed request: the network tip if the error message names a host-resolution
 * failure, otherwise the generic server tip.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import tech.pelvira.www.nani.utils.util

object GoJoinFailureTip : (FuelError) -> Unit {
    override fun invoke(error: FuelError) {
        if (error.localizedMessage?.contains("Unable to resolve host") == true) {
            util.showTip(
                "网络可能断开了", 1
            )
        } else {
            util.showTip(
                "服务器开小差了", 1
            )
        }
    }
}
