/*
 * Turns a failed Fuel request into a tip, with a localized network message and flag 1 when the
 * host could not be resolved.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

internal object Click5FailureHandler : (FuelError) -> Unit {
    override fun invoke(p1: FuelError) {
        // If the error has no localized message, toString() is used instead.
        val msg: String = p1.localizedMessage ?: p1.toString()
        if (msg.contains("Unable to resolve host")) {
            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
        } else {
            util.showTip(msg)
        }
    }
}
