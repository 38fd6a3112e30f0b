/*
 * Success handler for sign-up. Status 200 shows a fixed tip and then calls updateData on the
 * activity, and any other status shows the server's msg as a tip.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity

internal class UpdateDataSignUpResultHandler(private val result: Result<res_general, FuelError>, private val activity: PreviewChanageChatActivity) : kotlin.Function1<res_general, kotlin.Unit> {
    override fun invoke(it: res_general) {
        // Runs only from success, so get() returns the same value as it and cannot throw here.
        val res = result.get()
        if (res.status == 200) {
            util.showTip("报名成功")
            activity.updateData()
        } else util.showTip(res.msg, 1)
    }
}
