/*
 * Handles a pick from a bottom-sheet menu shown by ChanageChatActivity. A confirming pick posts a
 * stop request built from the activity's chanageId and subData.status, and any other pick clears
 * the activity's isStoping flag at once. The sheet is dismissed on every pick, without waiting for
 * the request's answer.
 */
package tech.pelvira.www.nani.ui.activitys

import android.widget.Toast

import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList

class StopStreamingItemClickListener(private val activity: ChanageChatActivity) : OnItemClickListener{
    /**
     * Set on every click and never reset here, so once true it stays true for this listener's
     * life.
     */
    var chosen = false
    override fun onclick(text: String, index: Int) {
        chosen = true
        // Only the confirming choice sends the stop request; every other choice clears isStoping
        // and just closes the sheet.
        if (text != "是") activity.isStoping = false
        if (text == "是"){
            // quitType 2: the streaming is stopped early by the user
            Fuel.post(
                UrlList.CHANAGE + "/stop/" + activity.chanageId.toString(),
                listOf("status" to activity.subData.status, "quitType" to 2)
            ).responseObject<res_general> { req, res, result ->
                activity.isStoping = false
                // isStoping was cleared just above, before the result is read, so it drops on
                // success and failure alike. A reply whose status is not 200 shows the server's
                // msg, and a 200 shows nothing.
                result.success {
                    val res_general = result.get()
                    if (res_general.status != 200) {
                        Toast.makeText(activity, res_general.msg, Toast.LENGTH_SHORT).show()
                    }
                }
                // Covers request or parsing errors and shows a fixed message instead of any server
                // text.
                result.failure {
                    Toast.makeText(activity, "停止失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The post is asynchronous, so this runs before its callback and the sheet closes before
        // the server answers.
        activity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
    }

}
