/*
 * Shows a failed Fuel request to the user as a tip, with a localized network message in place of
 * host-resolution errors.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

object ChanageChatOutlineFailure : (FuelError) -> Unit {

    override fun invoke(error: FuelError) {
        // Falls back to toString() when the error has no localized message.
        val errorMsg = error.localizedMessage ?: error.toString()
        // Matched by substring, so only messages with this text get the network tip; all others
        // show the raw text.
        if (errorMsg.contains("Unable to resolve host"))
            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
        else {
            util.showTip(errorMsg)
        }

    }
}
