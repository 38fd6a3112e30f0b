/*
 * Reports a failed qiangmai request with a tip, then asks the activity to repeat it. While restart
 * is below 3, it calls qiangmai again after 300 ms with the same status and restart plus one. For
 * example, a failure with restart 2 schedules an attempt with 3, and if that attempt fails, the
 * chain stops.
 */
package tech.pelvira.www.nani.chanage

import android.os.Handler
import android.os.Looper

import com.github.kittinunf.fuel.core.FuelError

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.util

internal class QiangmaiFailure(
        private val restart: Int,
        private val activity: ChanageChatActivity,
        private val status: Int
) : (FuelError) -> Unit {

    override fun invoke(it: FuelError) {
        val msg = it.localizedMessage ?: it.toString()
        when {
            // An unresolved host shows the localized network tip; any other error shows its own
            // message.
            msg.contains("Unable to resolve host") -> util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile),1)
            else -> util.showTip(msg)
        }
        // Retry up to three times after a short delay
        if (restart < 3) {
            // Posting to the main looper's Handler runs the retry on the UI thread, whatever
            // thread delivered this failure.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                activity.qiangmai(status, restart + 1)
            }, 300)
        }
    }
}
