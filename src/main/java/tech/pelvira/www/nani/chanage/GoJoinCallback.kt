/*
 * Reports failed res_general requests as long toasts; the error's text decides which string
 * resource is shown.
 */
package tech.pelvira.www.nani.chanage

import android.widget.Toast

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal object GoJoinCallback : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        result.success { v ->

        }
        // An error whose localized message contains "Unable to resolve host" gets
        // R.string.wangluokenengduankaile. Any other error gets R.string.fuwuqikaixiaochaile,
        // including one with a null message, because the null-safe call then yields null, which is
        // not equal to true.
        result.failure { ex ->
            if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), Toast.LENGTH_LONG)
            } else {
                //服务器开小差了
                util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile), Toast.LENGTH_LONG)
            }
        }
    }

}
