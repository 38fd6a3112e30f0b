/*
 * Handles the reply to a settings request made from a dialog with a loading button. Both outcomes
 * first turn off the button's loading state. A Success dismisses dialog1 whatever the status, then
 * shows a confirmation on 200 or the server message otherwise. A Failure leaves the dialog open
 * and shows a network tip or the raw error text.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import androidx.appcompat.app.AlertDialog

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

/**
 * The button is held weakly, so if it has been collected the loading reset is skipped. dialog1 is
 * a holder whose element is read only when the reply arrives and may be null.
 */
internal class SimiCallback(private val loadingB: WeakReference<LoadingButton>, private val dialog1: Ref.ObjectRef<AlertDialog>) : (
Request, Response, Result<res_chanage, FuelError>
) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_chanage, FuelError>) {
        when (result) {
            is Result.Success -> {
                val res1 = result.value
                loadingB.get()?.setLoading(false)

                // Dismissal happens before the status check, so a non-200 reply closes the dialog
                // too.
                dialog1.element?.dismiss()
                if (res1.status == 200) {
                    util.showTip("设置成功")
                } else {
                    util.showTip(res1.msg)
                }
            }

            is Result.Failure -> {
                val error = result.error
                loadingB.get()?.setLoading(false)

                // toString is the fallback when the localized message is null.
                val err = error.localizedMessage ?: error.toString()

                if (err.contains("Unable to resolve host")) {
                    util.showTip("网络可能断开了")
                } else {
                    // Errors other than a host-resolution failure show their own text instead of a
                    // fixed message.
                    util.showTip(err)
                }
            }
        }
    }
}
