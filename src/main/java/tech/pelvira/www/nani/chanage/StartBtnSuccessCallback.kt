/*
 * On a successful response with status 200, it hides the start button and refreshes the list
 * adapter. Any other status shows the server's msg as a tip.
 */
package tech.pelvira.www.nani.chanage

import android.view.View

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class StartBtnSuccessCallback(
    private val result: Result<res_general, FuelError>,
    private val activity: ChanageChatActivity,
) : (res_general) -> Unit {
    override fun invoke(it: res_general) {
        // Reads the value from the stored Result, which here is the same res_general as the
        // parameter.
        val data = result.get()

        when (data.status) {
            200 -> {
                // GONE removes the button from layout as well as from view, and nothing in this
                // callback shows it again.
                activity.binding.startBtn.visibility = View.GONE
                activity.mainChanage.adapter?.notifyDataSetChanged()
            }

            else -> {
                util.showTip(
                    data.msg,
                    1
                )
            }
        }
    }
}
