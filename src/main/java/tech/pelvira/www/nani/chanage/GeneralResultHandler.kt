/*
 * On a 200 status, shows a success toast through the host. Otherwise it shows the server's msg
 * and, for one message, copies host.chooseType into host.chooseMemberId.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class GeneralResultHandler(private val result: Result<res_general, FuelError>, private val host: PersonalChannelActivity) : (res_general) -> Unit {
    override fun invoke(it: res_general) {
        val res = result.get()
        if (res.status == 200) {
            host.myToast("邀请成功")
        } else {
            util.showTip(res.msg, 1)
            // This is a substring test, so any msg containing this text triggers the copy.
            if(res.msg.contains("该用户没有购买铁粉卡")){
                host.chooseMemberId = host.chooseType

            }
        }
    }


}
