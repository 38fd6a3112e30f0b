/*
 * Stays silent on status 200; any other status shows the server's msg as a tip with flag 1.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class Click6SuccessHandler(
        private val result: Result<res_general, FuelError>,
) : (res_general) -> Unit {
    override fun invoke(p1: res_general) {
        // The value is read from the captured Result, not from p1.
        val data = result.get()
        if (data.status != 200) {
            util.showTip(data.msg, 1)
        }
    }
}
