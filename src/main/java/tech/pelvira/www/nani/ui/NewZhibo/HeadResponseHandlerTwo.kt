/*
 * Has the same body as HeadResponseHandlerOne: a res_general result with a status other than 200
 * shows its msg as a tip. A request failure shows the fixed network tip when the host could not be
 * resolved, and the localized error message otherwise.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class HeadResponseHandlerTwo : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(
        req: Request,
        res: Response,
        result: Result<res_general, FuelError>
    ) {
        result.success {
            // A 200 status shows nothing, so success stays silent.
            if (result.get().status != 200) {
                util.showTip(result.get().msg, 1)
                return@success
            }
        }
        result.failure {
            when {
                it.localizedMessage?.contains("Unable to resolve host") == true -> util.showTip("网络可能断开了", 1)
                else -> util.showTip(it.localizedMessage)
            }
        }
    }
}
