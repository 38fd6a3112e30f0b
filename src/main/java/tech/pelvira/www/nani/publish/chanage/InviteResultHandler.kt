/*
 * Fuel callback for an invite request that closes the loading dialog held in a shared Ref, then
 * tells the user how the request went. On a parsed reply, the status field in the body picks a
 * success toast or a tip with the server's message. On a request failure, the error text picks
 * between a network-lost tip and a server-error tip.
 */
package tech.pelvira.www.nani.publish.chanage

import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

//邀请结果处理
class InviteResultHandler(
    private val dialog: Ref.ObjectRef<AlertDialog>,
    private val activity: PreviewChanageChatActivity
) :
    (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<res_general, FuelError>) {
        result.success {
            // This block runs only for a success, so get() returns the parsed body here.
            val general = result.get()
            // The dialog is read from the Ref when the callback runs, so a null element is simply
            // skipped.
            dialog.element?.dismiss()
            // A status of 200 inside the body, not the HTTP code, marks success; any other status
            // shows the body's msg.
            if (general.status == HttpURLConnection.HTTP_OK) {
                val msg=activity.getString(R.string.yaoqingchenggong)
                activity.myToast(msg)
            } else {
                util.showTip(general.msg,1)
            }
        }
        result.failure {
            dialog.element?.dismiss()
            // A failed host lookup is reported as a lost network; every other error, including a
            // null message, shows the server-error tip.
            if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile),1)
            } else {
                util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile),1)
            }
        }
    }
}
