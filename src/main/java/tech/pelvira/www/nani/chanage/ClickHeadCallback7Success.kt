/*
 * Handles a decoded server reply. Status 200 confirms success through the activity's myToast with
 * a resource string, and other statuses show the server's msg as a long tip.
 */
package tech.pelvira.www.nani.chanage

import android.widget.Toast

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class ClickHeadCallback7Success(private val result: Result<res_general, FuelError>, private val activity: PersonalChannelActivity) : (res_general) -> Unit {
    override fun invoke(it: res_general) {
        val res = result.get()
        if (res.status == 200) {
            // This differs from the success handler for callback 5: the confirmation goes through
            // the activity's myToast instead of util.showTip.
            activity.myToast(activity.getString(R.string.caozuochenggong))
        } else {
            util.showTip(res.msg, Toast.LENGTH_LONG)
        }
    }
}
