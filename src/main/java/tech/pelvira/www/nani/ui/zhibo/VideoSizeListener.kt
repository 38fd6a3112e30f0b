/*
 * Receives the player's video width and height changes and acts on none of them.
 */
package tech.pelvira.www.nani.ui.zhibo

import com.pili.pldroid.player.PLOnVideoSizeChangedListener

class VideoSizeListener : PLOnVideoSizeChangedListener {
    override fun onVideoSizeChanged(p0: Int, p1: Int) {
        //视频宽高回调

    }
}
