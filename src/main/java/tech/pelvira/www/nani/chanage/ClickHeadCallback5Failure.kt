/*
 * Reports a request failure as a tip. A host-resolution failure maps to a long string resource,
 * and any other error shows its localized message.
 */
package tech.pelvira.www.nani.chanage

import android.widget.Toast

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

internal object ClickHeadCallback5Failure : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        // A missing message makes this test false, so a null localizedMessage ends up in the else
        // branch.
        if (it.localizedMessage?.contains("Unable to resolve host") == true) {
            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), Toast.LENGTH_LONG)
        } else {
            util.showTip(it.localizedMessage)

        }
    }
}
