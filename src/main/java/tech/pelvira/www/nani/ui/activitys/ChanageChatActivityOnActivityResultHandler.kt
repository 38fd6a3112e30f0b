/*
 * A Fuel callback that reports rejections from the server. When the request succeeds but the
 * parsed res_general has a status other than 200, it shows that msg as a short toast on the
 * activity. Status 200 and failure results produce no output.
 */
package tech.pelvira.www.nani.ui.activitys

import android.widget.Toast
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.models.urls.net.res_general

class ChanageChatActivityOnActivityResultHandler(private val activity : ChanageChatActivity) :(Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        result.success {
            var res_general = result.get()
            if (res_general.status != 200) {
                val toast = Toast.makeText(activity, res_general.msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }
}
