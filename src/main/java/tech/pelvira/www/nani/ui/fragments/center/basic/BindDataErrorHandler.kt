/*
 * Turns a failed request into a tip: host-resolution failures get a fixed message, and any other
 * error shows its own localized message.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic

import com.github.kittinunf.fuel.core.FuelError
import tech.pelvira.www.nani.utils.util

internal object BindDataErrorHandler : (FuelError) -> Unit {

    override fun invoke(it: FuelError) {
        if (it.localizedMessage?.contains("Unable to resolve host") == true)
            util.showTip("网络可能断开了", 1)
        else
            util.showTip(it.localizedMessage)
    }
}
