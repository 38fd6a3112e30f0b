/*
 * Handles the reply to an operation request. A parsed reply with status 200 and type "vote" sets
 * the chatBtn1 label to the Chinese text for start vote or close vote, by the status passed in;
 * other server statuses show the server message in TipView. A failed request shows a tip that the
 * network may be down or that the server is failing.
 */
package tech.pelvira.www.nani.ui.zhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView

private class OperateToolResultCallback(val activity: ZhiboActivity, val type:String, val status: Int):(Request,Response,Result<res_general,FuelError>)->Unit{
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        result.success {
            val gen: res_general = result.get()
            if(gen.status==200){
                when(type){
                    "vote"->{
                        // This status is the one given to the constructor, not gen.status; values
                        // other than 0 or 1 leave the label unchanged.
                        when(status){
                            0->{
                                activity.findViewById<MyTextView>(R.id.chatBtn1).setText("发起投票")
                            }
                            1->{
                                activity.findViewById<MyTextView>(R.id.chatBtn1).setText("关闭投票")
                            }
                        }
                    }
                }
            }else{
                TipView.getInstance()?.show(gen.msg,1)
            }
        }
        result.failure{
            // Host-lookup failures are told apart only by this substring of the localized message;
            // a null message falls to the generic server tip.
            if(it.localizedMessage?.contains("Unable to resolve host") == true){
                TipView.getInstance()?.show("网络可能断开了",1)
            }else{
                TipView.getInstance()?.show("服务器开小差了",1)
            }
        }
    }
}
