/*
 * Fuel response callback for requests whose body is res_general. It hands a success to
 * GeneralResultHandler and a failure to GeneralErrorHandler.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.models.urls.net.res_general

class GeneralResponseHandler(private val host: PersonalChannelActivity) : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        // success and failure each run their block only for the matching case, so exactly one
        // handler fires per response.
        result.success(GeneralResultHandler(result, host))
        result.failure(GeneralErrorHandler)
    }


}
