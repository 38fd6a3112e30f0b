/*
 * A bottom-sheet panel that records microphone audio to a file and lets the user pause it, reset
 * it or submit it to a RecorderInl callback. The first tap on the time label asks for permissions
 * and starts a MediaRecorder; later taps switch between pause and resume. A java.util.Timer task
 * runs every 100 ms on its own thread and raises the shared tick counter `time`. It sends messages
 * to a main-looper handler, which writes mm:ss to the label and ends the recording at the limit.
 * Pausing enables submit, and submit hands over the path and the whole seconds.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.jzvd.JZUtils

import com.flipboard.bottomsheet.BottomSheetLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

import java.io.File
import java.util.Timer
import java.util.TimerTask

import kotlin.math.floor

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.PermissionInterceptor
import tech.pelvira.www.nani.utils.util

class Recorder : RelativeLayout, View.OnClickListener {
    var mRecorder: MediaRecorder? = null
    var audioPlayer: MediaPlayer? = null
    var isPause = false
    var filePath:String = ""
    /**
     * Values for msg.what that handler1 handles. In this class only TIME_MINUS (each tick) and
     * TIME_IS_OUT (limit reached) are sent, both by myTimer.
     */
    companion object {
        val TIME_IS_OUT = 0
        val TIME_MINUS = -1
        val TIME_STOP = 2
        val TIME_PAUSE = 3
        val TIME_RESET = 4

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Constructor for use from code. limitTime is in seconds, and myTimer compares it times ten
     * with the 100 ms tick count, so the default 600 stops after 6000 ticks, about ten minutes.
     */
    constructor(context: Context?, fragment1: RecorderInl? = null, limitTime: Int = 600) : super(context) {
        this.fragment = fragment1
        this.limitTime = limitTime
    }

     /**
      * Finds which button was tapped by comparing identity with fresh findViewById lookups of the
      * inflated children.
      */
     override fun onClick(v: View?) {
        when {
            v === findViewById<ImageView>(R.id.closeBtn) -> closeView()
            v === findViewById<MyTextView>(R.id.submitBtn) -> submit()
            // Reset clears the label and counter, then stops and releases the recorder. filePath
            // is kept, so submit now fails the length check because time is 0, below 10.
            v === findViewById<LinearLayout>(R.id.resetBtn) -> {
                findViewById<MyTextView>(R.id.currentTime).text = "00:00"
                time = 0
                resolveStopRecord()
            }
            // A null recorder means nothing is running, so the tap starts one; otherwise the tap
            // switches between pause and resume.
            v === findViewById<MyTextView>(R.id.currentTime) -> {
                if (mRecorder == null)
                    resolveRecord()
                else if (mRecorder != null) {
                    if (this.isPause) {
                        this.isPause = false
                        // MediaRecorder.resume exists only from API 24. On older devices only the
                        // flag changes, but that still lets myTimer count again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) mRecorder?.resume()
                        findViewById<MyTextView>(R.id.submitBtn).isEnabled = false
                        findViewById<MyTextView>(R.id.submitBtn)
                            .setBackgroundResource(R.drawable.grey_corner_30)
                        if (audioPlayer != null) {
                            audioPlayer?.pause()
                        }
                    } else
                        pauseRecord()
                }
            }
        }
    }

    /**
     * MediaRecorder.stop throws RuntimeException when no valid data was recorded, so it is ignored
     * here. Cancelling the timer stops ticks from being posted to a view that is gone.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mRecorder != null) {
            try {
                mRecorder!!.stop()
            } catch (ignored: RuntimeException) {
            }
            t.cancel()
        }
        if (audioPlayer != null) {
            audioPlayer?.release()
        }
        mRecorder = null
        audioPlayer = null
    }

    var limitTime = 600

    /**
     * In Kotlin, init runs inside every secondary constructor after super() and before its body.
     * The layout and listeners therefore exist before limitTime and fragment are assigned. The
     * keep-screen-on flag goes on the window of the host context.
     */
    init {
        inflate(context, R.layout.record_bottom, this)
        bindData()
        JZUtils.getWindow(context).addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this.filePath = ""
    }
     /**
      * A new Timer is made for each recording in resolveRecord, because a cancelled Timer cannot
      * schedule again. Cancels happen only while mRecorder is non-null, which resolveRecord sets
      * just before t.
      */
     lateinit var t: Timer
     /**
      * Counts 100 ms ticks while recording is not paused, so 10 ticks make one second.
      */
     var time = 0
    var duration = 0
    /**
     * 消息处理中心
     */
    val handler1: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                TIME_MINUS -> {
                    // Example: time = 754 gives 75 seconds, minute 1, and 75 % 60 = 15, shown as
                    // "01:15".
                    var second = floor(time / 10.0).toInt()
                    var minute = second / 60
                    var resultT1 = if (minute < 10) "0$minute" else minute.toString() // 提供分钟
                    second %= 60
                    val resultT =
                        if (second < 10) "0$second" else second.toString()
                    //提供秒数
                    if(!util.isEmpty(findViewById<MyTextView>(R.id.currentTime))) {
                        findViewById<MyTextView>(R.id.currentTime).text = "$resultT1:$resultT"
                    }
                }
                // At the limit the recorder is stopped and released first. pauseRecord then only
                // sets the flag, enables submit and reports the file, since mRecorder is already
                // null.
                TIME_IS_OUT -> {
                    resolveStopRecord()
                    pauseRecord()
                    t.cancel()
                }
                TIME_STOP -> {
                    t.cancel()
                }
                TIME_PAUSE -> {
                    isPause = true
                }
                TIME_RESET -> {
                    isPause = false
                }
            }
        }
    }
    /**
     * Runs every 100 ms. Ticks count only while a recorder exists and isPause is false, so paused
     * time is not added. Once the limit is reached it sends TIME_IS_OUT until the handler cancels
     * the timer.
     */
    inner class myTimer : TimerTask() {
        override fun run() {
            if (time < limitTime * 10) {
                if (mRecorder != null && !isPause) {
                    handler1.sendEmptyMessage(TIME_MINUS)
                    time++
                }
            } else {
                handler1.sendEmptyMessage(TIME_IS_OUT)
            }
        }
    }
    /**
     * Renaming the property setter on the JVM avoids a signature clash with the explicit
     * setFragment below.
     */
    @set:JvmName("fragmentValue")
    var fragment: RecorderInl? = null
    fun setFragment(value: RecorderInl?) { fragment = value }
     /**
      * Dismisses the sheet only when the top activity is a WebActivity; otherwise nothing happens.
      */
     fun closeView(){
         if (ActivityUtil.instance.getTopActivity() is WebActivity){
             val activity = ActivityUtil.instance.getTopActivity() as WebActivity
             activity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
         }
    }
    
     /**
      * Needs a started recording (filePath set) and at least 10 ticks. The duration is passed in
      * whole seconds: time 754 sends "75". The recorder is stopped and released before the
      * callback gets the path.
      */
     fun submit() {
         if (filePath == ""){
             util.showTip("请先录音")
             return
         }
        else if(time < 10){
             util.showTip("时长太短")
             return
         }
         else{
             closeView()
             resolveStopRecord()
             fragment?.submitVoice(filePath, (time / 10).toString())
         }
     }
    /**
     * 绑定数据
     */
    fun bindData() { // 关闭
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener(this)
        findViewById<MyTextView>(R.id.submitBtn).isEnabled = false
        findViewById<MyTextView>(R.id.submitBtn).setBackgroundResource(R.drawable.grey_corner_30)
        findViewById<MyTextView>(R.id.submitBtn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.resetBtn).setOnClickListener(this)
        findViewById<MyTextView>(R.id.currentTime).setOnClickListener(this)
    }

    /**
     * 开始录音
     */
    private fun resolveRecord() {
          // Permissions are asked through the current top activity. If there is none, the tap does
          // nothing.
          ActivityUtil.instance.getTopActivity()?.let {
              XXPermissions.with(it).permission(Permission.RECORD_AUDIO, Permission.MANAGE_EXTERNAL_STORAGE)
               .interceptor(PermissionInterceptor("需开启麦克风，储存权限"))
                  .request(object : OnPermissionCallback {
                      override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                          if (all) {
                              val outPutDir =
                                  this@Recorder.context.getExternalFilesDir("apk")!!.absolutePath;
                              // Only shows a tip; recording still goes on with this directory.
                              if (!File(outPutDir).exists()){
                                  util.showTip("创建文件失败")
                              }
                              // Each recording gets a new file name from util.Random(10), so
                              // earlier files are not overwritten.
                              filePath =
                                  "$outPutDir${File.separator}" + util.Random(10) + ".mp3"
                              try {
                                  // MediaRecorder needs this order: source, format, encoder,
                                  // output file, prepare, start. Calls out of order throw
                                  // IllegalStateException. On any failure the recorder is released
                                  // and set to null, so the next tap tries again.
                                  mRecorder = MediaRecorder()
                                  mRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
                                  mRecorder?.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                                  mRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                                  mRecorder?.setOutputFile(filePath)
                                  mRecorder?.prepare()
                                  mRecorder?.start()
                              } catch (e: Exception) {
                                  util.showTip("开始失败")
                                  mRecorder?.release()
                                  mRecorder = null
                                  return
                              }
                              isPause = false
                              findViewById<LinearLayout>(R.id.resetBtn).visibility = VISIBLE
                              findViewById<MyTextView>(R.id.submitBtn).isEnabled = false
                              findViewById<MyTextView>(R.id.submitBtn).setBackgroundResource(R.drawable.grey_corner_30)
                              // The counter restarts at zero, and the task's first run comes at
                              // once, then every 100 ms.
                              time = 0
                              t = java.util.Timer()
                              t.schedule(myTimer(), 0, 100)
                          } else {
                              util.showTip("需开启麦克风，储存权限,否则语音功能无法使用",1)
                          }
                      }

                  })
        }
     }


    /**
     * 停止录音
     */
    fun resolveStopRecord() {
        // Safe to call with no recorder; in that case only the buttons are reset. After release
        // the instance is unusable, so it is set to null and the next start builds a new one.
        if (mRecorder != null) {
            try {
                mRecorder!!.stop()
            } catch (ignored: RuntimeException) {
            }
            mRecorder!!.release()
            t.cancel()
        }
        findViewById<LinearLayout>(R.id.resetBtn).visibility = GONE
        mRecorder = null
        findViewById<MyTextView>(R.id.submitBtn).isEnabled = false
        findViewById<MyTextView>(R.id.submitBtn).setBackgroundResource(R.drawable.grey_corner_30)
    }

    /**
     * Before API 24 the recorder keeps capturing while paused, and only the tick counter stops.
     * The duration given to finishVoice comes from the file through MediaUtil, not from the tick
     * count.
     */
    fun pauseRecord(){
        isPause = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) mRecorder?.pause()
        findViewById<MyTextView>(R.id.submitBtn).isEnabled = true
        findViewById<MyTextView>(R.id.submitBtn).setBackgroundResource(R.drawable.blue_corner_30)
        fragment?.finishVoice(filePath,MediaUtil.getAudioDuration(filePath).toString())
    }

    /**
     * 播放录音，文件不存在时提示
     */
    private fun resolvePlayRecord() {
        if (!util.isEmpty(filePath) && File(filePath).exists()) {
            audioPlayer = MediaPlayer()
            try {
                audioPlayer?.setDataSource(filePath)
                audioPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            } catch (e: Exception) {
                util.showTip("播放发生错误")
                return
            }
            audioPlayer?.prepareAsync()
            audioPlayer?.setOnPreparedListener { audioPlayer?.start() }
            audioPlayer?.setOnErrorListener { _, _, _ ->
                true
            }
        } else
            util.showTip("文件不存在")
    }

}
