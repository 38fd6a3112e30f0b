/*
 * Shows a tip for a failed Fuel request: a host-resolution failure ('Unable to resolve host') gets
 * a resource string, other errors show their own message.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

internal object SyncErrorHandler : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        if (it.localizedMessage?.contains("Unable to resolve host") == true){
            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
        }else {
            util.showTip(it.localizedMessage)
        }
    }
}
