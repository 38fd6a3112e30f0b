/*
 * A completion callback for a status-setting request on behalf of PersonalChannelActivity. On a
 * 200 status with isAuto 1 it can call host.qiangmai(1) while fuqiu reports streaming, and for
 * type 3 it also shows a fixed toast. A non-200 status toasts the server's msg, and a transport
 * failure toasts one of two string resources.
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

/**
 * type and isAuto are integer flags from the caller, and data1 supplies the timers scanned after a
 * successful response.
 */
class SetStatusResultHandler(private val type: Int, private val isAuto: Int, private val host: PersonalChannelActivity, private val data1: LiuChen):
    Function3<Request, Response, Result<res_general, FuelError>, Unit> {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        when (result) {
            is Result.Success -> {
                val data = result.value
                if (data.status == 200) {

                    // For type 3 with isAuto 1, qiangmai(1) runs only if the fuqiu instance exists
                    // and is streaming, but the toast below is shown in either case.
                    if (type == 3 && isAuto == 1){
                        if (fuqiu.getInstance()?.isStreaming == true){
                            host.qiangmai(1)
                        }
                        host.myToast("已开启自动计时，开麦开始计时，关麦结束计时")
                    }

                    // This scans data1.timers in order for status 5. At the first such timer met
                    // while streaming, it calls qiangmai(1) and stops the scan. For example,
                    // statuses [1, 5, 5] while streaming trigger a call for the second entry only;
                    // when not streaming, nothing is called.
                    if (isAuto == 1){
                        for (i in data1.timers){
                            when (i.status) {
                                5 -> {
                                    if (fuqiu.getInstance()?.isStreaming == true){
                                        host.qiangmai(1)
                                        break
                                    }
                                }
                            }
                        }
                    }
                } else {
                    host.myToast(data.msg)
                }
            }
            is Result.Failure -> {
                // This uses the same fallback as the other handlers: host-resolution failures get
                // wangluokenengduankaile, and all other errors get fuwuqikaixiaochaile.
                val ex = result.error.localizedMessage ?: result.error.toString()
                when {
                    ex.contains("Unable to resolve host") -> host.myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                    else -> host.myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                }
            }

        }
    }
}
