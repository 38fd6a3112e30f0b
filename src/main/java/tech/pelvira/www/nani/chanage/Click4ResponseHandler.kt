/*
 * Routes a Fuel response carrying res_general to Click4SuccessHandler, which reports the server
 * status with showTip, or to Click4FailureHandler when the request failed.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.models.urls.net.res_general

internal class Click4ResponseHandler(
        private val chanageActivity: ChanageChatActivity,
) : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(p1: Request, p2: Response, result: Result<res_general, FuelError>) {
        // The success handler receives the whole Result and reads the value again with get(). For
        // a given Result, only one of success or failure runs.
        result.success(Click4SuccessHandler(result, chanageActivity))
        result.failure(Click4FailureHandler)
    }
}
