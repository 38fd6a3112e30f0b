/*
 * Shows a tip for a failed request. It uses a fixed long string resource when the host could not
 * be resolved and the error's own text in all other cases.
 */
package tech.pelvira.www.nani.chanage

import android.widget.Toast

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

internal object ClickHeadCallback7Failure : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        // Using == true on the nullable contains result lets a null message take the else branch.
        if (it.localizedMessage?.contains("Unable to resolve host") == true) {
            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), Toast.LENGTH_LONG)
        } else {
            util.showTip(it.localizedMessage)

        }
    }
}
