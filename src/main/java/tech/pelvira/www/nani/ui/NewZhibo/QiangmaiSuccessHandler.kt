/*
 * Handles a decoded qiangmai reply. A status of 200 asks the activity to run syncS, and any other
 * status shows the reply's msg as a tip.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class QiangmaiSuccessHandler(private val result: com.github.kittinunf.result.Result<res_general, FuelError>,private val activity:PersonalChannelActivity) : (res_general) -> Unit {
    override fun invoke(it: res_general) {
        // The reply is read from the result passed to the constructor, not from the argument given
        // to invoke.
        val res = result.get()
        if (res.status == 200) {
            activity.syncS()
        } else {
            util.showTip(res.msg,1)
        }
    }
}
