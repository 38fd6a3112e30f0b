/*
 * Turns a FuelError into a tip. A host-resolution failure gets a long string resource, and every
 * other error shows its localized message.
 */
package tech.pelvira.www.nani.chanage

import android.widget.Toast

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

internal object ClickHeadCallback6Failure : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        // A null message fails this check through the safe call, so it falls to the else branch.
        if (it.localizedMessage?.contains("Unable to resolve host") == true) {
            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), Toast.LENGTH_LONG)
        } else {
            util.showTip(it.localizedMessage)

        }
    }
}
