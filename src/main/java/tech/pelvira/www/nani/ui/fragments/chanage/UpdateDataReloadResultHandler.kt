/*
 * Handles a successful response: status 200 reloads the activity's data through updateData, and
 * any other status shows res.msg as a tip.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity

internal class UpdateDataReloadResultHandler(private val result: Result<res_general, FuelError>, private val activity: PreviewChanageChatActivity) : kotlin.Function1<res_general, kotlin.Unit> {
    override fun invoke(it: res_general) {
        // Called only through success, so get() yields the same value as it without throwing.
        val res = result.get()
        if (res.status == 200) {
            activity.updateData()
        } else util.showTip(res.msg, 1)
    }

}
