package tech.pelvira.www.nani.ui.zhibo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flipboard.bottomsheet.BottomSheetLayout
import com.flipboard.bottomsheet.OnSheetDismissedListener
import com.kyleduo.switchbutton.SwitchButton
import com.qiniu.pili.droid.streaming.AVCodecType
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
import tech.pelvira.www.nani.ui.adapters.MemoAdapter
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView

/**
 * Implements the streaming callbacks so this activity can register itself as every listener on the
 * session.
 */
class ZhiboActivity : BaseActivity(), AudioSourceCallback, StreamingSessionListener, StreamingStateChangedListener, StreamStatusCallback, MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener,
        presenterRe {
    private var mProfile: StreamingProfile? = null
    private var session: MediaStreamingManager? = null
    private val camerasetting = CameraStreamingSetting()
    var list: MutableList<String> = ArrayList()
    /**
     * A live_type of 1 publishes camera video with audio using software codecs; any other value
     * publishes audio only with the hardware audio codec. Each call replaces both mProfile and
     * session.
     */
    fun initEncodingProfile(live_type: Int, publishURLFromServer: String) {
        if (live_type == 1) {
            mProfile = StreamingProfile()
            mProfile?.let {
                it.setDnsManager(null)
                        .setStreamStatusConfig(StreamingProfile.StreamStatusConfig(3))//统计信息间隔3s
                        .setSendingBufferProfile(StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000))
                        .setVideoQuality(20)//视频质量
                        .setAudioQuality(20)//音频质量
                        .setEncodingSizeLevel(1)//视频编码分辨率
                        .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)//视频编码质量优先
                        .setPublishUrl(publishURLFromServer);//推流地址
            }
            //摄像头设置：前置摄像头
            camerasetting.setCameraFacingId(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)
                    .setContinuousFocusModeEnabled(true)
                    .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                    .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                    .setBuiltInFaceBeautyEnabled(true) //使用美颜功能
                    .setFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting(0f, 0f, 0f))
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY)//设置美颜滤镜
            //使用CameraPreviewFrameView进行预览
            session = MediaStreamingManager(this, findViewById<CameraPreviewFrameView>(R.id.streamingView), AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC)// soft codec
            // prepare takes the profile and camera setting, so both must be fully configured
            // before this call.
            session?.prepare(camerasetting, mProfile)
            session?.setStreamingSessionListener(this)
            session?.setStreamStatusCallback(this)
            session?.setAudioSourceCallback(this)
            session?.setStreamingStateListener(this)
        } else {
            mProfile = StreamingProfile()
            mProfile?.let {
                it.setDnsManager(null)
                        .setStreamStatusConfig(StreamingProfile.StreamStatusConfig(3))//统计信息间隔3s
                        .setSendingBufferProfile(StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000))
                        .setAudioQuality(11)//音频质量
                        .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)//视频编码质量优先
                        .setPublishUrl(publishURLFromServer);//设置推流地址
            }
            // No preview view and no camera setting are given here, and the profile above sets no
            // video quality or encoding size, so only audio is published.
            session = MediaStreamingManager(this, AVCodecType.HW_AUDIO_CODEC) // hw audio codec
            session?.prepare(mProfile)
            session?.setStreamingSessionListener(this)
            session?.setStreamStatusCallback(this)
            session?.setAudioSourceCallback(this)
            session?.setStreamingStateListener(this)
        }
    }

    lateinit var adapterMemo: MemoAdapter

    private var bottomSheetView8: View? = null
    private var inflate: View? = null

    fun showMemo(memberId: Int, isEdit: Boolean) {
        // The sheet view is inflated once and reused, but its children are looked up and reset on
        // every call.
        if (bottomSheetView8 == null) {
            // decorView supplies layout params only; attachToRoot is false because
            // BottomSheetLayout adds the view itself.
            bottomSheetView8 = LayoutInflater.from(this).inflate(R.layout.pop_memo, window.decorView as ViewGroup, false)
        }
        val mRv_history: RecyclerView = bottomSheetView8!!.findViewById(R.id.mRv_history)
        val switchB5: SwitchButton = bottomSheetView8!!.findViewById(R.id.switchB)
        val close: ImageView = bottomSheetView8!!.findViewById(R.id.close)
        val isShow: MyTextView = bottomSheetView8!!.findViewById(R.id.isShow)
        val myLoadingView: LoadingView = bottomSheetView8!!.findViewById(R.id.myLoadingView)
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
            }
        })
        // Each opening starts in the loading state: the switch, its label and the list stay hidden
        // while the loading view shows.
        switchB5.visibility = View.GONE
        isShow.visibility = View.GONE
        switchB5.setOnClickListener(ShowMemoSwitchListener(this@ZhiboActivity, switchB5))
        mRv_history.visibility = View.GONE
        myLoadingView.visibility = View.VISIBLE
        mRv_history.layoutManager = LinearLayoutManager(this@ZhiboActivity)
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).setShouldDimContentView(true)
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(bottomSheetView8)
        // Keyboard popping is turned off while the sheet is open; the dismiss listener below hides
        // the keyboard and turns it back on.
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).isKeyBoardPop = false
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).addOnSheetDismissedListener(object : OnSheetDismissedListener {
            override fun onDismissed(bottomSheetLayout: BottomSheetLayout) {
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).hideKeyboard()
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).isKeyBoardPop = true

            }
        })
    }

}
