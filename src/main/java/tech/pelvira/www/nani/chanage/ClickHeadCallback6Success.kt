/*
 * Does nothing for status 200. For any other status it shows the msg returned by the server as a
 * long tip.
 */
package tech.pelvira.www.nani.chanage

import android.widget.Toast

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class ClickHeadCallback6Success(private val result: Result<res_general, FuelError>) : (res_general) -> Unit {
    override fun invoke(it: res_general) {
        val res = result.get()
        // Non-200 statuses are reported through the body's msg, not through the failure path,
        // because the HTTP exchange itself succeeded.
        if (res.status != 200) {
            util.showTip(res.msg, Toast.LENGTH_LONG)
        }
    }
}
