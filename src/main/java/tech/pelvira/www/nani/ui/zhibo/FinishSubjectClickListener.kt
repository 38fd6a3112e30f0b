/*
 * Handles the pay button of the room purchase dialog by posting chanageId to bugRoom. The button
 * is disabled and a loading view is shown until the reply arrives, then both are restored. A 200
 * status reloads the main view and dismisses the dialog. Other statuses show the server message,
 * and failures show a network or server tip depending on the error text.
 */
package tech.pelvira.www.nani.ui.zhibo

import android.app.AlertDialog
import android.view.View
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView

internal class FinishSubjectClickListener(private val activity: ZhiboActivity, private val zhifuBtn: MyTextView, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {

        // The button stays disabled until the response, so repeated taps do not send duplicate
        // purchase requests.
        zhifuBtn.isEnabled = false
        activity.findViewById<LoadingView>(R.id.loading1).visibility = View.VISIBLE

        // Pay for the room; on success reload the main view and close the dialog
        Fuel.post(
                UrlList.CHANAGE + "/bugRoom",
                listOf("chanageId" to  activity.chanageId)).responseObject<res_general> {  request, response, result ->
            zhifuBtn.isEnabled = true
            activity.findViewById<LoadingView>(R.id.loading1).visibility = View.GONE
            // Both the success and failure handlers are attached, and only the one matching the
            // result runs.
            result.success {
                val res = result.get();
                if (res.status == 200) {
                    TipView.instance?.show("支付成功")
                    activity.initMainView()
                    dialog.dismiss()
                } else {
                    TipView.instance?.show(res.msg, 1)
                }
            }
            result.failure {
                // This falls back to toString() when there is no localized message, so the check
                // below always has text.
                val localizedMessage = it.localizedMessage ?: it.toString()
                // A message containing "Unable to resolve host" is treated as lost connectivity,
                // and any other error as a server problem.
                if (localizedMessage?.contains("Unable to resolve host") == true) {
                    TipView.instance?.show("网络可能断开了", 1)
                } else {
                    TipView.instance?.show("服务器开小差了", 1)
                }
            }
        }
    }
}
