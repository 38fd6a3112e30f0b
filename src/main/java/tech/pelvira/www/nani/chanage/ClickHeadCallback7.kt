/*
 * Routes a res_general Result to a success handler that holds the PersonalChannelActivity, or to
 * the failure handler. A fresh success handler is built for each response.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_general

/**
 * The activity is passed on so that the success path can call the activity's own myToast for its
 * confirmation.
 */
internal class ClickHeadCallback7(private val activity: PersonalChannelActivity) : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        result.success(ClickHeadCallback7Success(result, activity))
        result.failure(ClickHeadCallback7Failure)

    }
}
