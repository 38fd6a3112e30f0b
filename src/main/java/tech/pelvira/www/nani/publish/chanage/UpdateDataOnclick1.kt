/*
 * Fuel response callback that reacts to a parsed res_general. A status of 200 shows the
 * R.string.baomingchenggong tip and makes the activity reload through updateData. Any other status
 * shows the server's msg instead.
 */
package tech.pelvira.www.nani.publish.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class UpdateDataOnclick1(
    private val activity: PreviewChanageChatActivity
) : Function3<Request, Response, Result<res_general, FuelError>, Unit> {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        // The block runs only for a successful Result, so a FuelError is ignored here without any
        // tip.
        result.success {
            // get() is only reached on a Success, so it returns the value rather than throwing.
            val data = result.get()
            if (data.status == 200){
                util.showTip(activity.getString(R.string.baomingchenggong))
                activity.updateData()
            }else{
                // The second argument 1 is passed only on this error path.
                util.showTip(data.msg, 1)
            }
        }
    }
}
