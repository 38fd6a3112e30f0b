/*
 * Shows a tip for a failed request. When the host cannot be resolved it shows a fixed long string
 * resource, and otherwise it shows the error's own text.
 */
package tech.pelvira.www.nani.chanage

import android.widget.Toast

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

internal object ClickHeadCallback3Failure : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        // The safe call together with == true sends a null message into the else branch instead of
        // throwing.
        if (it.localizedMessage?.contains("Unable to resolve host") == true) {
            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), Toast.LENGTH_LONG)
        } else {
            util.showTip(it.localizedMessage)

        }
    }
}
