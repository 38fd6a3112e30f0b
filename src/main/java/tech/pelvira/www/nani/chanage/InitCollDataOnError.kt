/*
 * Reports a failed Fuel request through util.showTip, showing a fixed resource string for
 * host-resolution failures and the error's own text otherwise.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

internal object InitCollDataOnError : (FuelError) -> Unit {

    override fun invoke(fuelError: FuelError) {
        if (fuelError.localizedMessage?.contains("Unable to resolve host") == true) {
            val string = AppApplication.instance.getString(R.string.wangluokenengduankaile)
            util.showTip(string, 1)
            return
        }
        // Falls back to toString when there is no localized message, so a tip is always shown.
        val localizedMessage = fuelError.localizedMessage ?: fuelError.toString()
        util.showTip(localizedMessage)
    }
}
