/*
 * Success handler for the shared action. Status 200 shows one of two fixed tips, chosen by id, and
 * then refreshes the activity; any other status shows res.msg instead.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity

internal class UpdateDataSignUpOrCancelResultHandler(private val result: Result<res_general, FuelError>, private val id: Int, private val activity: PreviewChanageChatActivity) : kotlin.Function1<res_general, kotlin.Unit> {
    override fun invoke(it: res_general) {
        val res = result.get()
        if (res.status == 200) {
            // id 1 picks the first tip and any other value, such as 0 or 2, picks the second;
            // updateData follows in both cases.
            util.showTip(if (id == 1) "报名成功" else "取消成功")
            activity.updateData()
        } else util.showTip(res.msg, 1)
    }

}
