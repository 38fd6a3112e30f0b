/*
 * Stays silent when a parsed reply has status 200 and otherwise shows its msg as a tip.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class OperateOutlineSuccessCallback(private val result: Result<res_general, FuelError>) :
    Function1<res_general, Unit> {
    override fun invoke(it: res_general) {
        // When run through Result.success, result.get() returns the same value passed in as the
        // argument.
        if (result.get().status != 200)
            util.showTip(result.get().msg, 1)
    }
}
