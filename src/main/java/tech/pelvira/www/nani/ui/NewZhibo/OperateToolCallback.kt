/*
 * Routes a Fuel res_general result to one of two handlers. A success goes to an
 * OperateToolSuccessCallback built from that result and the type string given at construction, and
 * a failure goes to OperateToolFailureCallback.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.models.urls.net.res_general

class OperateToolCallback( private val type: String) : (Request, Response, Result<res_general, FuelError>) -> Unit {

    override operator fun invoke(
        req: Request,
        res: Response,
        result: Result<res_general, FuelError>
    ) {
        // A new success handler is built for each response, so it always pairs that call's result
        // with this callback's type.
        result.success(OperateToolSuccessCallback(result, type))
        result.failure(OperateToolFailureCallback)
    }

}
