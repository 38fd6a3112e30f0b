/*
 * Shows a tip for a failed request: one fixed message when the host can't be resolved, another for
 * every other error.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import tech.pelvira.www.nani.utils.util

internal object OnActivityResultFailureCallback : Function1<FuelError, Unit> {
    override fun invoke(it: FuelError) {
        util.showTip(
            if (it.localizedMessage?.contains("Unable to resolve host") == true)"网络可能断开了"
            else "服务器开小差了", 1)
    }
}
