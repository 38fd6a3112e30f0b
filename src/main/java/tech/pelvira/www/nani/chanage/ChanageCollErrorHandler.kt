/*
 * Turns a FuelError into a tip for the user. If the message mentions a failed host lookup, a fixed
 * string resource is shown; any other error shows its own localized message unchanged.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

object ChanageCollErrorHandler : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        // A null localizedMessage makes the safe call yield null, so the else branch runs.
        if (it.localizedMessage?.contains("Unable to resolve host") == true) {
            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
        } else {
            util.showTip(it.localizedMessage)
        }
    }
}
