/*
 * Handles a failed qiangmai request for a PersonalChannelActivity. It shows a fixed tip for
 * host-resolution errors and the error text otherwise. While restart is below 3, it calls
 * activity.qiangmai again after 300 ms, with the same status and restart+1.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.os.Handler
import android.os.Looper

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.utils.util

class QiangmaiRetryHandler(private val restart: Int,private val activity:PersonalChannelActivity,private val status:Int) : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        if (it.localizedMessage?.contains("Unable to resolve host") == true) {
            util.showTip("网络可能断开了",1)
        } else {
            util.showTip(it.localizedMessage)
        }
        // retry up to three times after a short delay
        if (restart < 3) {
            Handler(Looper.getMainLooper()).postDelayed({
                activity.runOnUiThread {
                    activity.qiangmai(status,restart+1)
                }
            },300)
        }
    }
}
