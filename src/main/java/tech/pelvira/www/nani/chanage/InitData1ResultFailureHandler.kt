/*
 * A failure callback that turns a FuelError into a long toast through util.showTip, choosing one
 * of two string resources by the error text.
 */
package tech.pelvira.www.nani.chanage

import android.widget.Toast
import com.github.kittinunf.fuel.core.FuelError
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

object InitData1ResultFailureHandler: Function1<FuelError, Unit> {
    override fun invoke(it: FuelError) {
        // When localizedMessage is null this falls back to toString(), so the text checked below
        // is never null.
        val ex = it.localizedMessage ?: it.toString()
        when {
            // Only a message containing "Unable to resolve host" gets wangluokenengduankaile;
            // every other error gets fuwuqikaixiaochaile.
            ex.contains("Unable to resolve host") -> util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), Toast.LENGTH_LONG)
            else -> util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile), Toast.LENGTH_LONG)
        }
    }
}
