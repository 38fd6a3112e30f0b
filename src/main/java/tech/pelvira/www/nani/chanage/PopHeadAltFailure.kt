/*
 * Shows a tip for a failed Fuel request. A host-resolution error is replaced with a localized
 * string and shown with a second argument of 1; any other message is shown as it is.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

object PopHeadAltFailure : ((FuelError) -> Unit) {
    override fun invoke(it: FuelError) {
        // Falls back to the error's toString when it has no localized message.
        var msg = it.localizedMessage ?: it.toString()
        if (msg.contains("Unable to resolve host")) {
            msg =
                    AppApplication.instance.getString(R.string.wangluokenengduankaile)
            util.showTip(msg, 1)
        } else {
            util.showTip(msg)
        }
    }
}
