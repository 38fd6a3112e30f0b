/*
 * Writes the pusher's current rate into netStatus, using the audio bitrate when subData.live_type
 * is 0 and the video bitrate otherwise.
 */
package tech.pelvira.www.nani.ui.zhibo

import com.qiniu.pili.droid.streaming.StreamingProfile
import java.math.BigDecimal
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.MyTextView

class StreamStatusRunnable(val status: StreamingProfile.StreamStatus, val activity: ZhiboActivity) : Runnable {
    override fun run() {
        if (activity.subData.live_type == 0) {
            // Dividing by 8192 as a double and rounding half up to two places turns 100000 into
            // 12.20703125 and then 12.21.
            val speed = BigDecimal(status.audioBitrate.toDouble() / 8192).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            activity.findViewById<MyTextView>(R.id.netStatus).setText(speed + "kb/s")
        } else {
            val speed =  BigDecimal(status.videoBitrate.toDouble() / 8192).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            activity.findViewById<MyTextView>(R.id.netStatus).setText(speed + "kb/s")
        }
    }
}
