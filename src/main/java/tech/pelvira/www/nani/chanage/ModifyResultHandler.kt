/*
 * Handles replies to requests that change the activity's subData. On status 200 it clears
 * plan_time and yuyueTitle and dismisses popModi; on any other status it toasts the server's msg.
 * Request or parse errors toast either a network-down text or a server-error text.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general

class ModifyResultHandler(private val activity: PersonalChannelActivity) :
    Function3<Request, Response, Result<res_general, FuelError>, Unit> {
    override fun invoke(
        request: Request,
        response: Response,
        result: Result<res_general, FuelError>
    ) {
        // Matches on the Result subtype directly, so value and error are read without the success
        // or failure helpers.
        when (result) {
            is Result.Success -> {
                val module: res_general = result.value
                if (module.status == 200) {
                    // Both fields are reset to empty strings only when the server confirms with
                    // 200, so a refused request leaves the local data as it was.
                    activity.subData.plan_time = ""
                    activity.subData.yuyueTitle = ""

                    activity.popModi?.dismiss()
                } else {
                    activity.myToast(module.msg)
                }
            }
            is Result.Failure -> {
                // An error with no localized message becomes an empty string, which never matches
                // the host check and so shows the server-error text.
                val i = result.error.localizedMessage ?: ""
                if (i.contains("Unable to resolve host")) {
                    val string=AppApplication.instance.getString(R.string.wangluokenengduankaile)
                    activity.myToast(string)
                } else {
                    val string=AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                    activity.myToast(string)
                }
            }
        }
    }
}
