/*
 * Handles a failed qiangmai request by showing a tip, then calls qiangmai again with the same
 * status and restart plus one, so a first call made with restart 0 is retried at most three times.
 */
package tech.pelvira.www.nani.chanage

import android.os.Handler
import android.os.Looper

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

@Suppress("MagicNumber")
class QiangmaiErrorHandler(val restart: Int, val activity: PersonalChannelActivity, val status: Int) : (FuelError) -> Unit {
    override fun invoke(error: FuelError) {
        // A host-resolution failure shows a fixed localized network message instead of the raw
        // error text.
        if (error.localizedMessage?.contains("Unable to resolve host") == true) {
            util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
        } else {
            util.showTip(error.localizedMessage)
        }

        // Retry up to three times, shortly after on the main thread
        if (restart < 3) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                activity.qiangmai(status, restart + 1)
            }, 300)
        }
    }


}
