/*
 * Handles a res_general reply: status 200 shows a toast on the activity, and any other status
 * shows msg as a level-1 tip.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class FinfishCollectionSuccessHandler(private val result: Result<res_general, FuelError>,
                                               private val activity: PersonalChannelActivity) : (res_general) -> Unit {
    override fun invoke(p1: res_general) {

        // The response comes from the constructor's Result and not from p1, so both must describe
        // the same reply.
        val res = result.get()
        if (res.status == 200) {

            activity.myToast(activity.getString(R.string.yizidongshangmai))
        } else {
            util.showTip(res.msg, 1)
        }
    }
}
