/*
 * Sends each res_general request outcome to exactly one handler, because a Result is either
 * Success or Failure.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_general

internal object OperateOutlineCallback : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        // OperateOutlineSuccess is built around the whole result, not only the parsed value, and
        // runs only when the result is a Success.
        result.success(OperateOutlineSuccess(result))
        // Runs only for a Failure, with the FuelError as its argument.
        result.failure(OperateOutlineFailure)
    }
}
