/*
 * Reacts to a parsed reply: status 200 passes a fixed message to activity.myToast, and any other
 * status shows the server's msg as a tip.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class OnActivityResultSuccessCallback(
    private val result: Result<res_general, FuelError>,
    private val activity: PersonalChannelActivity
) : Function1<res_general, Unit> {
    override fun invoke(it: res_general) {
        when (result.get().status){
            200 -> activity.myToast("邀请成功")
            else ->{
                util.showTip(result.get().msg, 1)
                // A non-200 reply whose msg contains this fixed phrase copies activity.chooseType
                // into chooseMemberId; other failures leave it as it was.
                if(result.get().msg.contains("该用户没有购买铁粉卡"))
                    activity.chooseMemberId = activity.chooseType
            }
        }
    }
}
