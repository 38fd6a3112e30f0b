/*
 * Handles the reply to a tag post with one branch per case. A failure shows either the network tip
 * or a generic server tip. A success with status 200 shows nothing, and any other status shows the
 * server's msg.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal object PostTagCallback : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        when (result) {
            is Result.Failure -> {
                when {
                    // The comparison with true is needed because localizedMessage may be null, and
                    // a null message falls through to the server tip.
                    result.error.localizedMessage?.contains("Unable to resolve host") == true -> util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                    else -> util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                }
            }
            is Result.Success -> {
                val res = result.value
                when (res.status) {
                    // On status 200 nothing is shown.
                    200 -> {
                    }
                    else -> {
                        // Unlike the other handlers, this call passes no second argument.
                        util.showTip(res.msg)
                    }
                }
            }
        }
    }
}
