/*
 * Handles a finished Fuel request whose body parsed into res_general, staying silent when status
 * is 200 and otherwise showing a tip.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

object PersonalChannelActivityClickHead6:
    Function3<Request, Response, Result<res_general, FuelError>, Unit> {

    override fun invoke(
        req: Request,
        res: Response,
        result: Result<res_general, FuelError>
    ) {
        result.success {

            // A reply that parsed but has any other status, for example 500, shows the server's
            // msg text.
            if (it.status != 200){
                util.showTip(it.msg,1)
            }
        }
        result.failure {
            // Host lookup errors get a fixed network-may-be-down tip; other failures show their
            // localized message.
            if(it.localizedMessage?.contains("Unable to resolve host") == true){
                util.showTip("网络可能断开了",1)
            }else{
                util.showTip( it.localizedMessage)
            }
        }

    }

}
