/*
 * Shows the server's message as a tip when a decoded response reports a status other than 200.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class ChanageChatOutlineSuccess(private val result: Result<res_general, FuelError>) : (res_general) -> Unit {

    override fun invoke(it: res_general) {
        // Reads the Result captured at construction, not the argument passed in; get() on a failed
        // Result throws.
        val r = result.get()
        if (r.status != 200) {
            util.showTip(r.msg, 1)
        }
    }
}
