/*
 * Acts on a successful res_general by its status code. A status of 200 refreshes the mainChanage
 * list adapter, and any other status shows the server's msg as a tip.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class MainViewFirstSuccessCallback(
    private val result: Result<res_general, FuelError>,
    private val activity: ChanageChatActivity,
) : (res_general) -> Unit {
    override fun invoke(it: res_general) {
        // Reads the value from the stored Result. On this success path it is the same object as
        // the parameter.
        val data = result.get()

        when (data.status) {
            200 -> {
                // If there is no adapter, nothing is refreshed.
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
