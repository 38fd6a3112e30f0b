/*
 * Shows a tip for a Fuel request whose body is parsed into res_general, but only when something
 * went wrong. A body status other than 200 shows the server's msg. A failed request shows one of
 * two fixed tips, and a successful one with status 200 shows nothing.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal object TipResultCallback : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(
        request: Request,
        response: Response,
        result: Result<res_general, FuelError>,
    ) {
        when (result) {
            is Result.Success -> {
                if (result.value.status != 200) {
                    util.showTip(result.value.msg)
                }
            }
            is Result.Failure -> {
                // Errors saying the host could not be resolved get their own tip; every other
                // failure, including a null message, gets the generic one.
                if(result.error.localizedMessage?.contains("Unable to resolve host") == true)
                    util.showTip("网络可能断开了")
                else
                    util.showTip("服务器开小差了")
            }
        }
    }
}
