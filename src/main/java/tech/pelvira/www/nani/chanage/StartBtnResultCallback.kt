/*
 * Handles the response to the start-button request. It enables startBtn and then lets the Result
 * run the success or the failure handler, whichever matches its variant.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_general

class StartBtnResultCallback(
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

        // This runs before either branch, so the button is enabled even when the request fails.
        activity.binding.startBtn.isEnabled = true

        result.success(
            StartBtnSuccessCallback(
                result = result,
                activity = activity
            )
        )

        result.failure(StartBtnFailureCallback)
    }
}
