/*
 * Handles the reply to a change request made from PersonalChannelActivity. It clears the loading
 * state of a weakly held button. A parsed reply then closes the dialog and shows the server
 * message when status is not 200. A transport error shows one fixed message if the host can't be
 * resolved, otherwise the error text.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.widget.LoadingButton

internal class ModifyTOnclickCallback(
    private val loadingB: WeakReference<LoadingButton?>,
    private val dialog1: Ref.ObjectRef<AlertDialog?>,
    private val activity: PersonalChannelActivity
) : Function3<Request, Response, Result<res_chanage, FuelError>, Unit> {
    override fun invoke(req: Request, res: Response, result: Result<res_chanage, FuelError>) {
        // The button is reset before branching, so loading stops on success and failure alike, and
        // a button that has already been collected is skipped.
        loadingB.get()?.setLoading(false)

        when (result) {
            is Result.Success -> {
                val data = result.value
                // Any parsed reply closes the dialog, even one with a non-200 status; a null
                // element closes nothing.
                dialog1.element?.dismiss()

                if (data.status != 200) activity.myToast(data.msg)
            }
            is Result.Failure -> {
                result.error.let {
                    (if (it.localizedMessage?.contains("Unable to resolve host") == true)
                        activity.myToast("网络可能断开了")
                    else activity.myToast(it.localizedMessage ?: it.toString()))
                }
            }
        }
    }
}
