/*
 * Routes each request result between two handlers. A value goes to a new
 * OperateOutlineSuccessCallback built around that same result. An error goes to the shared
 * OperateOutlineFailureCallback object, and Fuel's extensions let only one of them run.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.models.urls.net.res_general

internal object OperateOutlineRequestCallback : Function3<Request, Response, Result<res_general, FuelError>, Unit> {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        result.success(OperateOutlineSuccessCallback(result))
        result.failure(OperateOutlineFailureCallback)
    }
}
