/*
 * Handles the Fuel reply to an invite, parsed as res_general. Status 200 toasts a fixed success
 * message through the fragment and dismisses the dialog in the shared Ref. Any other status shows
 * the server's message as a tip and leaves the dialog open. A failure shows one of two fixed tips,
 * chosen by whether the error text mentions an unresolved host.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.chanage.MainChanageFragment
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class InviteResultHandler(
    private val fragment: MainChanageFragment,
    private val dialog: Ref.ObjectRef<AlertDialog?>
):(Request,Response,Result<res_general, FuelError>)->Unit {
    override fun invoke(
        req: Request,
        res: Response,
        result: Result<res_general, FuelError>
    ) {
        // success and failure each run their block only for the matching case, so exactly one
        // branch acts per reply.
        result.success {
            val r = result.get()
            if (r.status == 200) {
                fragment.myToast("邀请成功")
                dialog.element?.dismiss()
            } else {
                util.showTip(r.msg, 1)
            }
        }
        result.failure {
            if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                util.showTip("网络可能断开了", 1)
            } else {
                util.showTip("服务器开小差了", 1)
            }
        }
    }
}
