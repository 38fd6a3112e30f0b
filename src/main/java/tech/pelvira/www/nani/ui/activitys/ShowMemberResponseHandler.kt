/*
 * Handles a Fuel response to a request. A parsed status of 200 shows a thank-you tip and closes
 * the bottom-sheet dialog, and any other status shows the server's msg. A failure shows a network
 * tip for host-resolution errors or the error text otherwise.
 */
package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialog
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util
import java.lang.ref.WeakReference

class ShowMemberResponseHandler(
        private val pops: WeakReference<BottomSheetDialog>?
) : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        result.success {
            val data = result.get()
            if (data.status == 200) {
                util.showTip("感谢您的赠送")
                // The dialog is held weakly and may be null, so an absent or collected dialog is
                // skipped.
                pops?.get()?.dismiss()
            } else {
                util.showTip(data.msg)
            }
        }
        result.failure {
            val str = it.localizedMessage ?: it.toString()
            // Host-resolution errors get a dedicated tip with the extra argument 1, and all other
            // errors show their raw message.
            if (str?.contains("Unable to resolve host") == true) {
                util.showTip("网络可能断开了", 1)
            } else {
                util.showTip(str ?: it.toString())
            }
        }
    }
}
