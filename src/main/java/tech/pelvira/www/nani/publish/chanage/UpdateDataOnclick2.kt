/*
 * Fuel response callback whose success tip depends on the id given at construction. A status of
 * 200 shows the chosen tip and refreshes the activity with updateData. Any other status shows the
 * server's msg with the extra argument 1.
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

internal class UpdateDataOnclick2(
    private val id : Int, private val activity: PreviewChanageChatActivity
) : Function3<Request, Response, Result<res_general, FuelError>, Unit> {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        // A failed Result skips this block, so no tip appears and nothing is refreshed.
        result.success {
            val data = result.get()
            if (data.status == 200){
                // Only id 1 selects R.string.baomingchenggong, and any other id, for example 0 or
                // 2, selects R.string.quxiaobaoming.
                val msg = if (id == 1){ activity.getString(R.string.baomingchenggong)}else{
                    activity.getString(R.string.quxiaobaoming)
                }
                util.showTip(msg)
                activity.updateData()
            }else{
                util.showTip(data.msg, 1)
            }
        }
    }
}
