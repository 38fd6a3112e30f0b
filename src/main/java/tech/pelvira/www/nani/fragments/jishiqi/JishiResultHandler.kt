/*
 * Serves as a Fuel response callback that only reports problems to the user as tips. A failure
 * whose message mentions an unresolved host shows one string resource, and any other failure shows
 * another. A parsed response with a status other than 200 shows the server's msg, and status 200
 * does nothing.
 */
package tech.pelvira.www.nani.fragments.jishiqi

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class JishiResultHandler() :
    (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        when (result) {
            is Result.Failure -> {
                // A null message becomes empty text, which falls through to the generic failure
                // tip.
                val error: String = result.error.localizedMessage ?: ""
                if (error.contains("Unable to resolve host")) {
                    util.showTip(AppApplication.getInstance().getString(R.string.wangluokenengduankaile))
                } else {
                    util.showTip( AppApplication.getInstance().getString(R.string.fuwuqikaixiaochaile))
                }
            }
            is Result.Success -> {
                val data: res_general = result.value
                if (data.status != 200) {
                    util.showTip( data.msg)
                }
            }
        }
    }
}
