/*
 * Success handler that reads res_general from the constructor's result, not from its argument, and
 * resolves its text through the given PersonalChannelActivity.
 */
package tech.pelvira.www.nani.chanage

import android.widget.Toast
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

/**
 * 操作成功时提示成功，否则提示服务器返回的信息
 */
class PersonalOperateToolSuccess(
    private val result: Result<res_general, FuelError>,
    private val activity: PersonalChannelActivity,
    private val type: String
) : (res_general) -> Unit {
    override fun invoke(p1: res_general) {
        val data = result.get()
        // Status 200 shows the caozuochenggong string as a short tip; any other status shows the
        // server msg as a long tip.
        if (data.status == 200) {
            //success
            util.showTip(activity.getString(R.string.caozuochenggong), Toast.LENGTH_SHORT)
            if (type == "vote") {
            }

        } else {
            util.showTip(data.msg, Toast.LENGTH_LONG)
        }
    }

}
