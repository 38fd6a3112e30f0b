/*
 * Shows a tip for a failed join request: a network-down text when host resolution failed,
 * otherwise a server-error text from resources.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

object JoinFailureHandler : Function1<FuelError, Unit> {
    override fun invoke(it: FuelError) {
        // toString is the fallback when there is no localized message, so the check always has a
        // string.
        val i = it.localizedMessage ?: it.toString()
        if (i.contains("Unable to resolve host")) {
            val string=AppApplication.instance.getString(R.string.wangluokenengduankaile)
            util.showTip(string, 1);
        } else {
            val string=AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
            util.showTip(string, 1);
        }
    }
}
