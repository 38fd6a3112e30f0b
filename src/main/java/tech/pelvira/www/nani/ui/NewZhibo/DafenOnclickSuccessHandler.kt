/*
 * Acts on a decoded reply's status: 200 gives a toast and dismisses the bottom sheet found in the
 * activity, and any other status shows the server's msg as a tip.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class DafenOnclickSuccessHandler(private val result: Result<res_general, FuelError>, private val activity: PersonalChannelActivity) :
    (res_general) -> Unit {
    override fun invoke(it: res_general) {
        // Fetches the value through result.get(), which here equals the it argument because this
        // runs only on success.
        if(result.get().status == 200){
            activity.myToast("提交成功")
            activity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)?.dismissSheet()
        }
        else{
            util.showTip(result.get().msg, 1)
        }
    }
}
