/*
 * Shows the server message as a tip, with a second argument of 1, when the parsed response status
 * is not 200; a 200 status shows nothing.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class PopHeadAltSuccess(private val result: Result<res_general, FuelError>) :
        Function1<res_general, Unit> {
    override fun invoke(it: res_general) {
        // get throws on a failure result, so this relies on being called only from a success
        // branch.
        var res = result.get()
        if (res.status != 200) {
            util.showTip(res.msg, 1)
        }
    }
}
