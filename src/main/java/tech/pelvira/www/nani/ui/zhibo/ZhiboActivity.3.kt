package tech.pelvira.www.nani.ui.zhibo

import android.content.Intent
import android.os.PowerManager
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.pili.pldroid.player.PLMediaPlayer
import com.qiniu.pili.droid.streaming.AudioSourceCallback
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import com.qiniu.pili.droid.streaming.MediaStreamingManager
import com.qiniu.pili.droid.streaming.StreamStatusCallback
import com.qiniu.pili.droid.streaming.StreamingProfile
import com.qiniu.pili.droid.streaming.StreamingSessionListener
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagestatus
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.ui.fragments.deal.MakeDealActivity
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.VoiceButton

/**
 * Implements the streaming, player and keyboard callbacks itself, so the activity is the listener
 * passed to those components.
 */
class ZhiboActivity : BaseActivity(), AudioSourceCallback, StreamingSessionListener,
    StreamingStateChangedListener, StreamStatusCallback, MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe {
    var mProfile: StreamingProfile? = null
    var player: PLMediaPlayer? = null
    var session: MediaStreamingManager? = null
    lateinit var subData: chanage
    val camerasetting = CameraStreamingSetting()

    /**
     * is_finish >= 1 is checked before status, so a finished item never restarts playback even if
     * its status is 2. Other statuses change nothing. subData must be set before this runs, or the
     * lateinit read throws.
     */
    fun chanageStatus(item: chanagestatus) {
        if (item.is_finish >= 1) {
            findViewById<MyTextView>(R.id.startBtn).visibility = View.GONE
            AnimationUtil.downAnimation(findViewById<LinearLayout>(R.id.streamingBottom), 56)
            val bar = findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).bar
            bar.visibility = View.VISIBLE
            // An empty playUrl leaves the replay section hidden and no tap handler is attached.
            if (item.playUrl != "") {
                findViewById<LinearLayout>(R.id.huifang).visibility = View.VISIBLE

                // With canLook == 0, both audio and video replays send the tap to MakeDealActivity
                // with the chanage id instead of playing.
                if (subData.canLook == 0) {
                    findViewById<MyTextView>(R.id.huifangL).text = "查看回放需付费或开通会员"
                    if (subData.live_type == 0) {
                        findViewById<VoiceButton>(R.id.voiceBtn1).visibility = View.VISIBLE
                        findViewById<VoiceButton>(R.id.voiceBtn1).setGold(subData.gold)
                        findViewById<VoiceButton>(R.id.voiceBtn1).setOnClickListener {
                            val intent = Intent(this, MakeDealActivity::class.java)
                            intent.putExtra("chanage_id", subData.id)
                            startActivity(intent)
                        }
                    } else {
                        findViewById<ConstraintLayout>(R.id.videoPlay).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.videoPlay).setOnClickListener {
                            val intent = Intent(this, MakeDealActivity::class.java)
                            intent.putExtra("chanage_id", subData.id)
                            startActivity(intent)
                        }
                    }
                } else {
                    if (subData.live_type == 0) {
                        findViewById<VoiceButton>(R.id.voiceBtn1).visibility = View.VISIBLE
                        // Audio replay is handed to ChanageStatusRunnable on its own thread rather
                        // than the UI thread.
                        Thread(ChanageStatusRunnable(this, item)).start()
                    } else {
                        findViewById<ConstraintLayout>(R.id.videoPlay).visibility = View.VISIBLE
                        GlideUtil.loadImage(
                            this,
                            item.playUrl.replace("_encode", "") + UrlList.VIDEOATTR,
                            findViewById<ImageView>(R.id.image)
                        )
                        findViewById<ConstraintLayout>(R.id.videoPlay).setOnClickListener {
                            val intent = Intent(this, JiaoZiVideoPlayActivity::class.java)
                            intent.putExtra("url", item.playUrl)
                            startActivity(intent)
                        }
                    }
                }
            }
        } else if (item.status == 2) {
            findViewById<MyTextView>(R.id.startBtn).text = "结束"
            startPlay(item.pushUrl, item.liveUrl, item.live_type)
            // Only when isZhuchi() holds do the streaming controls slide up and the keyboard bar
            // hide. INVISIBLE keeps its layout space.
            if (isZhuchi()) {
                AnimationUtil.upAnimation(findViewById<LinearLayout>(R.id.streamingBottom), 56)
                val bar = findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).bar
                bar.visibility = View.INVISIBLE
            }

            // Stored after startPlay, so startPlay works from the item's live_type, not the
            // previous one in subData.
            subData.live_type = item.live_type
        }
    }

    /**
     * The null checks on session and player make repeated status-2 updates start at most one
     * pusher or player. An empty URL starts nothing.
     */
    fun startPlay(pushUrl: String, liveUrl: String, live_type: Int) {
        if (isZhuchi()) {
            if (pushUrl != "" && session == null) {
                initEncodingProfile(live_type, pushUrl)
                if (live_type == 1) {
                    findViewById<ConstraintLayout>(R.id.streamingDiv).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.cameraB).setOnClickListener {
                        session?.switchCamera()
                    }
                    // Each beauty slider runs 0..1000 and maps to 0.0..1.0, e.g. progress 250
                    // gives 0.25. Every listener edits the shared camerasetting.faceBeautySetting,
                    // so the other two values are kept on each update.
                    findViewById<SeekBar>(R.id.slider1).max = 1000
                    findViewById<SeekBar>(R.id.slider1).progress = 0
                    findViewById<SeekBar>(R.id.slider1).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                            val faceBeautySetting = camerasetting.faceBeautySetting
                            faceBeautySetting.beautyLevel = progress / 1000.0f
                            session?.updateFaceBeautySetting(faceBeautySetting)
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar) {

                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar) {

                        }
                    })
                    findViewById<SeekBar>(R.id.slider2).max = 1000
                    findViewById<SeekBar>(R.id.slider2).progress = 0
                    findViewById<SeekBar>(R.id.slider2).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                            val faceBeautySetting = camerasetting.faceBeautySetting
                            faceBeautySetting.whiten = progress / 1000.0f
                            session?.updateFaceBeautySetting(faceBeautySetting)
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar) {

                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar) {

                        }
                    })
                    findViewById<SeekBar>(R.id.slider3).max = 1000
                    findViewById<SeekBar>(R.id.slider3).progress = 0
                    findViewById<SeekBar>(R.id.slider3).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                            val faceBeautySetting = camerasetting.faceBeautySetting
                            faceBeautySetting.redden = progress / 1000.0f
                            session?.updateFaceBeautySetting(faceBeautySetting)
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar) {

                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar) {

                        }
                    })
                }
            }
        } else {
            if (liveUrl != "" && player == null) {
                if (live_type == 1) {
                    findViewById<ConstraintLayout>(R.id.playerDiv).visibility = View.VISIBLE
                    // For video, the player is only built once the surface exists. It is released
                    // from the surface in surfaceDestroyed so nothing renders to a dead surface.
                    findViewById<SurfaceView>(R.id.playerView).holder.addCallback(object : SurfaceHolder.Callback {
                        override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {

                        }

                        override fun surfaceDestroyed(holder: SurfaceHolder?) {
                            if (player != null) {
                                player?.setDisplay(null)
                            }
                        }

                        override fun surfaceCreated(holder: SurfaceHolder?) {
                            initPlayer(liveUrl, holder)
                        }
                    })
                } else {
                    // Non-video streams need no surface, so the player starts right away.
                    initPlayer(liveUrl)
                }
            }
        }
    }

    /**
     * The prepared listener is set before prepareAsync so start() runs as soon as preparation
     * completes.
     */
    fun initPlayer(liveUrl: String, holder: SurfaceHolder? = null) {
        player = PLMediaPlayer(this)
        player?.setOnPreparedListener {
            player?.start()
        }
        player?.setDataSource(liveUrl)
        // holder only decides whether a display is attached. The surface itself is always taken
        // from playerView.
        if (holder != null && player != null) {
            player?.setDisplay(findViewById<SurfaceView>(R.id.playerView).holder)
        }
        player?.setOnErrorListener {
            findViewById<MyTextView>(R.id.videoStatus).text = "播放停止"
            findViewById<MyTextView>(R.id.videoStatus).visibility = View.VISIBLE
            // Returning true marks the error as handled.
            true
        }
        player?.prepareAsync()
        player?.setOnVideoSizeChangedListener(InitPlayerVideoSizeListener())
        player?.setOnInfoListener(InitPlayerInfoListener(this))
        // A partial wake lock keeps the CPU running during playback while the screen is off.
        player?.setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
    }

}
