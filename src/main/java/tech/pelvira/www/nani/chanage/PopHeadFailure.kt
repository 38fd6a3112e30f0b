/*
 * Failure handler for PopHeadCallback that shows the error text as a tip, or the
 * wangluokenengduankaile resource as a long tip on a host lookup failure.
 */
package tech.pelvira.www.nani.chanage

import android.widget.Toast
import com.github.kittinunf.fuel.core.FuelError
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

object PopHeadFailure : (FuelError) -> Unit {
    override fun invoke(p1: FuelError) {
        // The toString fallback keeps the text non-null for the substring test.
        val tmpError = p1.localizedMessage ?: p1.toString()
        if (tmpError.contains("Unable to resolve host")) {
            val noNet =
                AppApplication.instance.getString(R.string.wangluokenengduankaile)
            util.showTip(noNet, Toast.LENGTH_LONG)
        } else {
            util.showTip(tmpError)
        }
    }

}
