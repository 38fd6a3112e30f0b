/*
 * Fuel response callback that, only for a successful result, passes the parsed res_general to
 * UpdateDataReloadResultHandler; that handler decides between refreshing
 * PreviewChanageChatActivity and showing the server message, and a failure result triggers
 * neither.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity

internal class UpdateDataReloadCallback(private val activity: PreviewChanageChatActivity) : kotlin.Function3<Request, Response, Result<res_general, FuelError>, kotlin.Unit> {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        result.success(UpdateDataReloadResultHandler(result, activity))
    }

}
