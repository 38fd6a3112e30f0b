/*
 * Shows the duration as "mm:ss" and wires voiceBtn1 so that each tap resolves a proxy URL for
 * playUrl and starts fuqiuVoice playback with the duration truncated to an integer.
 */
package tech.pelvira.www.nani.ui.activitys

import android.widget.LinearLayout
import android.widget.TextView

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.fuqiuVoice

internal class ChanageStatusUiTask(val activity: ChanageChatActivity, private val fenStr: String,
                                   private val miaoStr: String,
                                   private val durationT: kotlin.Float
) : Runnable {
    override fun run() {
        activity.findViewById<TextView>(R.id.time_duration).text = "$fenStr:$miaoStr"
        activity.findViewById<LinearLayout>(R.id.voiceBtn1).setOnClickListener {
            val proxyUrl = AppApplication.instance.getProxy(activity)
                    .getProxyUrl(activity.subData.playUrl, true)
            // The safe call skips playback silently when instance is null.
            fuqiuVoice.instance?.start(proxyUrl, durationT.toInt())
        }
    }
}
