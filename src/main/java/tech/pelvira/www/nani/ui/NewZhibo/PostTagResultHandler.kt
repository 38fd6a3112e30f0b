/*
 * Handles a finished post-tag request as a Fuel callback taking the request, the response and the
 * result. A decoded reply shows its msg as a tip only when status is not 200, so a 200 reply stays
 * silent.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

object PostTagResultHandler : (Request, Response, com.github.kittinunf.result.Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: com.github.kittinunf.result.Result<res_general, FuelError>) {
        when (result) {
            is com.github.kittinunf.result.Result.Success -> {
                val res = result.get()
                if (res.status != 200) {
                    util.showTip(res.msg)
                }
            }
            is com.github.kittinunf.result.Result.Failure -> {
                // A failure whose error text mentions host resolution gets its own fixed tip.
                // Every other failure, including one with a null message, gets the second tip.
                if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                    util.showTip("网络可能断开了")
                } else {
                    util.showTip("服务器开小差了")
                }
            }
        }
    }
}
