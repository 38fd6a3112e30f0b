package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.models.urls.net.res_general

object OperateOutlineCallback :
    (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(p1: Request, p2: Response, result: Result<res_general, FuelError>) {
        // Only one of these handlers runs: success for a Success result, failure for a Failure.
        // The whole result goes to the success handler.
        result.success(OperateOutlineSuccess(result))
        result.failure(OperateOutlineFailure)

    }
}
