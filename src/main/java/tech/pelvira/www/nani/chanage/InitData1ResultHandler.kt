/*
 * A completion callback for a Fuel request returning res_general. It first re-enables the given
 * button, then sends a success to InitData1ResultSuccessHandler, which gets the host activity and
 * dialog, and sends a failure to InitData1ResultFailureHandler.
 */
package tech.pelvira.www.nani.chanage

import android.app.AlertDialog
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.widget.MyTextView

class InitData1ResultHandler(private val zhifuBtn: MyTextView, private val host: PersonalChannelActivity, private val dialog: AlertDialog):
    Function3<Request, Response, Result<res_general, FuelError>, Unit> {
    override fun invoke(req: Request,res: Response, result: Result<res_general, FuelError>) {
        // This runs before either outcome is dispatched, so the button becomes usable again after
        // a success or a failure.
        zhifuBtn.isEnabled = true
        // result.success and result.failure each run only for their matching case, so exactly one
        // of the two handlers fires.
        result.success(InitData1ResultSuccessHandler(result, host, dialog))
        result.failure(InitData1ResultFailureHandler)
    }
}
