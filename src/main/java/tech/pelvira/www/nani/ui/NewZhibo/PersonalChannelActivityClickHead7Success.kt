/*
 * Success callback that reports the outcome of a request, sending status 200 to the activity's
 * toast and any other status to a tip.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class PersonalChannelActivityClickHead7Success(private val result: Result<res_general, FuelError>, private val activity: PersonalChannelActivity) :
    Function1<res_general, Unit> {
    override fun invoke(response: res_general) {
        // The status is read from the Result captured at construction, not from the response
        // argument.
        val general = result.get()
        if (general.status == 200) {
            activity.myToast("操作成功")
        } else {
            util.showTip(general.msg,1)
        }
    }

}
