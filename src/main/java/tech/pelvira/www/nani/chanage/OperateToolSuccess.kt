/*
 * Handles a parsed operation reply: status 200 shows the localized success tip with argument 0,
 * and any other status shows the server's msg with argument 1.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class OperateToolSuccess(
    private val result: Result<res_general, FuelError>,
    private val activity: ChanageChatActivity,
    private val type: String
) : (res_general) -> Unit {

    override fun invoke(it: res_general) {
        // Reads the value from the stored result rather than the parameter; when this runs as a
        // success handler, both hold the same value.
        val res = result.get()
        // For example, a status of 500 falls to the else branch and shows res.msg.
        when (res.status) {
            200 -> {
                util.showTip(activity.getString(R.string.caozuochenggong), 0)
                if (type == "vote") {
                }
            }
            else -> {
                util.showTip(res.msg, 1)
            }
        }
    }
}
