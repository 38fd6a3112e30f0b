/*
 * Handles a res_general request result. On success, a status other than 200 shows the server's msg
 * as a toast on the listener's activity. Success with status 200 and any failure produce no
 * visible effect.
 */
package tech.pelvira.www.nani.ui.activitys

import android.widget.Toast

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_general

class JoinChanageResultHandler(val listener: JoinChanageClickListener):((Request,Response,Result<res_general,FuelError>)->Unit) {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>): Unit {
        result.success {
            var result = result.get()
            if (result.status != 200) {
                Toast.makeText(listener.activity, result.msg, Toast.LENGTH_SHORT).show()
            }
        }

    }

}
