/*
 * Writes every seek bar progress value into the zhuchiBack property of fuqiu.instance, including
 * changes not made by the user; touch start and stop are ignored.
 */
package tech.pelvira.www.nani.chanage

import android.widget.SeekBar
import tech.pelvira.www.nani.widget.fuqiu

class ZhuchiSeekListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // When fuqiu.instance is null, the value is dropped.
        fuqiu.instance?.zhuchiBack = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
