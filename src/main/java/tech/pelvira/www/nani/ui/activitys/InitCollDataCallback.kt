package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.success
import com.github.kittinunf.result.failure
import android.widget.Toast

import tech.pelvira.www.nani.models.urls.net.res_chanagemember

class InitCollDataCallback(val activity:ChanageChatActivity):((Request,Response,Result<res_chanagemember,FuelError>)->Unit){

    override fun invoke(req: Request, res: Response, result: Result<res_chanagemember, FuelError>) {
        // Only a success reaches the handler, which receives the whole result and unwraps it
        // again. Failures are shown to the user.
        result.success(InitCollDataResultHandler(this,result))
        result.failure { error ->
            activity.runOnUiThread {
                Toast.makeText(activity, error.message ?: error.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }

}
