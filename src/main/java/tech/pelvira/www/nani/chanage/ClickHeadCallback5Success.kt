/*
 * Reports the result of a server call. Status 200 shows a short success string taken from the
 * activity's resources, and any other status shows the server's msg as a long tip.
 */
package tech.pelvira.www.nani.chanage

import android.widget.Toast

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class ClickHeadCallback5Success(private val result: Result<res_general, FuelError>, private val activity: PersonalChannelActivity) : (res_general) -> Unit {
    override fun invoke(it: res_general) {
        val res = result.get()
        // Only the status field decides the outcome. For example, a body with status 200 and some
        // msg still counts as success, and that msg is ignored.
        if (res.status == 200) {
            util.showTip(activity.getString(R.string.caozuochenggong), Toast.LENGTH_SHORT)

        } else {
            util.showTip(res.msg, Toast.LENGTH_LONG)
        }
    }
}
