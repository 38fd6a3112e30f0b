/*
 * Shows a tip for a failed request. Host-lookup failures get one fixed string resource and every
 * other error gets a second fixed resource, so the raw error text is never displayed here.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

object GeneralErrorHandler : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        // A null localizedMessage compares unequal to true, so it lands in the else branch.
        if (it.localizedMessage?.contains("Unable to resolve host") == true) {
            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
        } else {
            util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile),1)
        }

    }

}
