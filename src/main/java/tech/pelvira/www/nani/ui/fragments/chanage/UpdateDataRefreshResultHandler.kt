/*
 * Success handler: status 200 makes the activity call updateData, and any other status shows the
 * server's msg as a tip.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity

internal class UpdateDataRefreshResultHandler(private val result: Result<res_general, FuelError>, private val activity: PreviewChanageChatActivity) : kotlin.Function1<res_general, kotlin.Unit> {
    override fun invoke(it: res_general) {
        // Only reached from success, so get() returns the same value as it and does not throw.
        val res = result.get()
        if (res.status == 200)
            activity.updateData()
        else util.showTip(res.msg, 1)
    }

}
