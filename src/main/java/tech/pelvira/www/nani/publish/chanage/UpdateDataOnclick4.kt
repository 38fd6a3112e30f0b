/*
 * Fuel response callback that silently calls updateData on the activity when the parsed
 * res_general has status 200, and otherwise shows the server's msg as a tip.
 */
package tech.pelvira.www.nani.publish.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class UpdateDataOnclick4(
    private val activity: PreviewChanageChatActivity
) : Function3<Request, Response, Result<res_general, FuelError>, Unit> {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        // A FuelError never enters this block, so failures produce neither a tip nor a refresh.
        result.success {
            val data = result.get()
            // Any status other than 200 reaches the msg branch.
            if (data.status == 200){
                activity.updateData()
            }else{
                util.showTip(data.msg, 1)
            }
        }
    }
}
