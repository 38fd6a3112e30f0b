/*
 * Fuel response callback for the alternate pop-head request. A successful res_general result goes
 * to a PopHeadAltSuccess built around the same result, and a failed one goes to PopHeadAltFailure;
 * only the branch matching the result type runs.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_general

object PopHeadAltResponseHandler :
    Function3<Request, Response, Result<res_general, FuelError>, Unit> {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        result.success(PopHeadAltSuccess(result))
        result.failure(PopHeadAltFailure)
    }
}
