/*
 * Acts as the Fuel callback for the remark edit. It clears the button's loading state before
 * branching, and on success it dismisses whatever dialog the shared Ref holds when the reply
 * arrives.
 */
package tech.pelvira.www.nani.chanage

import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

/**
 * The reply to RemarkClickListener's /changeRemark: the button stops loading either way, a parsed
 * reply closes the dialog and a status other than 200 shows the server's msg.
 */
class RemarkResponseHandler(
    private val loadingB: WeakReference<LoadingButton>,
    private val dialog: Ref.ObjectRef<AlertDialog?>
) : (Request, Response, Result<res_chanage, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_chanage, FuelError>) {
        // This reset runs before the when, so both branches get it; the button is held weakly, so
        // a collected button is skipped.
        loadingB.get()?.setLoading(false)
        when (result) {
            is Result.Success -> {
                // The dialog is dismissed even for a non-200 status, so the msg tip appears after
                // the dialog has closed.
                dialog.element?.dismiss()
                if (result.value.status != 200) {
                    util.showTip(result.value.msg)
                }
            }
            is Result.Failure -> {
                // A null message fails the == true check and falls to the else branch, which
                // passes that message to showTip unchanged.
                if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                    util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                } else {
                    util.showTip(result.error.localizedMessage)
                }
            }
        }
    }
}
