/*
 * Runs as the Fuel callback for the host's stop request. It branches first on whether a
 * res_general was parsed, then on its status or on the error text. Every outcome either hides the
 * close button or shows one tip.
 */
package tech.pelvira.www.nani.chanage

import android.view.View
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

/**
 * The reply to the host's stop: on 200 the stop button goes away (the room's end then arrives as
 * chanageStart); any other status shows the server's msg.
 */
class ChanageChatStopHandler(private val activity: ChanageChatActivity) :
    (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        when (result) {
            is Result.Success -> {
                // Any parsed status other than 200 leaves closeBtn shown.
                if (result.value.status == 200) {
                    activity.binding.closeBtn.visibility = View.GONE
                } else {
                    util.showTip(result.value.msg, 1)
                }
            }
            is Result.Failure -> {
                // localizedMessage can be null, and the == true check treats null as a server
                // error, not as a lost network.
                if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                    util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
                } else {
                    util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile), 1)
                }
            }
        }
    }
}
