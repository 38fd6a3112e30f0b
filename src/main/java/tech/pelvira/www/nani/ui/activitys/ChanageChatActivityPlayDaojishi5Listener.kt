package tech.pelvira.www.nani.ui.activitys

import android.media.SoundPool

class ChanageChatActivityPlayDaojishi5Listener(private val soundID : Int) : SoundPool.OnLoadCompleteListener{
    /**
     * Plays soundID once, at volume 0.6 on both channels, without looping and at normal rate. It
     * ignores which sample loaded and its status.
     */
    override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int) {
        soundPool!!.play(soundID, 0.6f, 0.6f, 1, 0, 1f);
    }

}
