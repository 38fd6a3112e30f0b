/*
 * Handles a parsed qiangmai reply: status 200 triggers syncS on the activity's mainChanage, and
 * any other status shows the server's msg with argument 1.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class QiangmaiSuccess(
        private val result: Result<res_general, FuelError>,
        private val activity: ChanageChatActivity
) : (res_general) -> Unit {

    override fun invoke(it: res_general) {
        // Reads the value from the stored result rather than the parameter.
        val res = result.get()
        when (res.status) {
            200 -> {
                activity.mainChanage.syncS()
            }
            else -> {
                util.showTip(res.msg,1)
            }
        }
    }
}
