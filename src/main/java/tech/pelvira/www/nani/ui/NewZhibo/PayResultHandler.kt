/*
 * Callback for the payment request that re-enables the pay button and then routes the result to
 * the success or error handler.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.app.AlertDialog
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.widget.MyTextView

class PayResultHandler(
    private val zhifuBtn: MyTextView,
    private val activity: PersonalChannelActivity,
    private val dialog: AlertDialog
) : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        // Re-enabled before branching, so the button comes back whether the payment succeeded or
        // failed.
        zhifuBtn.isEnabled = true
        // Result.success and Result.failure each run only for their own case, so exactly one
        // handler fires.
        result.success(PayResultSuccessHandler(result,activity,dialog))
        result.failure(PayResultErrorHandler)
    }
}
