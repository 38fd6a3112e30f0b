/*
 * Acts as the Fuel callback for a status-change request and is built with the request's type, its
 * isAuto flag, the activity and the LiuChen data. A failure shows a network-lost toast when the
 * error text mentions host resolution and a generic server toast otherwise. A success with a
 * non-200 status shows the server's msg. With status 200 and isAuto 1, activity.qiangmai(1) runs
 * while fuqiu reports streaming if type is 3 or if some timer in data1.timers has status 5.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.datamodel.LiuChen
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.widget.fuqiu

class SetStatusResultHandler(private val type: Int,
                                      private val isAuto: Int,
                                      private val activity: PersonalChannelActivity,
                                      private val data1: LiuChen) :
    (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        when (result) {
            is Result.Failure -> {
                /**
                 * 这不是返回的内容
                 * 这里是fuel这个框架出的错误
                 * failure会返回FuelError error
                 * 这个框架帮我们处理了 返回合法json 反序列化的工作
                 */
                var error1 = result.error.localizedMessage ?: result.error.toString()
                if (error1.contains("Unable to resolve host")) {
                    activity.myToast("网络可能断开了")
                } else {
                    activity.myToast("服务器开小差了")
                }
            }
            is Result.Success -> {
                // success会返回res_general对象
                val data = result.value
                if (data.status != 200) {
                    activity.myToast(data.msg)
                } else {
                    // With type 3 and isAuto 1, the auto-timing toast shows even when not
                    // streaming. Only the qiangmai call depends on isStreaming.
                    if (type == 3 && isAuto == 1) {
                        if (fuqiu.getInstance()?.isStreaming() == true) {
                            activity.qiangmai(1)
                        }

                        activity.myToast("已开启自动计时，开麦开始计时，关麦结束计时")
                    }
                    // This check runs independently of the one above, so type 3, isAuto 1,
                    // streaming and a status-5 timer call qiangmai(1) twice. The break ends the
                    // loop at the first status-5 timer found while streaming.
                    if (isAuto == 1) {
                        for (timer in data1.timers) {
                            if (timer.status == 5) {
                                if (fuqiu.getInstance()?.isStreaming() == true) {
                                    activity.qiangmai(1)
                                    break
                                }
                            }
                        }
                    }

                }
            }
        }
    }
}
