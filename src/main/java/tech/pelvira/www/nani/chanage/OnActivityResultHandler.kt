/*
 * A completion callback for a res_general request on behalf of PersonalChannelActivity. A 200
 * status dismisses the host's popTool, any other status toasts the server's msg, and a transport
 * failure toasts one of two string resources chosen by the error text.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general

class OnActivityResultHandler(private val host: PersonalChannelActivity) : Function3<Request, Response, Result<res_general, FuelError>, Unit> {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        when (result) {
            is Result.Success -> {
                val data = result.value
                if (data.status == 200) {
                    // If popTool is null or its get() returns null, no dismiss happens and no
                    // error is raised.
                    host.popTool?.get()?.dismiss()
                } else {
                    host.myToast(data.msg)
                }
            }
            is Result.Failure -> {
                // This falls back to toString() when there is no localized message. Only a
                // host-resolution failure gets wangluokenengduankaile; everything else gets
                // fuwuqikaixiaochaile.
                val ex = result.error.localizedMessage ?: result.error.toString()
                when {
                    ex.contains("Unable to resolve host") -> host.myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                    else -> host.myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                }
            }
        }
    }
}
