/*
 * A background task measures the audio duration of a chanagestatus item, then fills voiceBtn1 with
 * that duration and the item's playUrl on the UI thread.
 */
package tech.pelvira.www.nani.ui.zhibo

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.chanagestatus
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.widget.VoiceButton

internal class ChanageStatusTask(private val activity: ZhiboActivity, private val item: chanagestatus) :
        Runnable {
    public override fun run() {


        // The duration is read through the app's proxy URL, while the button keeps the raw
        // playUrl.
        val proxyUrl = AppApplication.getInstance().getProxy(activity).getProxyUrl(item.playUrl, true)
        val audioDuration = MediaUtil.getAudioDuration(proxyUrl)

        // The view updates are posted here because run() itself is not tied to the UI thread.
        activity.runOnUiThread {
            activity.findViewById<VoiceButton>(R.id.voiceBtn1).setDuration(audioDuration.toString());
            activity.findViewById<VoiceButton>(R.id.voiceBtn1).url = item.playUrl;
        }


    }
}
