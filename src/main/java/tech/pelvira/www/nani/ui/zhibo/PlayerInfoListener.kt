/*
 * Reacts to player info events by toggling the videoStatus loading label and refreshing the
 * netStatus rate text. Each event first sets the label's visibility by event code. Then, if the
 * activity has a player, it writes a rate chosen by subData.live_type: the audio bitrate when it
 * is 0, the video bitrate otherwise.
 */
package tech.pelvira.www.nani.ui.zhibo

import android.util.Log
import android.view.View
import com.pili.pldroid.player.PLOnInfoListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.MyTextView

class PlayerInfoListener(val activity: ZhiboActivity) : PLOnInfoListener {
    override fun onInfo(what: Int, extra: Int) {
        //播放器信息回调，更新加载状态和码率显示
        Log.i(activity.TAG, "OnInfo, what = " + what.toString() + ", extra = " + extra.toString())
        // Codes not listed leave the label unchanged, while the rate text below is updated for
        // every code.
        when (what) {
            3 -> activity.findViewById<MyTextView>(R.id.videoStatus).visibility = View.GONE
            10002 -> activity.findViewById<MyTextView>(R.id.videoStatus).visibility = View.GONE
            // 开始缓冲
            701 -> {
                activity.findViewById<MyTextView>(R.id.videoStatus).visibility = View.VISIBLE
                activity.findViewById<MyTextView>(R.id.videoStatus).setText("加载中")
            }
            // 缓冲结束
            702 -> activity.findViewById<MyTextView>(R.id.videoStatus).visibility = View.GONE
        }
        val player = activity.player
        if (player != null) {
            if (activity.subData.live_type == 0) {
                // Integer division truncates: an audioBitrate of 262144 gives 262144/1024 = 256,
                // then 256/8 = 32, shown as 32kb/s.
                val speed = (player.audioBitrate / 1024 / 8).toString() + "kb/s"
                activity.runOnUiThread { activity.findViewById<MyTextView>(R.id.netStatus).setText(speed) }
            } else {
                val speed = (player.videoBitrate / 1024 / 8).toString() + "kb/s"
                activity.runOnUiThread { activity.findViewById<MyTextView>(R.id.netStatus).setText(speed) }
            }

        }
    }
}
