package tech.pelvira.www.nani.ui.activitys

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_chanagemember

class InitCollDataCallback(val activity:ChanageChatActivity):((Request,Response,Result<res_chanagemember,FuelError>)->Unit){

    override fun invoke(req: Request, res: Response, result: Result<res_chanagemember, FuelError>) {
        // Only a success reaches the handler, which receives the whole result and unwraps it
        // again. Failures are dropped.
        result.success(InitCollDataResultHandler(this,result))
    }

}
