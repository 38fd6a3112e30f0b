/*
 * Handles the room-data reply for the fragment and decides whether the user may stay. It acts only
 * on a status-200 reply with exactly one entry. On the first load, that entry's canCome value does
 * one of three things: it finishes the activity, it opens a non-cancelable dialog offering exit, a
 * WebActivity page or a POST to /bugRoom, or it stores the entry and builds the main view. Later
 * loads only store the entry, optionally reset status and reload the parent's data. The /bugRoom
 * reply goes to GetDataSuccessHandler or GetDataFailureTip.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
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
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

/**
 * isFirst selects the path that checks qiandao and canCome. needReset is read only on the other
 * path, where it decides whether resetStatus runs.
 */
class GetDataHandler(
    private val isFirst: Boolean,
    private val fragment: MainChanageFragment,
    private val needReset: Boolean
) : (Request, Response, Result<res_chanage, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_chanage, FuelError>) {
        when (result) {
            is Result.Success -> {
                val data = result.value
                if (data.status == 200) {
                    // The size == 1 test already implies isNotEmpty. A list of zero entries or of
                    // two or more entries both reach the room-missing branch and finish the
                    // activity.
                    if (data.data.isNotEmpty() && data.data.size == 1) {
                        if (isFirst) {
                            // The sign-in toast does not depend on canCome and runs first, so a
                            // user can see it and then be sent away by canCome 2.
                            if (data.data[0].qiandao == 1) {
                                fragment.myToast("签到成功")
                            }
                            // canCome 2 ends the screen and 1 blocks with a purchase dialog. Any
                            // other value, such as 0, admits the user through the final else.
                            if (data.data[0].canCome == 2) {
                                fragment.myToast("已经退票了")
                                fragment.activity?.finish()
                            } else if (data.data[0].canCome == 1) {
                                // With no context the dialog is skipped. For canCome 1 nothing
                                // else then happens: subData is not set and initMainView is not
                                // called.
                                if (fragment.context != null) {
                                    // setCancelable(false) keeps a back press from dismissing the
                                    // dialog, so the user leaves it only through its buttons.
                                    val alertDialog =
                                        AlertDialog.Builder(fragment.context!!).setCancelable(false)
                                            .create()
                                    alertDialog.show()
                                    val window = LayoutInflater.from(fragment.context!!).inflate(
                                        R.layout.can_inroom,
                                        null
                                    )
                                    alertDialog.setContentView(window)
                                    //退出直播间
                                    window.findViewById<MyTextView>(R.id.exitView).setOnClickListener {
                                        alertDialog.dismiss()
                                        fragment.activity?.finish()
                                    }
                                    //前往购票
                                    window.findViewById<LinearLayout>(R.id.goBuyView)
                                        .setOnClickListener {
                                            // The purchase link opens WebActivity and, like the
                                            // exit button, then dismisses the dialog and finishes
                                            // the host activity, so neither button returns to this
                                            // room.
                                            fragment.startActivity(
                                                Intent(
                                                    fragment.context,
                                                    WebActivity::class.java
                                                ).apply {
                                                    this.putExtra("type", "会员中心")
                                                }
                                            )
                                            alertDialog.dismiss()
                                            fragment.activity?.finish()
                                        }
                                    //支付
                                    window.findViewById<MyTextView>(R.id.zhifuBtn)
                                        .apply {
                                            // Only the label changes when room_cards is positive.
                                            // The POST below carries only chanageId either way.
                                            if (data.data[0].room_cards > 0) {
                                                this.text = "使用一张房卡"
                                            }
                                        }.setOnClickListener {
                                            // Disabling the button stops repeat taps from sending
                                            // several /bugRoom posts at once. The reply callback
                                            // re-enables it, on success or failure.
                                            it.isEnabled = false
                                            Fuel
                                                .post(
                                                    UrlList.CHANAGE + "/bugRoom",
                                                    listOf(
                                                        "chanageId" to fragment.chanageId
                                                    )
                                                ).response(object : ResponseDeserializable<res_general> {
                                                    // The TypeToken subclass supplies the full
                                                    // res_general type to Gson for parsing the /bugRoom
                                                    // body.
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
                                                    // success and failure each run only for their
                                                    // matching Result case, so one handler fires per
                                                    // reply. The success handler gets the original room
                                                    // data so it can reuse room_cards and the entry.
                                                    result1.success(
                                                        GetDataSuccessHandler(
                                                            fragment,
                                                            result1,
                                                            alertDialog,
                                                            data
                                                        )
                                                    )
                                                    result1.failure(GetDataFailureTip)
                                                }
                                        }
                                }
                            } else {
                                // The entry is stored before initMainView so it is already set
                                // when the view is built.
                                fragment.subData = data.data[0]
                                fragment.initMainView()
                            }
                        } else {
                            // Refresh path: subData is replaced on each call, and qiandao and
                            // canCome are not checked here.
                            fragment.subData = data.data[0]
                            if (needReset)
                                fragment.resetStatus(fragment.subData)
                            // When parentActivity is null, the reload is skipped.
                            fragment.parentActivity?.initCollData()
                        }
                    } else {
                        fragment.myToast("房间不存在")
                        fragment.activity?.finish()
                    }
                } else {
                    // A non-200 status shows the server's msg and leaves the fragment open.
                    util.showTip(data.msg, 1)
                }
            }
            is Result.Failure -> {
                // Transport errors are split by message text. Only a host-resolution failure gets
                // the network toast, and any other error gets the server toast.
                if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                    fragment.myToast("网络可能断开了")
                } else {
                    fragment.myToast("服务器开小差了")
                }
            }
        }
    }
}
