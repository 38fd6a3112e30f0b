/*
 * Handles a res_general response by matching the Result's variant directly and reports through the
 * activity's myToast. On failure it toasts one of two string resources: one for a host-resolution
 * error and one for any other error. On success, status 200 dismisses the popup held by popTool,
 * and any other status toasts the server's msg. Unlike the other handlers in this package, it does
 * not touch the start button.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general

class OnActivityResultFuelCallback(
    private val activity: ChanageChatActivity
) : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        when (result) {
            is Result.Failure -> {
                val ex = result.error

                // A null message counts as a non-host error.
                if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                    activity.myToast(
                        AppApplication.instance.getString(R.string.wangluokenengduankaile)
                    )
                } else {
                    // A generic failure shows a fixed resource string, not the exception text.
                    activity.myToast(
                        AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                    )
                }
            }

            is Result.Success -> {
                val data = result.get()

                when (data.status) {
                    200 -> {
                        // If popTool or the value its get() returns is null, nothing is dismissed.
                        activity.popTool?.get()?.dismiss()
                    }

                    else -> {
                        activity.myToast(
                            data.msg
                        )
                    }
                }
            }
        }
    }
}
