/*
 * Applies a payment response: on status 200 it sets subData.canCome to 0 and canTui to 1, shows a
 * tip, rebuilds the main view and closes the dialog, and otherwise it shows the server msg.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.app.AlertDialog
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class PayResultSuccessHandler(
    private val result: Result<res_general, FuelError>,
    private val activity: PersonalChannelActivity,
    private val dialog: AlertDialog
) : (res_general) -> Unit {
    override fun invoke(it: res_general) {
        val response = result.get()
        if (response.status == 200) {
            // The flags change before initMainView, so a rebuild that reads subData sees the new
            // values.
            activity.subData.canCome = 0
            activity.subData.canTui = 1
            util.showTip("支付成功")
            activity.initMainView()
            dialog.dismiss()
        } else {
            util.showTip(response.msg, 1)
        }
    }
}
