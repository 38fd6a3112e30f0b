/*
 * A success callback that checks the server status. On 200 it changes the host's subData flags,
 * calls initMainView and dismisses the dialog; on any other status it shows the server message.
 */
package tech.pelvira.www.nani.chanage

import android.app.AlertDialog
import android.widget.Toast
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class InitData1ResultSuccessHandler(private val result: Result<res_general, FuelError>,
                                     private val host: PersonalChannelActivity,
                                     private val dialog: AlertDialog): Function1<res_general, Unit> {
    override fun invoke(it: res_general) {
        // This reads the captured result instead of the argument; it is only reached through
        // result.success, so get() does not throw here.
        val result2 = result.get()
        if (result2.status == 200) {
            host.subData.canCome = 0
            host.subData.canTui = 1
            host.initMainView()
            dialog.dismiss()
        } else {
            util.showTip(result2.msg, Toast.LENGTH_LONG)
        }
    }
}
