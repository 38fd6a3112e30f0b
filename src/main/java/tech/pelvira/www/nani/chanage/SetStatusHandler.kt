/*
 * Fuel completion callback for a status change, built with the requested type, the isAuto flag and
 * the LiuChen whose timers it scans. On a Success with status 200 it may show a toast and call
 * qiangmai(1) on the parent activity while fuqiu reports streaming. Other statuses show the
 * server's msg, and failures show one of two string resources chosen by the error text.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.LiuChen
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.widget.fuqiu

class SetStatusHandler(
    private val fragment: MainChanageFragment,
    private val type: Int,
    private val isAuto: Int,
    private val liuChen: LiuChen
) : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(
        req: Request,
        res: Response,
        result: Result<res_general, FuelError>
    ) {
        when (result) {
                is Result.Success -> {
                    val data = result.get()
                    // Returns early once the fragment has no context, so no toast or activity call
                    // is made after it is detached.
                    if (null== fragment.context) return
                    if (data.status == 200) {
                        // Example: type 3 with isAuto 1 shows R.string.yikaiqizidongjishi, and
                        // while streaming it also calls qiangmai(1) before the timer scan below
                        // runs. A null parentActivity skips that call.
                        if (type == 3 && isAuto == 1) {
                            if (fuqiu.getInstance()?.isStreaming == true) {
                                fragment.parentActivity?.qiangmai(1)
                            }
                            fragment.myToast(fragment.getString(R.string.yikaiqizidongjishi))
                        }
                        if (isAuto == 1) {
                            // With isAuto 1, the first timer with status 5 found while streaming
                            // triggers qiangmai(1) and ends the handler; when there is no
                            // streaming, the loop runs to the end with no effect.
                            for (l in liuChen.timers) {
                                if (l.status == 5) {
                                    if (fuqiu.getInstance()?.isStreaming == true) {
                                        fragment.parentActivity?.qiangmai(1)
                                        return
                                    }
                                }
                            }
                        }
                    } else {
                        fragment.myToast(data.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.error
                    // Same rule as the other handlers: a null message falls to
                    // R.string.fuwuqikaixiaochaile.
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                        val localStr =
                            AppApplication.instance.getString(R.string.wangluokenengduankaile)
                        fragment.myToast(localStr)
                    } else {
                        val localStr =
                            AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                        fragment.myToast(localStr)
                    }
            }
        }
    }
}
