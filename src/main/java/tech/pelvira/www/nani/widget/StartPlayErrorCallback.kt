/*
 * Applies the start condition used by StartPlayCallback, but tests the V2TXLivePlayer given at
 * construction instead of audioMixer.player.
 */
package tech.pelvira.www.nani.widget

import android.content.Context

import com.tencent.live2.V2TXLivePlayer

internal class StartPlayErrorCallback(
    private val livePlayer: V2TXLivePlayer?,
    private val audioMixer: fuqiu,
) : (Context) -> Unit {
    override fun invoke(ctx: Context) {
        when {
            // livePlayer is fixed at construction, so a newer player held by audioMixer is not
            // checked here.
            livePlayer != null && livePlayer.isPlaying() == 0
                    && !audioMixer.isRtc && !audioMixer.isConnected -> audioMixer.startPlay(true)
        }
    }
}
