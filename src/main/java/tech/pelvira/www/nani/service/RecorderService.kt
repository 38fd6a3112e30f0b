/*
 * Records microphone audio to a file in the app's external "apk" files directory through one
 * lazily created shared instance. start asks for microphone and storage permission on the current
 * top activity, then prepares a MediaRecorder and starts a Timer whose task ticks every 100 ms.
 * Each tick posts a message to a main-looper handler, which shows a tip and calls stop once 60
 * seconds have counted, or cancels the timer once stop has set flag. stop releases the recorder
 * and clears mIsRecord.
 */
package tech.pelvira.www.nani.service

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
    companion object {
        @get:JvmName("instance")
        val instance : RecorderService by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { RecorderService() }

        /** The Java-style form the chat screens call. */
        @JvmStatic fun getInstance() = instance

        /**
         * Message codes for handler1; TIME_MINUS marks a plain tick, and the handler does nothing
         * with it.
         */
        val TIME_MINUS = -1
        val TIME_IS_OUT = 0
        val TIME_STOP = 2
    }

    /**
     * Set true by the TIME_STOP handling, after which the timer task posts TIME_STOP instead of
     * counting; start resets it to false.
     */
    var flag: Boolean = false
    /**
     * Assigned in start before the recorder is prepared; reading it before any start has assigned
     * it throws, as it is lateinit.
     */
    @get:JvmName("filePathValue")
    lateinit var filePath: String

    /**
     * The JvmName on the property getter keeps it from clashing with this explicit getFilePath on
     * the JVM.
     */
    fun getFilePath(): String = filePath
    private var mRecorder: MediaRecorder? = null
    var mIsRecord: Boolean = false
    var duration: Int = 0
    /**
     * Seconds counted in 0.1 steps by myTimer and reset to 0.0 by each start, so about 600 ticks
     * reach the 60-second limit.
     */
    var time: Double = 0.0
    lateinit var t: Timer
    /**
     * Bound to the main looper so tips, stop and timer cancellation run on the main thread, not on
     * the Timer's thread.
     */
    val handler1: Handler = object : Handler(Looper.getMainLooper()) {
        public override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val what = msg.what
            when (what) {
                TIME_MINUS -> {
                }
                // stop posts TIME_STOP, so the timer is cancelled a second time; a repeated
                // Timer.cancel has no effect.
                TIME_IS_OUT -> {
                    util.showTip("一次只能录制1分钟")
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

    fun start() {
        // With no top activity the call returns without asking for permissions or recording.
        val topActivity = ActivityUtil.instance.topActivity ?: return
        XXPermissions.with(topActivity)
                .permission(
                        Permission.RECORD_AUDIO,
                        Permission.WRITE_EXTERNAL_STORAGE
                )
                .interceptor(PermissionInterceptor("需开启麦克风，储存权限"))
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        if (all) {
                            val filePath = AppApplication.instance.
                                    applicationContext.getExternalFilesDir("apk")!!.absolutePath
                            // No recording starts when the directory does not exist.
                            if (File(filePath).exists()) {
                                // The name is 10 characters from util.Random plus ".mp3", while
                                // the container set below is AAC ADTS.
                                this@RecorderService.filePath = filePath + File.separator + util.Random(10) + ".mp3"
                                mRecorder = MediaRecorder()
                                mRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
                                mRecorder?.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                                mRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                                mRecorder?.setOutputFile(this@RecorderService.filePath)
                                try {
                                    mRecorder?.prepare()
                                    mRecorder?.start()
                                } catch (e: IllegalStateException) {
                                    e.printStackTrace()
                                    mRecorder?.release()
                                    mRecorder = null
                                    util.showTip("录音出现异常")
                                    return
                                }
                                // State is set only after the recorder started, so stop has
                                // something to stop.
                                mIsRecord = true
                                flag = false
                                time = 0.0
                                t = Timer()
                                val task = myTimer()
                                // A zero delay makes the first tick run at once, then every 100
                                // ms.
                                t.schedule(task, 0, 100)
                            } else {
                                util.showTip("创建文件失败")
                            }
                        } else {
                            util.showTip("需开启麦克风，储存权限,否则语音功能无法使用", 1)
                        }
                    }
                });
    }

    fun stop() {
        // Returns early when no recording is running, such as a second stop after a timeout.
        if (!mIsRecord) {
            return
        }
        try {
            if (mRecorder != null) {
                // MediaRecorder.stop throws a RuntimeException when stopped before any data was
                // recorded; it is swallowed here and the finally block still releases the
                // recorder.
                mRecorder?.stop()
            }
        } catch (e: Exception) {
        } finally {
            mRecorder?.release()
            mRecorder = null
        }

        mIsRecord = false
        // The timer is cancelled through the handler rather than directly.
        handler1.sendEmptyMessage(TIME_STOP)
    }

    // Ticks every 100 ms; after 60 seconds the recording is timed out
    inner class myTimer : TimerTask() {
        /**
         * time grows only while flag is false, so it counts ticks of a recording that has not been
         * stopped.
         */
        override fun run() {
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
}
