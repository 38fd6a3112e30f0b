/*
 * Acts as the Fuel callback for a skip request made from PersonalChannelActivity. A transport or
 * parse failure shows a network-lost toast when the error text mentions host resolution, and a
 * generic server toast otherwise. A parsed reply whose status is not 200 sets the tiaoguoBtn view
 * visible and shows the server's msg. A 200 reply changes nothing here.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.view.View
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.widget.MyTextView

class SkipResultHandler(private val activity: PersonalChannelActivity
) : (Request, Response, Result<res_general, FuelError>) -> Unit {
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
                // error1 falls back to toString() when localizedMessage is null, so the contains
                // check always has a string.
                if (error1.contains("Unable to resolve host")) {
                    activity.myToast("网络可能断开了")
                } else {
                    activity.myToast("服务器开小差了")
                }
            }
            is Result.Success -> {
                // success会返回res_general对象
                var data = result.value
                if (data.status != 200) {
                    // The button is looked up on the activity at each non-200 reply rather than
                    // held by this handler.
                    activity.findViewById<MyTextView>(R.id.tiaoguoBtn).setVisibility(View.VISIBLE)
                    activity.myToast(data.msg)
                }
            }
        }
    }
}
