/*
 * Forwards each progress change of a SeekBar, from the user or from code, to setEar on fuqiu's
 * instance, if one exists.
 */
package tech.pelvira.www.nani.chanage

import android.widget.SeekBar
import tech.pelvira.www.nani.widget.fuqiu

internal class PopShEarListener : SeekBar.OnSeekBarChangeListener {

    /**
     * Touch start and stop are ignored, so only onProgressChanged has an effect.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        fuqiu.instance?.setEar(progress)
    }
}
