/*
 * Routes a finished request's Result to exactly one handler. The success handler receives the
 * whole Result, and the failure handler receives only the FuelError and shows it to the user.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_general

internal object ClickHeadCallback3 : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        // success and failure each run their argument only when the Result holds the matching
        // case, so calling both in a row is not a double dispatch.
        result.success(ClickHeadCallback3Success(result))
        result.failure(ClickHeadCallback3Failure)
    }
}
