/*
 * Acts as a Fuel callback for a request started from a dialog, holding the button, fragment,
 * dialog and res_chanage it needs. On status 200 it closes the dialog, stores the first entry of
 * data.data as the fragment's subData, sets its canCome and canTui flags, and redraws through
 * initMainView. Otherwise it shows a long tip with the server message, or with a string resource
 * when the request itself failed.
 */
package tech.pelvira.www.nani.chanage

import android.app.AlertDialog
import android.widget.Toast
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

internal class GetDataPayResultHandler(private val zhifuBtn: MyTextView, private val fragment: MainChanageFragment, private val dialog: AlertDialog, private val data: res_chanage) : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(p1: Request, p2: Response, p3: Result<res_general, FuelError>) {
        // Re-enabled before either branch runs, so the button becomes usable again whether the
        // request succeeded or failed.
        zhifuBtn.isEnabled = true
        p3.success {
            fragment.activity.let {
                val res = p3.get()
                if (res.status == 200) {
                    dialog.dismiss()
                    // data.data must have at least one element, or indexing it throws.
                    fragment.subData = data.data[0]
                    // Set before initMainView is called, so the redraw sees canCome 0 and canTui 1
                    // on the stored entry.
                    fragment.subData.canCome = 0
                    fragment.subData.canTui = 1
                    fragment.initMainView()
                } else {
                    util.showTip(res.msg, Toast.LENGTH_LONG)
                }
            }
        }
        p3.failure {
            // Uses toString when there is no localized message, so the host-resolution check
            // always has text to search.
            val ex = it.localizedMessage ?: it.toString()
            if (ex.contains("Unable to resolve host"))
                util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), Toast.LENGTH_LONG)
            else
                util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile), Toast.LENGTH_LONG)
        }
    }

}
