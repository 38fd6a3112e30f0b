/*
 * Turns a failed Fuel request into a tip for the user: a host-lookup failure shows the app's
 * network string at level 1, and any other error shows its raw message.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

internal  object  FinfishCollectionErrorHandler : (FuelError) -> Unit {
    override fun invoke(p1: FuelError) {

        if (p1.localizedMessage?.contains("Unable to resolve host") == true) {
            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
            return
        }
        util.showTip(p1.localizedMessage)
    }
}
