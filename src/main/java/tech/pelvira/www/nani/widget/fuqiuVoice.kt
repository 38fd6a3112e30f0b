/*
 * A floating audio bar: start() attaches this view through FloatingView once, makes a fresh
 * MediaPlayer and lets play() prepare the URL asynchronously, and the prepared callback starts
 * playback. While the view is attached, a Timer ticks every second on its own thread and, only
 * during playback and when no drag is in progress, posts to a main-looper Handler that moves the
 * seek bar and time label. The status field is the state shared by the play button, seek bar,
 * speed popup, completion listener and timer tick. onlyPlay and onlyPlay1 play a URL with the
 * floating view removed, and close and close1 end them.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.zyyoona7.popup.EasyPopup

import java.util.Timer
import java.util.TimerTask

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.floatingview.FloatingMagnetView
import tech.pelvira.www.nani.floatingview.FloatingView
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class fuqiuVoice : FloatingMagnetView {


    var url = ""
    var audioPlayer: MediaPlayer? = null
    /**
     * Length in seconds: it becomes the slider max and is formatted by getTime, so seeking
     * multiplies by 1000 to get milliseconds.
     */
    var totalTime: Int = 0
    /**
     * A cancelled Timer cannot be scheduled again, so onAttachedToWindow and start each make a new
     * one.
     */
    lateinit var timer: Timer
    /**
     * True only while the user drags the slider, so timer ticks do not move the thumb under the
     * finger.
     */
    var isSlide: Boolean = false
    var status = 0 //0代表未开始，1代表播放中，2代表暂停中，3代表播放完毕
    /**
     * Set only by reStartPlay, which runs once preparation has finished; the speed menu refuses
     * changes until then.
     */
    var isPrepared = false
    var listener: OnItemStatusClickListener? = null
    /**
     * Marks the looping playback started by onlyPlay1; close1 acts only while it is set.
     */
    var isRepeat = false

    /**
     * These labels build the popup buttons and are matched again in the speed when-block, so a new
     * entry needs its own branch there.
     */
    val categoryList = arrayListOf("1x", "1.5x", "2x", "2.5x")

    constructor(context: Context) : this(context, null)


    /**
     * Stops the ticks once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The first tick runs at once, then one every 1000 ms.
        timer = Timer()
        timer.schedule(myTimer(), 0, 1000)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {

        // All findViewById lookups in this class rely on the ids in this inflated layout.
        View.inflate(context, R.layout.fuqiu_voice, this)
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener { hide() }
        // Status 1 pauses, 2 resumes and 3 restarts from the saved url; status 0, idle or still
        // loading, ignores the tap.
        findViewById<ImageView>(R.id.playBtn).setOnClickListener {
            if (status == 1) {
                pause()
            } else if (status == 2) {
                rePlay()
            } else if (status == 3) {
                start(url, totalTime)
            }
        }
        findViewById<MyTextView>(R.id.rate).setOnClickListener {
            // The popup needs an activity, so with no top activity no menu opens.
            val topActivity = ActivityUtil.instance.topActivity ?: return@setOnClickListener
            val view = popupView(topActivity, false)

            for (i in categoryList.indices) {
                val menuButton = TextView(context)
                menuButton.text = categoryList[i]
                menuButton.gravity = Gravity.CENTER
                menuButton.setTextColor(context.getColor(R.color.mainBlack))
                menuButton.layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        45.dp2px(context),
                        0f
                    )
                menuButton.setOnClickListener {
                    // A speed change is applied only while playing or paused after preparation;
                    // with no player the tap just closes the popup.
                    audioPlayer?.let { player ->
                        if ((status != 1 && status != 2) || !isPrepared) {
                            util.showTip("尚未开始播放")
                        } else {
                            // The current params are read, only the speed is changed and they are
                            // written back; choosing "1.5x" sets 1.5f and the label to "1.5x". The
                            // setter can throw, which shows a tip instead.
                            val playbackParams = player.playbackParams
                            when (categoryList[i]) {
                                "1x" -> playbackParams.setSpeed(1.0f)
                                "1.5x" -> playbackParams.setSpeed(1.5f)
                                "2x" -> playbackParams.setSpeed(2.0f)
                                "2.5x" -> playbackParams.setSpeed(2.5f)
                            }
                            try {
                                player.playbackParams = playbackParams
                                findViewById<MyTextView>(R.id.rate).text = categoryList[i]
                                // changing the speed resumes a paused player
                                if (status == 2) {
                                    findViewById<ImageView>(R.id.playBtn).setImageResource(R.drawable.video_pause)
                                    status = 1
                                }
                            } catch (e: Exception) {
                                util.showTip("设置失败")
                            }
                        }
                    }
                    // The popup closes on every button tap, whether or not the speed changed.
                    mCirclePop?.dismiss()
                }
                view.addSubview(menuButton)
            }

            mCirclePop = EasyPopup
                .create()
                .setContentView(view)
                .setAnimationStyle(R.style.RightBottomPopAnim)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                //控制透明度的值
                .setDimValue(0.3f)
                .apply()

            mCirclePop?.showAtAnchorView(findViewById<MyTextView>(R.id.rate), 1, 3, 0, 0)
        }


        findViewById<SeekBar>(R.id.slider).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Both values are in seconds: progress 75 and total 200 show "01:15/03:20".
                findViewById<MyTextView>(R.id.time).text = getTime(seekBar.progress) + "/" + getTime(totalTime)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSlide = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Progress is in seconds and seekTo takes milliseconds, so 75 seeks to 75000;
                // afterwards a paused player resumes and a finished one starts again.
                audioPlayer?.seekTo(seekBar.progress * 1000)
                if (status == 2)
                    rePlay()
                else if (status == 3) {
                    reStartPlay()
                }
                // Cleared after the seek so timer ticks update the bar again.
                isSlide = false
            }

        })
    }

    fun start(url: String, totalTime: Int) {
        this.url = url
        this.totalTime = totalTime
        // The view is attached only when FloatingView holds none, so a later start reuses the bar
        // already on screen.
        if (FloatingView.get().getView() == null) {
            FloatingView.get().customView(this)
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Puts the bar 150dp above the bottom of the screen.
            params.topMargin =
                ScreenUtil.getScreenHeightPx(context) - 150.dp2px(context)
            FloatingView.get().layoutParams(params)
            FloatingView.get().attach(ActivityUtil.instance.topActivity)
        }
        // An existing player is reset and released first. Reset also cancels the timer and sets
        // status to 0, so a new timer is started while the view stays attached.
        if (audioPlayer != null) {
            reset()
            audioPlayer?.release()
            if (isAttachedToWindow) {
                timer = Timer()
                timer.schedule(myTimer(), 0, 1000)
            }
        }
        findViewById<SeekBar>(R.id.slider).max = totalTime
        findViewById<SeekBar>(R.id.slider).progress = 0
        findViewById<MyTextView>(R.id.time).text = "0/0"
        isPrepared = false
        // Made before the URL check, so hide() on an empty URL releases this fresh player.
        audioPlayer = MediaPlayer()
        if (url == "" || util.isEmpty(url)) {
            util.showTip("链接不存在")
            hide()
            return
        } else {
            play()
        }
    }

    fun onlyPlay(url: String, playStatusListener: OnItemStatusClickListener) {
        // The previous listener gets 0 before being replaced, so the item it belongs to can show
        // itself as stopped.
        listener?.onclick(0)
        listener = playStatusListener
        FloatingView.get().remove()

        try {
            // Calling with the URL that is already playing acts as a toggle: the player is
            // released and nothing new starts. isPlaying on a released player throws
            // IllegalStateException, which is caught so a new player is built instead.
            if (audioPlayer != null && audioPlayer!!.isPlaying && this.url == url) {
                audioPlayer?.release()
                audioPlayer = null
                return
            }
        } catch (e: IllegalStateException) {

        }
        this.url = url

        if (audioPlayer != null) {
            audioPlayer?.release()
        }
        audioPlayer = MediaPlayer()
        audioPlayer?.let {
            // Once preparation ends, playback starts and the listener gets 1; on completion it
            // gets 0 and the player is released.
            it.setOnPreparedListener { ml ->
                audioPlayer?.start()
                listener?.onclick(1)
            }
            try {
                it.setDataSource(url)
                it.prepareAsync()
            } catch (e: Exception) {
                util.showTip("播放失败")
            }
            audioPlayer?.setOnCompletionListener {
                listener?.onclick(0)
                audioPlayer?.release()
            }
        }
    }

    /**
     * Same toggle as onlyPlay, but the new player loops, sets isRepeat and reports to no listener.
     */
    fun onlyPlay1(url: String) {
        FloatingView.get().remove()

        try {
            if (audioPlayer != null && audioPlayer!!.isPlaying && this.url == url) {
                audioPlayer?.release()
                audioPlayer = null
                return
            }
        } catch (e: IllegalStateException) {

        }
        this.url = url

        if (audioPlayer != null) {
            audioPlayer?.release()
        }
        Log.e("test12344", url)
        isRepeat = true
        audioPlayer = MediaPlayer()
        audioPlayer!!.isLooping = true
        audioPlayer?.let {
            it.setOnPreparedListener { ml ->
                audioPlayer?.start()
            }
            try {
                it.setDataSource(url)
                it.prepareAsync()
            } catch (e: Exception) {
                util.showTip("播放失败")
            }
            audioPlayer?.setOnCompletionListener {
                audioPlayer?.release()
            }
        }
    }

    /**
     * Acts only when onlyPlay left a listener; the player is released without calling that
     * listener.
     */
    fun close() {
        if (listener != null) {
            listener = null
            audioPlayer?.release()
            audioPlayer = null
        }
    }

    /**
     * Acts only on the looping playback from onlyPlay1.
     */
    fun close1() {
        if (audioPlayer != null && isRepeat) {
            listener = null
            audioPlayer?.release()
            audioPlayer = null
            isRepeat = false
        }
    }

    /**
     * Turns seconds into zero-padded minutes and seconds: 125 gives "02:05" and 6000 gives
     * "100:00".
     */
    fun getTime(time: Int): String {
        val min = time / 60
        val se = time % 60
        val m = if (min < 10) "0$min"
        else min.toString()
        val s = if (se < 10) "0$se"
        else se.toString()

        return "$m:$s"
    }

    /**
     * The loading row stays visible until preparation ends; reStartPlay then starts playback and
     * sets isPrepared.
     */
    fun play() {
        audioPlayer?.let {
            findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
            it.setOnPreparedListener { ml ->
                findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                reStartPlay()
            }
            it.setOnCompletionListener {
                // Status 3 makes the play button restart from the saved URL, and the label shows
                // total over total.
                status = 3
                findViewById<ImageView>(R.id.playBtn).setImageResource(R.drawable.video_play)
                findViewById<MyTextView>(R.id.time).text = getTime(totalTime) + "/" + getTime(totalTime)
            }
            try {
                it.setDataSource(url)
                it.prepareAsync()
            } catch (e: Exception) {
                util.showTip("播放失败")
            }
        }
    }

    /**
     * Leaves status 0 and no player, so play button taps do nothing until start is called again.
     */
    fun release() {
        audioPlayer?.release()
        status = 0
        findViewById<ImageView>(R.id.playBtn).setImageResource(R.drawable.video_play)
        audioPlayer = null
    }

    fun pause() {
        audioPlayer?.pause()
        status = 2
        findViewById<ImageView>(R.id.playBtn).setImageResource(R.drawable.video_play)
    }

    fun rePlay() {
        audioPlayer?.start()
        findViewById<ImageView>(R.id.playBtn).setImageResource(R.drawable.video_pause)
        status = 1
    }

    /**
     * reset cancels the timer and sets status 0, release drops the player and the floating view is
     * removed last.
     */
    fun hide() {
        reset()
        release()
        FloatingView.get().remove()
    }

    /**
     * An IllegalStateException from the player's reset is swallowed, so the timer is still
     * cancelled and status cleared.
     */
    fun reset() {
        try {
            audioPlayer?.let {
                it.reset()
            }
        } catch (e: IllegalStateException) {

        }
        timer.cancel()
        status = 0
    }

    /**
     * Starts playback like rePlay but also sets isPrepared; the prepared callback and a seek after
     * completion use it.
     */
    fun reStartPlay() {
        audioPlayer?.start()
        findViewById<ImageView>(R.id.playBtn).setImageResource(R.drawable.video_pause)
        status = 1
        isPrepared = true
    }

    /**
     * The TimerTask runs on the Timer's thread, so view updates are posted to the main looper.
     */
    val handler1 = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == TIME_MINUS){
                // currentPosition is in milliseconds and integer division drops the rest: 75400
                // gives 75.
                val position = if (audioPlayer != null) audioPlayer!!.currentPosition / 1000 else 0
                findViewById<SeekBar>(R.id.slider).progress = position
                findViewById<MyTextView>(R.id.time).text = getTime(position) + "/" + getTime(totalTime)
            }
        }
    }

    inner class myTimer : TimerTask() {
        override fun run() {
            if (status == 1 && !isSlide) {
                // A message is posted only while playing and not dragging; paused or finished
                // players leave the bar as it is.
                handler1.sendEmptyMessage(Recorder.TIME_MINUS)
            }
        }

    }

    /**
     * Holds the open speed popup so a menu button can dismiss it.
     */
    var mCirclePop: EasyPopup? = null

    companion object {

        /**
         * Volatile with the synchronized double check in getInstance(context) means only one view
         * is created across threads; the JVM name keeps the getter apart from getInstance().
         */
        @Volatile
        @get:JvmName("instanceValue")
        var instance: fuqiuVoice? = null
        /**
         * Message code that handleMessage matches before updating the bar.
         */
        val TIME_MINUS = -1

        /**
         * The player once one was made, else null.
         */
        fun getInstance(): fuqiuVoice? = instance

        /**
         * The context is used only on the first call; later calls return the existing view
         * whatever context they pass.
         */
        fun getInstance(context: Context): fuqiuVoice {
            if (instance == null) {
                synchronized(fuqiuVoice::class) {
                    if (instance == null) {
                        instance = fuqiuVoice(context)
                    }
                }
            }
            return instance!!
        }
    }
}
