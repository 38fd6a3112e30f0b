/*
 * Calls audioMixer.startPlay(true) only when its player exists, isPlaying() returns 0, and neither
 * isRtc nor isConnected is set.
 */
package tech.pelvira.www.nani.widget

import android.content.Context

internal class StartPlayCallback(
    private val audioMixer: fuqiu,
) : (Context) -> Unit {
    override fun invoke(context: Context) {
        val player = audioMixer.player
        when {
            player != null && player.isPlaying() == 0
                    && !audioMixer.isRtc && !audioMixer.isConnected -> audioMixer.startPlay(true)
        }
    }
}
