/*
 * Reacts to a successful join reply: status 200 shows nothing, and any other status shows the
 * server message.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class GoJoinSuccessCallback(private val result: Result<res_general, FuelError>) : (res_general) -> Unit {
    override fun invoke(it: res_general) {
        // Reads the value from the result captured at construction. GoJoinCallback calls this only
        // on Success, where get() returns that value.
        val res1 = result.get()
        if (res1.status == 200) {
        } else
            util.showTip(res1.msg, 1)
    }
}
