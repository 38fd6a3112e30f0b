/*
 * A single shared response handler whose function type lets it be passed wherever Fuel expects a
 * (Request, Response, Result<res_general, FuelError>) callback.
 */
package tech.pelvira.www.nani.widget

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general

internal object ResetResultHandler : (Request, Response, Result<res_general, FuelError>) -> Unit {

    override fun invoke(req: Request,res: Response, result: Result<res_general, FuelError>) {

    }
}
