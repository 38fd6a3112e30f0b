/*
 * Handles the reply to the /deletePersonalYuyue request. On status 200 it toasts, clears the
 * activity's plan_time and yuyueTitle, and dismisses popModi. Any other status toasts the server
 * message. A failure toasts a network or server message.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.net.res_general

internal class ModifyDeleteCallback(private val activity: PersonalChannelActivity) :
    (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(p1: Request, p2: Response, result: Result<res_general, FuelError>) {
        when (result) {
            is Result.Success -> {
                val res1 = result.value
                if (res1.status == 200) {
                    activity.myToast("删除成功")
                    // Both fields are reset to empty strings, so subData stops holding the entry
                    // that was just deleted.
                    activity.subData.plan_time = ""
                    activity.subData.yuyueTitle = ""
                    // If popModi is null, nothing is dismissed.
                    activity.popModi?.dismiss()
                } else {
                    activity.myToast(res1.msg)
                }
            }
            is Result.Failure -> {
                // Without a localized message the text is empty, which never matches the host
                // phrase, so the server toast is shown.
                val err = result.error.localizedMessage ?: ""

                if (err.contains("Unable to resolve host")) {
                    activity.myToast("网络可能断开了")
                } else {
                    activity.myToast("服务器开小差了")
                }
            }
        }
    }
}
