/*
 * On a successful response, closes the dialog held in the shared reference, if there is one, then
 * shows the msg of the captured result as a tip.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic

import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class BindDataResultHandler(private val dialog: Ref.ObjectRef<AlertDialog>, private val result: Result<res_general, FuelError>) : (res_general) -> Unit {

    override fun invoke(it: res_general) {
        dialog.element?.dismiss()
        util.showTip(result.get().msg, 0)
    }
}
