/*
 * Splits a completed request's Result between DafenOnclickSuccessHandler, which is given the
 * Result and the activity, and the stateless DafenOnclickFailureHandler object.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.success
import com.github.kittinunf.result.failure

import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.net.res_general

internal class DafenOnclickResultHandler(private val activity: PersonalChannelActivity) :
    (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        // The success and failure calls are exclusive: only the one matching the Result's state
        // invokes its handler.
        result.success(DafenOnclickSuccessHandler(result, activity))
        result.failure(DafenOnclickFailureHandler)
    }
}
