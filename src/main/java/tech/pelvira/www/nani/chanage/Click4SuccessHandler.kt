/*
 * Reports a decoded res_general: status 200 shows the localized success string with flag 0, and
 * any other status shows the server's msg with flag 1.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class Click4SuccessHandler(
        private val result: Result<res_general, FuelError>,
        private val chanageActivity: ChanageChatActivity,
) : (res_general) -> Unit {
    override fun invoke(p1: res_general) {
        // The value comes from the captured Result rather than from p1; both hold the same
        // successful payload.
        val data = result.get()
        if (data.status == 200) {
            util.showTip(chanageActivity.getString(R.string.caozuochenggong), 0)
        } else {
            util.showTip(data.msg, 1)
        }
    }
}
