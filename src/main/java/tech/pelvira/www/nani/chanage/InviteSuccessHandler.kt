/*
 * Handles a parsed invite reply. Status 200 shows the R.string.yaoqingchenggong text through
 * fragment.myToast and closes the dialog; any other status passes the server's msg to
 * util.showTip.
 */
package tech.pelvira.www.nani.chanage

import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class InviteSuccessHandler(
    private val result: Result<res_general, FuelError>,
    private val fragment: MainChanageFragment,
    private val dialog: Ref.ObjectRef<AlertDialog?>
) : (res_general) -> Unit {
    override fun invoke(it: res_general) {
        val data = result.get()
        if (data.status == 200) {
            fragment.myToast(fragment.getString(R.string.yaoqingchenggong))
            // The holder is read only at this point, so a dialog stored after this handler was
            // built still gets dismissed, and a null element is skipped.
            dialog.element?.dismiss()
        } else {
            util.showTip(data.msg, 1)
        }
    }
}
