/*
 * Shows a tip for a failed operation request, with a localized network message when the host could
 * not be resolved.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

internal object OperateToolFailure : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        // Falls back to toString so the host check never runs on a null message.
        val msg = it.localizedMessage ?: it.toString()
        when {
            // Passes 1 as the second argument, unlike the else branch.
            msg.contains("Unable to resolve host") -> util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile),1)
            else -> util.showTip(it.localizedMessage)
        }
    }
}
