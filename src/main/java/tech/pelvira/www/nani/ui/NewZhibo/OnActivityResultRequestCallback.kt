/*
 * Routes each request result to one of two handlers. Fuel's success extension runs
 * OnActivityResultSuccessCallback only when the result holds a value. The failure extension runs
 * the shared OnActivityResultFailureCallback only on an error, so just one of them fires per
 * reply.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.net.res_general

internal class OnActivityResultRequestCallback(
    private val activity: PersonalChannelActivity,
) : Function3<Request, Response, Result<res_general, FuelError>, Unit> {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        result.success(OnActivityResultSuccessCallback(result, activity))
        result.failure(OnActivityResultFailureCallback)
    }
}
