/*
 * Routes a join reply: a parsed res_general goes to JoinSuccessHandler, and a request or parse
 * error goes to JoinFailureHandler.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_general

object JoinResultHandler : Function3<Request, Response, Result<res_general, FuelError>, Unit> {
    override fun invoke(
        request: Request,
        response: Response,
        result: Result<res_general, FuelError>
    ) {
        // Both calls run, but each helper acts only when the Result is in its matching state, so
        // exactly one handler fires. The success handler is also given the whole result.
        result.success(JoinSuccessHandler(result))
        result.failure(JoinFailureHandler)
    }
}
