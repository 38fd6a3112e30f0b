/*
 * Records microphone audio to a file in the app's external files directory through one shared
 * instance, capping each recording at about a minute. start() asks the top activity for microphone
 * and storage permission, then opens a MediaRecorder and a Timer ticking every 100 ms. Each tick
 * posts a code to a main-looper Handler, which ends the recording on timeout or cancels the Timer
 * after stop().
 */
package tech.pelvira.www.nani.widget

import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import java.io.File
import java.util.Timer
import java.util.TimerTask
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.PermissionInterceptor
import tech.pelvira.www.nani.utils.util

class RecorderService {
    private var mRecorder: MediaRecorder? = null
    /**
     * True only between a successful recorder start and stop(), so stop() returns early outside a
     * recording.
     */
    var mIsRecord = false
    /**
     * Seconds elapsed, raised by 0.1 per tick; about 600 ticks reach the 60 limit in myTimer.
     */
    var time = 0.0
    /**
     * Set by the Handler on TIME_STOP; once true, further ticks post TIME_STOP instead of
     * counting.
     */
    var flag = false
    var duration = 0
    /**
     * The JVM rename keeps this getter from clashing with the explicit getFilePath() below.
     */
    @get:JvmName("filePathValue")
    var filePath = ""

    fun getFilePath(): String = filePath

    /**
     * Assigned in start() before scheduling; the Handler cancels it on TIME_STOP and TIME_IS_OUT.
     */
    lateinit var t: Timer

    companion object {
        @get:JvmName("instance")
        val instance: RecorderService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RecorderService()
        }

        /** The Java-style form the chat screens use. */
        @JvmStatic fun getInstance() = instance

        /**
         * Message codes for handler1; only their being distinct matters to its when.
         */
        val TIME_MINUS = -1
        val TIME_IS_OUT = 0
        val TIME_STOP = 2
    }

    fun start() {
        val activity = ActivityUtil.instance.getTopActivity()
        if (activity != null) {
            XXPermissions.with(activity)
                .permission(Permission.RECORD_AUDIO, Permission.WRITE_EXTERNAL_STORAGE)
                .interceptor(PermissionInterceptor("需开启麦克风，储存权限来支持录音功能"))
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        if (all) {
                            val filePathP =
                                AppApplication.instance.applicationContext.getExternalFilesDir("apk")!!.absolutePath
                            val file = File(filePathP)
                            // The directory is only checked, never created; if it is missing,
                            // recording is abandoned.
                            if (!file.exists()) {
                                util.showTip("创建文件失败")
                                return
                            }
                            filePath = filePathP + File.separator + (util.Random(10) + ".mp3")
                            mRecorder = MediaRecorder().apply {
                                setAudioSource(MediaRecorder.AudioSource.MIC)
                                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                                setOutputFile(filePath)
                            }
                            try {
                                mRecorder?.prepare()
                                mRecorder?.start()
                            } catch (ex: IllegalStateException) {
                                ex.printStackTrace()
                                mRecorder?.release()
                                mRecorder = null
                                util.showTip("录音出现异常")
                                return
                            }
                            mIsRecord = true
                            flag = false
                            time = 0.0
                            // A fresh Timer each time, since a cancelled java.util.Timer cannot
                            // schedule again.
                            t = Timer()
                            val myTimer = myTimer()
                            t.schedule(myTimer, 0, 100)
                        } else {
                            util.showTip(
                                "需开启麦克风，储存权限来支持录音功能", 1
                            )
                        }
                    }
                })
        }
    }

    fun stop() {
        if (!mIsRecord) {
            return
        }
        val rr = mRecorder
        if (rr != null) {
            if (mRecorder != null) {
                try {
                    mRecorder!!.stop()
                } catch (e: Exception) {
                    // stopping a recorder that never started throws; ignore
                } finally {
                    // Release runs even if stop() threw, and clearing the field lets the next
                    // start build a new recorder.
                    mRecorder!!.release()
                    mRecorder = null
                }
            }
        }
        mIsRecord = false
        // The Handler then sets flag and cancels the Timer on the main thread.
        handler1.sendEmptyMessage(TIME_STOP)
    }

    inner class myTimer : TimerTask() {
        override fun run() {
            // Because sums of 0.1 are inexact in floating point, the tick that first fails this
            // test may be the 600th or 601st.
            if (time < 60) {
                if (flag) {
                    handler1.sendEmptyMessage(TIME_STOP)
                } else {
                    handler1.sendEmptyMessage(TIME_MINUS)
                    time += 0.1
                }
            } else {
                handler1.sendEmptyMessage(TIME_IS_OUT)
            }
        }
    }

    /**
     * Bound to the main looper, so ticks from the Timer thread are handled on the main thread.
     */
    val handler1: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                TIME_MINUS -> {
                }

                TIME_IS_OUT -> {
                    util.showTip("一次只能录制1分钟")
                    // stop() also posts TIME_STOP, which sets flag; cancelling here stops further
                    // ticks at once.
                    stop()
                    t.cancel()
                }

                TIME_STOP -> {
                    flag = true
                    t.cancel()
                }
            }
        }
    }
}
