package tech.pelvira.www.nani.ui.zhibo

import android.content.Intent
import android.hardware.Camera
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pili.pldroid.player.PLMediaPlayer
import com.qiniu.pili.droid.streaming.AudioSourceCallback
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import com.qiniu.pili.droid.streaming.MediaStreamingManager
import com.qiniu.pili.droid.streaming.StreamStatusCallback
import com.qiniu.pili.droid.streaming.StreamingProfile
import com.qiniu.pili.droid.streaming.StreamingSessionListener
import com.qiniu.pili.droid.streaming.StreamingState
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener
import java.nio.ByteBuffer
import kotlinx.android.synthetic.main.activity_zhibo.*
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemClickListenerOnline
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.SubjectDetailActivity
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageChatFragment
import tech.pelvira.www.nani.utils.GlideUtil

class ZhiboActivity : BaseActivity(),AudioSourceCallback,
    StreamingSessionListener, StreamingStateChangedListener,
    StreamStatusCallback, MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener,presenterRe {
    private val TAG = ZhiboActivity::class.java.simpleName

    var session:MediaStreamingManager?=null
    val subjectDetailPresenter by lazy { ZhiboPresenter(this) }
    val chatFragment by lazy { ChanageChatFragment() }
    override fun getLayoutId(): Int {
        return R.layout.activity_zhibo
    }
    lateinit var subData:chanage
    var chanageId = 0
    var isStreaming = false
    var isStoping = false
    private var player:PLMediaPlayer?=null
    // the camera is switched to the front one only on the first start
    var isFirst = false
    fun initMainView(){
        fangjian.text = "房间ID:" + subData.id
        if (subData.room_type == 2) {
            keyboardLayout.leftIconView.visibility = View.VISIBLE
        }

        head.setMemberId(subData.memberId)
        // Inside run, head resolves to subData.head, so the host's avatar source is loaded into
        // the head view.
        GlideUtil.loadImage(this@ZhiboActivity, subData.run { head }, head)
        head.setOnClickListener { view ->
            val member = chanagemember()
            member.memberId = subData.memberId
            member.nickname = subData.nickname
            member.head = subData.head
            member.role = subData.role
            member.membership = subData.membership
            member.level = subData.level
            popHead(member)
        }
        loading1.visibility = View.GONE
        // The start button is shown only when the current user is the room's host.
        if(subData.memberId==AppApplication.userinfo.id)startBtn.visibility=View.VISIBLE
        chanageTitle.text = subData.title
        titleD.setOnClickListener {
            val intent = Intent(this, SubjectDetailActivity::class.java)
            intent.putExtra("subjectId", subData.subjectId)
            startActivity(intent)
        }
        startBtn.setOnClickListener {
            startChanage()
        }
        keyboardLayout.visibility = View.VISIBLE
        share.setOnClickListener {
            showShare()
        }
        shareBtn.text = subData.reviews.toString() + "篇感想稿/复盘稿"
        shareBtn.setOnClickListener {
            val intent2 = Intent(this, WebActivity::class.java)
            intent2.putExtra("type", "感想稿")
            intent2.putExtra("chanageId", chanageId)
            intent2.putExtra("canLook", subData.canLook)
            startActivity(intent2)
        }
        initCollData()
        recy.setData(UrlList.CHANAGE + "/online", chanageId, "chanage",
            object : OnItemClickListenerOnline {
                override fun onclick(item: chanagemember) {
                    popHead(item)
                }
            })
        // requireView() throws if the chat fragment's view has not been created yet, so this
        // method must run only after that fragment is attached and laid out.
        chatFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener { v, event ->
            keyboardLayout.hideKeyboard()
            false
        }
        renqi.setOnClickListener { showRank() }
    }

    /**
     * The loading indicator stays visible until READY or STREAMING hides it.
     */
    fun startStreaming() {
        voiceLoading.visibility = View.VISIBLE
        if (!isFirst) {
            session?.switchCamera(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)
            isFirst = true
        }
        session?.startStreaming()
        Log.e(TAG, "startStreaming")
    }

    /**
     * This resets the button and isStreaming right away instead of waiting for the SHUTDOWN state.
     */
    fun stopStreaming() {
        session?.stopStreaming()
        voiceBtn.setBackgroundResource(R.drawable.green_corner_10)
        voiceImg.setImageResource(R.drawable.phone)
        voiceLoading.visibility = View.GONE
        isStreaming = false
    }

    /**
     * Unregistering from EventBus comes first so no event reaches this screen while the session
     * and player are being torn down.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        session?.destroy()
        player?.release()
        super.onDestroy()
    }

    override fun onPreviewSizeSelected(list: List<Camera.Size>): Camera.Size? {
        return null
    }

    override fun onPreviewFpsSelected(fpsRangeList: MutableList<IntArray>?): Int {
        return -1
    }

    override fun onAudioSourceAvailable(srcBuffer: ByteBuffer?, size: Int, timestamp: Long, isEof: Boolean) {

    }
    /**
     * The view changes for each state are posted with runOnUiThread. isStreaming becomes true as
     * early as CONNECTING and false only on SHUTDOWN or stopStreaming.
     */
    override fun onStateChanged(state: StreamingState?, extra: Any?) {
        Log.e(TAG,"streamingState = $state"+"extra = $extra")
        when(state) {
            StreamingState.PREPARING->{
                runOnUiThread {
                    videoStatus.text="准备中"
                    videoStatus.visibility=View.VISIBLE
                }
                Log.e(TAG,"PREPARING")
            }
            StreamingState.CONNECTED->{
                runOnUiThread {
                    videoStatus.text="准备中"
                    videoStatus.visibility=View.GONE
                }
            }
            StreamingState.READY->{
                Log.e(TAG,"READY")
                runOnUiThread {
                    videoStatus.text="准备完成"
                    isStreaming=true
                    videoStatus.visibility=View.GONE
                    voiceBtn.setBackgroundResource(R.drawable.red_corner_17)
                    voiceImg.setImageResource(R.drawable.phone_on)
                    voiceLoading.visibility=View.GONE
                }
                // Once the session reports READY, streaming starts by itself on a separate thread
                // rather than inside this state callback.
                Thread(Runnable { this@ZhiboActivity.session?.startStreaming() }).start()
            }
            StreamingState.CONNECTING->{
                Log.e(TAG,"连接中")
                runOnUiThread {
                    videoStatus.text="正在连接"
                    isStreaming=true
                    videoStatus.visibility=View.VISIBLE
                }
            }
            StreamingState.STREAMING->{
                Log.e(TAG,"推流中")
                runOnUiThread {
                    videoStatus.text="推流中"
                    isStreaming=true
                    videoStatus.visibility=View.GONE
                    voiceBtn.setBackgroundResource(R.drawable.red_corner_17)
                    voiceImg.setImageResource(R.drawable.phone_on)
                    voiceLoading.visibility=View.GONE
                }
            }
            StreamingState.SHUTDOWN->{
                runOnUiThread {
                    isStreaming=false
                    videoStatus.visibility=View.VISIBLE
                    videoStatus.text="已断麦"
                }
                Log.e(TAG,"语音房中断")
            }
            StreamingState.IOERROR->{
                runOnUiThread {
                    videoStatus.text="网络连接失败"
                    videoStatus.visibility=View.VISIBLE
                }
                Log.e(TAG,"网络连接失败")
            }
            StreamingState.OPEN_CAMERA_FAIL ->{
                Log.e(TAG,"摄像头打开失败")
            }
            StreamingState.DISCONNECTED->{
                runOnUiThread {
                    videoStatus.text="网络状态不佳"
                    videoStatus.visibility=View.VISIBLE
                }
            }
            StreamingState.TORCH_INFO->{
                Log.e(TAG,"开启闪光灯")
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The session follows the activity lifecycle and is resumed here and paused in onPause.
        session?.resume()

    }

    override fun onPause() {
        super.onPause()
        session?.pause()
    }

    override fun onRestartStreamingHandled(errorCode: Int): Boolean {
        Log.i(TAG,"onRestartStreamingHandled")
        // Every restart request from the session starts streaming again on a new thread, skipped
        // once the session reference is null.
        Thread(Runnable { if(this@ZhiboActivity.session!=null)this@ZhiboActivity.session?.startStreaming() }).start()
        return false
    }

    override fun onRecordAudioFailedHandled(errorCode: Int): Boolean {
        return false
    }

    override fun notifyStreamStatusChanged(status: StreamingProfile.StreamStatus?) {
        status?.let {
            runOnUiThread {
                audioStreamInfo.text=it.bwCost.toString()
                videoStreamInfo.text=it.audioFps.toString()
            }
        }
    }
    fun renshuStart():Boolean{
        return false
    }

    override fun onRightIconClicked(view: View): Boolean {
        return false
    }

    override fun onLeftIconClicked(view: View): Boolean {
        return false
    }

    override fun onInputTextChanged(text: String) {

    }

    override fun onKeyboardHeightChanged(height: Int) {

    }

    override fun onSendGift(gold: Int, i: Int) {

    }

    override fun onUserDefEmoticonClicked(tag: String?, uri: String?) {

    }

    override fun onRecordingAction(action: ChatKeyboardLayout.RecordingAction?) {

    }

    override fun onKeyboardPop() {

    }

    private lateinit var list:List<String>
}
