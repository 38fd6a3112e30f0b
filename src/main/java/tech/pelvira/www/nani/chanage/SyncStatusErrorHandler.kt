/*
 * Shows a Fuel request failure as a tip. A host-resolution failure gets the wangluokenengduankaile
 * string with a second argument of 1. Any other error shows its localized message.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

internal object SyncStatusErrorHandler : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        if (it.localizedMessage?.contains("Unable to resolve host") == true) {
            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
        } else {
            util.showTip(it.localizedMessage)
        }
    }
}
