package tech.pelvira.www.nani.widget

import android.content.Intent
import android.view.View
import com.alivc.rtc.AliRtcAuthInfo
import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineEventListener
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.interfaces.OnInvokeView
import com.tencent.live2.V2TXLivePlayer
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.chanage.FuqiuDelegate
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.utils.ActivityUtil

/**
 * The voice room's audio, kept while the member moves around the app: the RTC engine joined to
 * the room in chanageData, the microphone published or not, mute and volumes, and a floating
 * badge (show/hide) leading back to the room while it goes on. One for the whole app.
 */
class fuqiu private constructor() {

    var engine: AliRtcEngine? = null

    @get:JvmName("chanageDataValue")
    var chanageData: chanage? = null

    fun getChanageData(): chanage? = chanageData

    /** The room screen hears joining, publishing and the network through it. */
    @set:JvmName("delegateValue")
    var delegate: FuqiuDelegate? = null

    fun setDelegate(delegate: FuqiuDelegate?) {
        this.delegate = delegate
    }

    var isJoinRoom = false

    /** Whether the member's microphone is published into the room. */
    @get:JvmName("streamingValue")
    var isStreaming = false

    fun isStreaming(): Boolean = isStreaming

    /** Silences the room for this member (playout volume 0). */
    @get:JvmName("muteValue")
    @set:JvmName("muteValue")
    var isMute = false
        set(value) {
            field = value
            engine?.setPlayoutVolume(if (value) 0 else voice)
        }

    fun isMute(): Boolean = isMute

    fun setMute(mute: Boolean) {
        isMute = mute
    }

    /** The room's playout volume, 0 to 100. */
    @set:JvmName("voiceValue")
    var voice = 100
        set(value) {
            field = value
            if (!isMute) engine?.setPlayoutVolume(value)
        }

    fun setVoice(voice: Int) {
        this.voice = voice
    }

    /** The volume the member hears themself at. */
    @set:JvmName("earValue")
    var ear = 0

    fun setEar(ear: Int) {
        this.ear = ear
    }

    /** The host's background music volume. */
    @set:JvmName("zhuchiBackValue")
    var zhuchiBack = 50

    fun setZhuchiBack(zhuchiBack: Int) {
        this.zhuchiBack = zhuchiBack
    }

    /** The sound effects picked in the tool panel's two rows. */
    @set:JvmName("hValue")
    var h = 0

    fun setH(h: Int) {
        this.h = h
    }

    @set:JvmName("vValue")
    var v = 0

    fun setV(v: Int) {
        this.v = v
    }

    /** Listening without a seat goes through the stream player instead of RTC. */
    var player: V2TXLivePlayer? = null
    var isRtc = false
    var isConnected = false

    fun startPlay(restart: Boolean) {
        if (restart || player == null) player = V2TXLivePlayer()
        isRtc = false
    }

    /**
     * Joins subData's room (once; a later call for the same room keeps the connection) and
     * publishes the microphone when needPublish and the member has a seat (isXianshang).
     */
    fun startRtc(subData: chanage, isXianshang: Boolean, needPublish: Boolean = false) {
        if (isJoinRoom && chanageData?.id == subData.id) {
            if (needPublish && isXianshang) startPublish()
            return
        }
        if (isJoinRoom) reset()
        chanageData = subData
        val rtc = engine ?: AliRtcEngine.getInstance(AppApplication.instance).also { engine = it }
        rtc.setAudioOnlyMode(true)
        rtc.setAutoPublishSubscribe(false, true)
        rtc.enableSpeakerphone(true)
        rtc.setPlayoutVolume(if (isMute) 0 else voice)
        rtc.setRtcEngineEventListener(object : AliRtcEngineEventListener() {
            override fun onJoinChannelResult(result: Int) {
                isJoinRoom = result == 0
                isConnected = isJoinRoom
                if (isJoinRoom) {
                    delegate?.onJoinOk()
                    if (needPublish && isXianshang) startPublish()
                } else {
                    delegate?.onJoinFail()
                }
            }

            override fun onPublishResult(result: Int, publishId: String?) {
                isStreaming = result == 0 && rtc.isLocalAudioPublishEnabled
                if (isStreaming) delegate?.onPublished() else delegate?.onUnPublished()
            }

            override fun onUnpublishResult(result: Int) {
                isStreaming = false
                delegate?.onUnPublished()
            }
        })
        val authInfo = AliRtcAuthInfo()
        authInfo.conferenceId = subData.id.toString()
        authInfo.appid = subData.appid
        authInfo.nonce = subData.nonce
        authInfo.timestamp = subData.timestamp
        authInfo.userId = subData.userId.toString()
        authInfo.gslb = arrayOf(subData.gslb)
        authInfo.token = subData.token
        isRtc = true
        rtc.joinChannel(authInfo, subData.userId.toString())
    }

    fun startPublish() {
        engine?.configLocalAudioPublish(true)
        engine?.publish()
    }

    fun stopPublish() {
        engine?.configLocalAudioPublish(false)
        engine?.publish()
        isStreaming = false
    }

    /** Plays the sound effect at path into the room once; index, its place in the panel, is its id. */
    fun playMusic(index: Int, path: String) {
        engine?.playAudioEffect(index, path, 1, true)
    }

    /** From a seat to the audience: leaves RTC and listens through the player. */
    fun rtcToPlay() {
        stopPublish()
        engine?.leaveChannel()
        isJoinRoom = false
        startPlay(true)
    }

    /** From the audience to a seat: joins the room's RTC again. */
    fun playToRtc() {
        player = null
        chanageData?.let {
            isJoinRoom = false
            startRtc(it, true)
        }
    }

    /** Leaves the room: nothing published, no connection, no badge. */
    fun reset() {
        hide()
        if (isStreaming) stopPublish()
        engine?.leaveChannel()
        isJoinRoom = false
        isConnected = false
        isRtc = false
        player = null
        chanageData = null
    }

    /**
     * The floating badge over the other screens while the member is still in subData's room,
     * telling status; a tap goes back to the room, its close button leaves it.
     */
    fun show(remainTime: Long, subData: chanage, status: String) {
        val activity = ActivityUtil.getInstance().topActivity ?: return
        chanageData = subData
        EasyFloat.with(activity).setTag(TAG).setLayout(R.layout.fuqiu, object : OnInvokeView {
            override fun invoke(view: View) {
                view.findViewById<MyTextView>(R.id.status).text = status
                view.findViewById<View>(R.id.closeBtn).setOnClickListener { reset() }
                view.setOnClickListener {
                    val top = ActivityUtil.getInstance().topActivity ?: return@setOnClickListener
                    val intent = Intent(top, PersonalChannelActivity::class.java)
                    intent.putExtra("chanageId", subData.id)
                    top.startActivity(intent)
                }
            }
        }).registerCallback { createResult(ShowCallback(this@fuqiu)) }.show()
    }

    fun hide() {
        EasyFloat.dismiss(TAG)
    }

    companion object {
        private const val TAG = "fuqiu"

        /** Set when the member stopped publishing by hand, so nothing publishes again by itself. */
        var isManualStopPublish = false

        @get:JvmName("instanceValue")
        val instance: fuqiu by lazy { fuqiu() }

        @JvmStatic
        fun getInstance(): fuqiu = instance
    }
}
