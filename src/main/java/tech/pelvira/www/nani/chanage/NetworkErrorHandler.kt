/*
 * Stateless handler that turns a FuelError into a util.showTip message, choosing between two
 * string resources by whether the error text contains "Unable to resolve host".
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

object NetworkErrorHandler : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        val ex = it
        // A null localizedMessage makes this check false, so such errors fall to the second
        // message.
        if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
            val localStr =
                AppApplication.instance.getString(R.string.wangluokenengduankaile)
            util.showTip(localStr, 1)
        } else {
            val localStr =
                AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
            util.showTip(localStr, 1)
        }
    }
}
