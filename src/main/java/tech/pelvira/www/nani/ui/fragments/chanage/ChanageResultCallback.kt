/*
 * Handles a Fuel request whose body is parsed as res_general by first dismissing the progress
 * dialog, then showing a toast or a tip. The dialog is read through the shared reference when the
 * callback runs, so it can be assigned after this object is built.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import androidx.appcompat.app.AlertDialog

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import kotlin.jvm.internal.Ref

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity

class ChanageResultCallback(private val dialog: Ref.ObjectRef<AlertDialog?>, private val activity: PreviewChanageChatActivity) : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        result.success {
            dialog.element?.dismiss()
            // A parsed body with any status other than 200 still lands here, and the server's msg
            // is shown.
            if (it.status == 200) {
                activity.myToast("邀请成功")
            } else {
                util.showTip(it.msg, 1)
            }
        }
        result.failure {
            dialog.element?.dismiss()
            // Host-resolution failures get their own tip; a null message falls to the else branch.
            if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                util.showTip("网络可能断开了", 1)
            } else {
                util.showTip("服务器开小差了", 1)
            }
        }
    }
}
