/*
 * Handles a /bugRoom reply by repeating the admission check, using qiandao and canCome from the
 * reply's first entry. On status 200 it cancels the purchase dialog and shows a non-cancelable
 * success dialog. It then acts like GetDataHandler's first-load path: it finishes the activity,
 * shows the purchase dialog again, or admits the user. Each further purchase attempt builds
 * another GetDataSuccessHandler, so the cycle repeats until canCome is neither 1 nor 2 or the user
 * leaves. Any other status toasts the reply's msg.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.chanage.MainChanageFragment
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.widget.MyTextView

/**
 * data is the original room reply. It supplies room_cards for the button label and the entry
 * stored on admission.
 */
class GetDataSuccessHandler(
    private val fragment: MainChanageFragment,
    private val result1: Result<res_general, FuelError>,
    private val alertDialog: AlertDialog,
    private val data: res_chanage
) : (res_general) -> Unit {
    override fun invoke(value: res_general) {
        // The value argument is not read. The payload comes from result1, the same Success result
        // this handler is passed to.
        val data1 = result1.get()
        if (data1.status == 200) {
            // The purchase dialog is cancelled first, so the success dialog and any new purchase
            // dialog do not stack on it.
            alertDialog.cancel()
            if (fragment.context != null) {
                val dialog = AlertDialog.Builder(fragment.context!!).setCancelable(false).create()
                dialog.show()
                val window = LayoutInflater.from(fragment.context!!)
                    .inflate(R.layout.bug_room_success_dialog, null)
                window.findViewById<MyTextView>(R.id.exitView)
                    .setOnClickListener {
                        // The success dialog's exit button only closes that dialog. It does not
                        // finish the activity or change the steps below.
                        dialog.cancel()
                    }
                dialog.setContentView(window)
            }

            // Requires the reply's data to hold at least one entry.
            if (data1.data[0].qiandao == 1) {
                fragment.myToast("签到成功")
            }

            // Same three-way rule as the first load: 2 finishes, 1 asks for purchase again, and
            // any other value admits.
            if (data1.data[0].canCome == 2) {
                fragment.myToast("已经退票了")
                fragment.activity!!.finish()
            } else if (data1.data[0].canCome == 1) {
                if (fragment.context != null) {
                    val alertDialog1 =
                        AlertDialog.Builder(fragment.context!!).setCancelable(false).create()
                    alertDialog1.show()
                    val window1 =
                        LayoutInflater.from(fragment.context!!).inflate(R.layout.can_inroom, null)
                    alertDialog1.setContentView(window1)
                    //退出直播间
                    window1.findViewById<MyTextView>(R.id.exitView).setOnClickListener {
                        alertDialog1.dismiss()
                        fragment.activity!!.finish()
                    }
                    //前往购票
                    window1.findViewById<LinearLayout>(R.id.goBuyView).setOnClickListener {
                        fragment.startActivity(Intent(fragment.context, WebActivity::class.java).apply {
                            this.putExtra("type", "会员中心")
                        })
                        alertDialog1.dismiss()
                        fragment.activity!!.finish()
                    }
                    //支付
                    window1.findViewById<MyTextView>(R.id.zhifuBtn)
                        .apply {
                            // The label uses room_cards from the original reply, so it shows the
                            // count as it was at first load.
                            if (data.data[0].room_cards > 0) {
                                this.text = "使用一张房卡"
                            }
                        }
                        .setOnClickListener {
                            // Same guard against repeat taps as the first purchase button. The
                            // reply callback re-enables it.
                            it.isEnabled = false
                            Fuel
                                .post(
                                    UrlList.CHANAGE + "/bugRoom",
                                    listOf(
                                        "chanageId" to fragment.chanageId
                                    )
                                ).response(object : ResponseDeserializable<res_general> {
                                    private var gson = Gson()
                                    override fun deserialize(reader: Reader): res_general {
                                        val tp = GetDataResponseType().type
                                        return gson.fromJson<res_general>(
                                            reader,
                                            tp
                                        )
                                    }
                                }) { _, _, result1 ->
                                    it.isEnabled = true
                                    // Each success builds a new handler around alertDialog1, so
                                    // the next success cancels that dialog rather than the one
                                    // already cancelled.
                                    result1.success(
                                        GetDataSuccessHandler(
                                            fragment,
                                            result1,
                                            alertDialog1,
                                            data
                                        )
                                    )
                                    result1.failure(GetDataFailureTip)
                                }
                        }
                }
            } else {
                // Admission stores the original room entry, not the /bugRoom entry, before
                // building the main view.
                fragment.subData = data.data[0]
                fragment.initMainView()
            }
        } else {
            // On a non-200 status the purchase dialog stays open, and the re-enabled button allows
            // another try.
            fragment.myToast(data1.msg)
        }
    }
}
