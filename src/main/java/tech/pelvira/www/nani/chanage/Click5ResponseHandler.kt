/*
 * A stateless Fuel callback that passes a successful res_general to Click5SuccessHandler and a
 * FuelError to Click5FailureHandler.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.models.urls.net.res_general

internal object Click5ResponseHandler : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(p1: Request, p2: Response, result: Result<res_general, FuelError>) {
        // A new success handler is built for each response because it captures that response's
        // Result.
        result.success(Click5SuccessHandler(result))
        result.failure(Click5FailureHandler)
    }
}
