/*
 * Copies every SeekBar progress value, from the user or from code, into the fuqiu instance's
 * voice, and does nothing when getInstance returns null.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.widget.SeekBar
import tech.pelvira.www.nani.widget.fuqiu

class VoiceSeekListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        fuqiu.getInstance()?.voice = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
