/*
 * Computes the audio length of the activity's playUrl, splits it into zero-padded minute and
 * second strings, and posts them with the raw duration to ChanageStatusUiTask on the UI thread.
 */
package tech.pelvira.www.nani.ui.activitys

import org.webrtc.ali.ThreadUtils

import tech.pelvira.www.nani.utils.MediaUtil

internal class ChanageStatusTask(private val activity: ChanageChatActivity) : Runnable {
    override fun run() {
        val duration = MediaUtil.getAudioDuration(activity.subData.playUrl)
        // For example, 125 gives minutes 2 → "02" and seconds 5 → "05"; values of 10 or more are
        // left unpadded.
        val fen: String = (duration /60).toInt().run {
            if (this < 10) {
                "0" + this.toString()
            } else {
                this.toString()
            }
        }
        val miao: String = (duration % 60).toInt().run {
            if (this < 10) {
                "0" + this.toString()
            } else {
                this.toString()
            }
        }
        ThreadUtils.runOnUiThread(ChanageStatusUiTask(activity, fen, miao, duration))
    }
}
