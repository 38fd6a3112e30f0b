/*
 * Sends a res_general Result to a success handler that is built around the Result, or to a failure
 * handler that displays the FuelError. Only the branch matching the Result's case runs.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_general

internal object ClickHeadCallback6 : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        // The success handler is created for each response because it captures that response's
        // Result.
        result.success(ClickHeadCallback6Success(result))
        result.failure(ClickHeadCallback6Failure)
    }
}
