/*
 * Checks a parsed join reply and shows the server's msg as a tip unless status is 200, in which
 * case nothing is shown.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class JoinSuccessHandler(private val result: Result<res_general, FuelError>) :Function1<res_general, Unit>{
    override fun invoke(it: res_general) {
        // Reads the body back from the stored result rather than from it; when called through
        // JoinResultHandler, both hold the same value.
        val module=result.get()
        if (module.status == 200) {
        } else {
            util.showTip(module.msg, 1)
        }
    }

}
