/*
 * Handles the Fuel callback for the res_chanage request made for PersonalChannelActivity. On
 * status 200 with exactly one data entry, the entry goes to activity.initData1 along with isFirst
 * and needReset. On the first load, an entry that has a password and belongs to another member
 * first needs that password typed into a popPass dialog. Any other entry count, or cancelling the
 * dialog, finishes the activity, and a non-200 status or a failed request shows a message.
 */
package tech.pelvira.www.nani.chanage

import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickEdListener
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

internal class GetDataCallback(
    private val isFirst: Boolean,
    private val activity: PersonalChannelActivity,
    private val needReset: Boolean
) : (Request, Response, Result<res_chanage, FuelError>) -> Unit {
    override fun invoke(p1: Request, p2: Response, p3: Result<res_chanage, FuelError>) {
        when (p3) {
            is Result.Success -> {
                //加载数据

                val (bytes) = p3
                // The cast only restates the type of the destructured value.
                val s = bytes as res_chanage
                if (s.status == 200) {
                    // Only a one-element list loads, and an empty or longer list finishes the
                    // activity.
                    when (s.data.size) {

                        1 -> {
                            //有密码

                            if (!util.isEmpty(s.data[0].password) && isFirst) {
                                // The owner, matched by AppApplication.userinfo.id, loads without
                                // the prompt.
                                if(s.data[0].memberId != AppApplication.userinfo.id){
                                    // When the activity is destroyed or finishing, no dialog
                                    // appears and initData1 is not called.
                                    if (!activity.isDestroyed && !activity.isFinishing) {
                                        // Declared first so the listener can dismiss the dialog
                                        // that popPass returns.
                                        var dialog: AlertDialog? = null
                                        dialog = util.popPass(
                                            activity, activity.getString(R.string.qingshurusiwei), "",
                                            activity.getString(R.string.jinru),
                                            object : OnPassClickListener {
                                                override fun onclick(
                                                    text: String,
                                                    loadingB: WeakReference<LoadingButton>
                                                ) {
                                                    // A match dismisses the dialog and then loads, while
                                                    // a mismatch shows a tip and leaves the dialog open
                                                    // for another try.
                                                    if (text == s.data[0].password) {
                                                        dialog?.dismiss()
                                                        activity.initData1(s.data[0], isFirst, needReset)
                                                    } else {
                                                        util.showTip(activity.getString(R.string.mimacuowu))
                                                    }
                                                }
                                            }, object : OnItemClickEdListener {
                                                // Cancelling closes the activity, so the entry is
                                                // never shown.
                                                override fun onclick() {
                                                    activity.finish()
                                                }
                                            })
                                    }
                                }else{
                                    activity.initData1(s.data[0], isFirst,needReset)
                                }
                            } else {
                                // With no password, or when this is not the first load, the entry
                                // is applied directly.
                                activity.initData1(s.data[0], isFirst,needReset)

                            }

                        }

                        else -> {
                            activity.finish()
                        }

                    }


                } else {
                    // A non-200 status shows the server's msg at level 1, and the activity stays
                    // open.
                    util.showTip(s.msg,1)
                }


            }
            is Result.Failure -> {
                val ex = p3.error
                // A null message makes this false, so it falls through to the generic server
                // message.
                if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                    activity.myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                    return
                }
                activity.myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
            }

        }
    }
}
