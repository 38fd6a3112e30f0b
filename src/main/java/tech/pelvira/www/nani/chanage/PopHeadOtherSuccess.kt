/*
 * Success handler that takes res_general from the result captured at construction rather than from
 * its argument.
 */
package tech.pelvira.www.nani.chanage

import android.widget.Toast
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

/**
 * 操作失败时提示服务器返回的信息
 */
class PopHeadOtherSuccess(
    private val result: Result<res_general, FuelError>
) : (res_general) -> Unit {
    override fun invoke(p1: res_general) {
        val data = result.get()
        // A 200 status shows nothing; any other status shows the server msg as a long tip.
        if (data.status != 200) {
            util.showTip(data.msg, Toast.LENGTH_LONG)
        }
    }

}
