/*
 * Turns a failed Fuel request into a tip for the user. A host-resolution failure shows a fixed
 * string resource, and any other error shows its own localized message.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

object MainViewFirstFailureCallback : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        // A null message makes the comparison false, so that error goes to the generic branch.
        if (it.localizedMessage?.contains("Unable to resolve host") == true) {
            util.showTip(
                AppApplication.instance.getString(R.string.wangluokenengduankaile),
                1
            )
        } else {
            util.showTip(
                it.localizedMessage
            )
        }
    }
}
