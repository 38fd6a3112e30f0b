/*
 * Fuel response callback shared by two actions. The id given at construction is forwarded to
 * UpdateDataSignUpOrCancelResultHandler, which uses it to choose the success tip; the handler runs
 * only when the request succeeded, and otherwise nothing happens.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity

internal class UpdateDataSignUpOrCancelCallback(private val id: Int, private val activity: PreviewChanageChatActivity) : kotlin.Function3<Request, Response, Result<res_general, FuelError>, kotlin.Unit> {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        result.success(UpdateDataSignUpOrCancelResultHandler(result, id, activity))
    }

}
