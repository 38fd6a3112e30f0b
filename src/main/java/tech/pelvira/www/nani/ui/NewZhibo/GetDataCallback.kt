/*
 * Handles the reply to a channel data request for PersonalChannelActivity. On status 200, a single
 * entry either opens a password dialog or goes straight to activity.initData1, with isFirst and
 * needReset passed through unchanged. Any other entry count closes the activity. A non-200 status
 * shows the server message. A transport failure shows a toast, chosen by whether the host name
 * could be resolved.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import androidx.appcompat.app.AlertDialog

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

import kotlin.jvm.internal.Ref

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.utils.util

/**
 * isFirst decides whether the password prompt can appear at all. Both flags are then forwarded,
 * either to initData1 or to GetDataPassListener.
 */
internal class GetDataCallback(
    private val isFirst: Boolean,
    private val activity: PersonalChannelActivity,
    private val needReset: Boolean
) : (Request, Response, Result<res_chanage, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_chanage, FuelError>) {
        when (result) {
            is Result.Success -> {
                val res1 = result.value
                if (res1.status == 200) {
                    // Only exactly one entry counts as a channel. An empty list, or two or more
                    // entries, reaches the else branch and finishes the activity.
                    when (res1.data.size) {
                        1 -> {
                            //是一个人的
                            //首次进入就有密码就要弹窗
                            if (!util.isEmpty(res1.data[0].password) && isFirst && res1.data[0].memberId != AppApplication.userinfo.id) {
                                // The dialog is only built while the activity is alive. Otherwise
                                // this reply is dropped, and initData1 is not called either.
                                if (!activity.isDestroyed && !activity.isFinishing) {
                                    // The listener receives the holder so it can dismiss the dialog created below
                                    val dialog = Ref.ObjectRef<AlertDialog>()
                                    // The pass listener receives the same entry and both flags
                                    // that initData1 would otherwise get.
                                    dialog.element =
                                        util.popPass(activity, "请输入4位密码",  "",
                                        "进入",GetDataPassListener(res1, dialog,activity, isFirst, needReset),
                                            GetDataEditListener(activity)
                                            )
                                }
                            } else {
                                activity.initData1(res1.data[0], isFirst, needReset)
                            }
                        }
                        else -> {
                            activity.finish()
                        }
                    }
                } else {
                    util.showTip(res1.msg, 1)
                }
            }
            is Result.Failure -> {
                // Falls back to toString when there is no localized message, so the substring
                // check below always has text.
                val err = result.error.localizedMessage ?: result.error.toString()

                // A host-resolution failure is reported as a lost network; every other failure
                // gets the generic server toast.
                if (err.contains("Unable to resolve host")) {
                    activity.myToast("网络可能断开了")
                } else {
                    activity.myToast("服务器开小差了")
                }
            }
        }
    }
}
