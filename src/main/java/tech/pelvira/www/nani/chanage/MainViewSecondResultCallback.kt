/*
 * Receives the res_general response for this request. It enables the start button and then passes
 * the Result to the matching success or failure handler. Only the handler that matches the
 * Result's variant is called.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_general

class MainViewSecondResultCallback(
    private val activity: ChanageChatActivity
) : (
    Request,
    Response,
    Result<res_general, FuelError>
) -> Unit {
    override fun invoke(
        req: Request,
        res: Response,
        result: Result<res_general, FuelError>
    ) {

        // This is set before either branch runs, so the button is enabled after success and after
        // failure alike.
        activity.binding.startBtn.isEnabled = true

        result.success(
            MainViewSecondSuccessCallback(
                result = result,
                activity = activity
            )
        )

        result.failure(MainViewSecondFailureCallback)
    }
}
