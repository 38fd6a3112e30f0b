/*
 * Handles a Fuel response parsed as res_general for the activity and shows a toast only when
 * something went wrong. It shows the server's own message when the reply carries a status other
 * than 200, or a fixed message when the request or parsing fails.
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

class QuitRoomCallback(private val activity: ChanageChatActivity): (Request, Response, Result<res_general, FuelError>) -> Unit {

    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        result.success {
            val json = result.get()
            // Status 200 counts as success and shows nothing.
            if(json.status!=200) Toast.makeText(activity,json.msg,Toast.LENGTH_SHORT).show()
        }
        result.failure {
            Toast.makeText(activity,"停止失败",Toast.LENGTH_SHORT).show()
        }
    }

}
