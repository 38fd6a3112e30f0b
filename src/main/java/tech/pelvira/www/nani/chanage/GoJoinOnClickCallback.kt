/*
 * Shows long toasts for a res_general result. A success whose status is anything but 200 shows its
 * msg, while a failure shows a fixed network or server string.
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

internal object GoJoinOnClickCallback : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        result.success { v ->
            if (result.get().status != 200) {
                util.showTip(result.get().msg, Toast.LENGTH_LONG)
            }
        }
        result.failure { ex ->
            if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                //网络可能断开了
                util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), Toast.LENGTH_LONG)
            } else {
                //服务器开小差了
                util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile), Toast.LENGTH_LONG)
            }
        }
    }

}
