/*
 * Shows a fixed success tip when a parsed reply has status 200 and the server's msg as a tip
 * otherwise.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class OperateToolSuccessCallback(
    private val result: Result<res_general, FuelError>,
    private val type: String
) : Function1<res_general, Unit> {
    override fun invoke(it: res_general) {
        // When run through Result.success, get() returns the held value rather than throwing,
        // since only a success reaches this callback.
        if (result.get().status == 200) {
            util.showTip("操作成功", 0)
            if (type == "vote") {
            }
        }
        else
            util.showTip(result.get().msg, 1)
    }
}
