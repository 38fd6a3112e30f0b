/*
 * Shows a long tip with the server message when a res_general result has a status other than 200,
 * and shows nothing for status 200.
 */
package tech.pelvira.www.nani.chanage

import android.widget.Toast
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class GoJoinResultHandler(private val result: Result<res_general, FuelError>) : (res_general) -> Unit {
    override fun invoke(it: res_general) {
        // Reads the value from the result given to the constructor, not from the invoke argument.
        result.get().let {
            if (it.status != 200) {
                util.showTip(it.msg, Toast.LENGTH_LONG)
            }
        }
    }
}
