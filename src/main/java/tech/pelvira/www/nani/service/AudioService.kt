/*
 * Plays one audio URL at a time through a single shared MediaPlayer and tracks which CircleRing2
 * item owns playback. play() either toggles pause and resume for the same item or tears down the
 * old player and prepares a new one asynchronously. onPrepared then starts playback, and
 * onCompletion tears it down.
 */
package tech.pelvira.www.nani.service

import android.media.MediaPlayer
import android.util.Log
import android.widget.Toast
import kotlin.LazyThreadSafetyMode
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.utils.CircleRing2

class AudioService : MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    var mediaPlayer: MediaPlayer? = null
    var currentItem: CircleRing2? = null
    var status: Int = 0 //1,播放中 2,暂停 3,停止
    override fun onCompletion(mp: MediaPlayer?) {
        // The player is released before the item is signalled, so the next play() builds a fresh
        // MediaPlayer.
        stop()
        currentItem?.startOrStop(1)
    }

    override fun onPrepared(mp: MediaPlayer?) {
        start()
    }

    companion object {
        @get:JvmName("instance")
        val instance: AudioService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AudioService() }

        @JvmStatic
        fun getInstance() = instance
    }

    private fun start() {
        mediaPlayer?.start()
        currentItem?.startOrStop(0)
        status = 1
    }


    fun stop() {
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer = null
        status = 3
    }

    /**
     * Same teardown as stop(), but status goes to 0 instead of 3.
     */
    fun release() {
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer = null
        status = 0
    }

    fun pause() {
        mediaPlayer?.pause()
        status = 2
    }

    fun play(play_voice: CircleRing2, url: String) {
        if (url == "") {
            val toast =
                Toast.makeText(AppApplication.instance.applicationContext, "链接不存在", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // For the same item, status 1 pauses and status 2 resumes through replay(). Any other
        // status falls through and restarts from scratch. A different item gets code 1 before
        // ownership moves.
        currentItem?.also { currentItem ->
            if (currentItem == play_voice) {
                Log.e("test001", "$status")
                if (status == 1) {
                    this@AudioService.currentItem?.startOrStop(2)
                    pause()
                    return
                }
                if (status == 2) {
                    this@AudioService.currentItem?.startOrStop(3)
                    replay()
                    return
                }
            } else {
                this@AudioService.currentItem?.startOrStop(1)
            }
        }
        this.currentItem = play_voice

        // The old player is freed before the new one is built, so only one instance holds
        // resources.
        mediaPlayer?.also { mediaPlayer ->
            mediaPlayer.reset()
            mediaPlayer.release()
            this.mediaPlayer = null
        }
        status = 0
        this.mediaPlayer = MediaPlayer().apply {
            setOnPreparedListener(this@AudioService)
            setOnCompletionListener(this@AudioService)
            // If setDataSource throws, prepareAsync is skipped and status stays 0.
            try {
                setDataSource(url)
                prepareAsync()
                // Status stays idle until onPrepared calls start().
                currentItem?.startOrStop(5)
            } catch (e: Exception) {
                val toast = Toast.makeText(
                    AppApplication.instance.applicationContext,
                    "播放失败",
                    Toast.LENGTH_SHORT
                )
                toast.show()
            }

        }
    }


    /**
     * Resumes the existing player without preparing it again; play() calls this only at status 2.
     */
    fun replay() {
        mediaPlayer?.start()
        status = 1
    }
}
