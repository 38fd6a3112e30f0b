/*
 * Fuel response callback for ChanageChatActivity, written as a function type so it can be passed
 * directly as a response handler. It reports server rejections and request failures as short
 * toasts.
 */
package tech.pelvira.www.nani.ui.activitys

import android.widget.Toast
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.models.urls.net.res_general

internal class QiangmaiResultHandler(private val activity: ChanageChatActivity): (Request, Response, Result<res_general, FuelError>) -> Unit  {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        // Success only means the body parsed; the status field still decides whether the call was
        // accepted.
        result.success {
            val data  = result.get()
            if(data.status != 200) {
                val toast = Toast.makeText(activity,data.msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
        result.failure{
            val toast = Toast.makeText(activity,"通知上麦失败", Toast.LENGTH_SHORT)
            toast.show()
        }
    }
}
