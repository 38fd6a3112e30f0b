/*
 * A success callback that shows the server's msg as a tip: default length for status 200, long for
 * any other status. It reads the captured result, not its argument.
 */
package tech.pelvira.www.nani.ui.activitys

import android.widget.Toast
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class TipResultHandler(private val result: Result<res_general, FuelError>) : Function1<res_general, Unit> {
    override fun invoke(it: res_general) {
        // Result.get() throws on a failure, so this handler must only be invoked when result is a
        // success.
        val res: res_general = result.get()
        if (res.status == 200) {
            util.showTip(res.msg)
        } else {
            util.showTip(res.msg, Toast.LENGTH_LONG)
        }

    }

}
