/*
 * Handles a res_general response for ChanageChatActivity: status 200 shows the yizidongshangmai
 * text through the activity's toast, and any other status shows the server msg via util.showTip.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class FinfishCollectionOnSuccess(
    private val result: Result<res_general, FuelError>,
    private val activity: ChanageChatActivity
) : (res_general) -> Unit {

    override fun invoke(res_general: res_general) {
        // Reads the body from the stored result, whose get() throws if it holds a failure.
        val res_general2 = result.get()

        if (res_general2.status == 200) {
            val string = activity.getString(R.string.yizidongshangmai)
            activity.myToast(string)
        } else {
            util.showTip(res_general2.msg, 1)
        }

    }
}
