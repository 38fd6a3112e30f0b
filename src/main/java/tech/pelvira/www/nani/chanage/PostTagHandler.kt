/*
 * Handles the response to a tag post by showing a tip only when something went wrong. A parsed
 * response whose status is not 200 shows the server's message, and a request failure shows one of
 * two localized strings. A 200 success shows nothing.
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

object PostTagHandler : Function3<Request, Response, Result<res_general, FuelError>, Unit> {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        var msg:String
        when (result) {
            //成功
            is Result.Success -> {
                val it = result.value
                if (it.status != 200) {
                    util.showTip(it.msg)
                }
            }
            is Result.Failure -> {
                // The raw error text is only used to choose which localized message to show and is
                // not displayed itself.
                msg = result.error.localizedMessage
                if (msg.contains("Unable to resolve host")) {
                    msg =
                            AppApplication.instance.getString(R.string.wangluokenengduankaile)
                } else {
                    msg =
                            AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                }
                util.showTip(msg)
            }
        }
    }
}
