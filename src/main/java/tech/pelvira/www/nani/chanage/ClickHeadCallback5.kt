/*
 * Dispatches a res_general Result to a success handler that also gets the PersonalChannelActivity,
 * or to the failure handler, which reports the FuelError as a tip.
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
 * The activity is kept only so that the success handler can read a string resource from it.
 */
internal class ClickHeadCallback5(private val activity: PersonalChannelActivity) : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        result.success(ClickHeadCallback5Success(result, activity))
        result.failure(ClickHeadCallback5Failure)

    }
}
