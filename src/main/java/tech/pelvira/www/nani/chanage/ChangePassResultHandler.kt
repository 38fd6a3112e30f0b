/*
 * Handles the reply to a password change. For a parsed reply it stops the button spinner, closes
 * the dialog and shows either a success tip or the server's message. For a request or parse error
 * it stops the spinner and shows either a network tip or the error text.
 */
package tech.pelvira.www.nani.chanage

import androidx.appcompat.app.AlertDialog

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

class ChangePassResultHandler(private val loadingB: WeakReference<LoadingButton>, private val dialog1: Ref.ObjectRef<AlertDialog?>, private val activity: PersonalChannelActivity) :
    Function3<Request, Response, Result<res_chanage, FuelError>, Unit> {
    override fun invoke(
        request: Request,
        response: Response,
        result: Result<res_chanage, FuelError>
    ) {
        // Status 200 in the body counts as success. Any other status means the server refused, and
        // its msg is shown unchanged.
        result.success {
            // The button is held weakly, so if it has already been collected, the call is skipped.
            loadingB.get()?.setLoading(false)
            // The dialog closes on any parsed reply, refusals included, but is left open when the
            // request fails.
            dialog1.element?.dismiss()
            if (it.status == 200) {
                val string=activity.getString(R.string.xiugaichenggong)
                util.showTip(string)
            } else {
                util.showTip(it.msg)
            }
        }
        result.failure {
            loadingB.get()?.setLoading(false)
            // If the error has no localized message, toString is used instead, so the host check
            // below always has a string to search.
            val i = it.localizedMessage ?: it.toString()
            // A failed host lookup shows a fixed text from resources instead of the raw error.
            if (i.contains("Unable to resolve host")) {
                val string=AppApplication.instance.getString(R.string.wangluokenengduankaile)
                util.showTip(string);
            } else {
                util.showTip(it.localizedMessage);
            }
        }
    }
}
