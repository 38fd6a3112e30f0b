/*
 * Runs one live room, chosen by the "chanageId" extra of the launching intent, and covers chat,
 * gifts, tools, sharing and the live stream itself. initData asks a presenter for the room record
 * and finishSubjectInfo receives it: it registers for EventBus, may show an entry dialog, then
 * calls initMainView. Both the first record (through initCollData) and later socket notices
 * (through onMessageEvent) pass through chanageStatus. chanageStatus switches the screen between
 * the live layout and the finished/replay layout. subData is the shared copy of the record that
 * most methods read. When the current user is the room's owner (isZhuchi), a push session is built
 * for them; otherwise a player is built. The session and player are each guarded by a null check
 * before creation, and onDestroy releases them.
 */
package tech.pelvira.www.nani.ui.zhibo

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import com.pili.pldroid.player.PLMediaPlayer
import com.qiniu.pili.droid.streaming.AudioSourceCallback
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import com.qiniu.pili.droid.streaming.MediaStreamingManager
import com.qiniu.pili.droid.streaming.StreamStatusCallback
import com.qiniu.pili.droid.streaming.StreamingProfile
import com.qiniu.pili.droid.streaming.StreamingSessionListener
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener
import com.wang.avi.AVLoadingIndicatorView
import com.zhihu.matisse.Matisse
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.ui.adapters.MemoAdapter
import tech.pelvira.www.nani.chat.chanage.ChanageChatFragment
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.gift.giftViewTest
import top.zibin.luban.Luban
import android.Manifest
import android.content.DialogInterface
import android.os.Handler
import android.view.MotionEvent
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_zhibo.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.intl.ItemStatusListener
import tech.pelvira.www.nani.models.urls.datamodel.ChanageGift
import tech.pelvira.www.nani.models.urls.datamodel.chanagestatus
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.net.res_chanagemember
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageUtil
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.PopGiftView
import android.os.PowerManager
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.gold.MakeDealActivity
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.widget.VoiceButton
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flipboard.bottomsheet.BottomSheetLayout
import com.flipboard.bottomsheet.OnSheetDismissedListener
import com.kyleduo.switchbutton.SwitchButton
import com.qiniu.pili.droid.streaming.AVCodecType
import tech.pelvira.www.nani.widget.LoadingView
import android.graphics.Typeface
import com.github.kittinunf.fuel.Fuel
import tech.pelvira.www.nani.models.urls.net.res_rank
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.NickName
import android.app.Activity
import android.graphics.BitmapFactory
import com.tencent.tauth.Tencent
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.adapters.SelectItemAdapter
import tech.pelvira.www.nani.zhuanfa.ZhuanfaActivity
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.weiboapi.WBShareActivity
import android.util.Log
import android.widget.FrameLayout
import com.github.kittinunf.fuel.core.response
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.ui.activitys.JoinChanageDeserializer
import tech.pelvira.www.nani.widget.taolun.TaolunAgrButton
import android.hardware.Camera
import com.qiniu.pili.droid.streaming.StreamingState
import java.nio.ByteBuffer
import org.json.JSONObject
import tech.pelvira.www.nani.intl.OnItemClickListenerOnline
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity

/**
 * Implements the streaming SDK's callback interfaces so the MediaStreamingManager built in
 * initEncodingProfile reports its state, status and audio here. It also implements the chat
 * keyboard listener, and presenterRe so SubmitPresenter can report upload progress and results
 * back to this screen.
 */
class ZhiboActivity : BaseActivity(false), AudioSourceCallback, StreamingSessionListener,
        StreamingStateChangedListener, StreamStatusCallback, MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe {

    /**
     * Log tag shared by the streaming callbacks and startStreaming.
     */
    val TAG = "ZhiboActivity"

    /**
     * Progress dialog shared by the presenter callbacks: onLoading creates it once and shows it,
     * and onSuccess and onFail dismiss it if it exists.
     */
    var dialog: AlertDialog? = null
    private var isStoping: Boolean = false
    /**
     * Read by the voice button's click handler to choose between startStreaming and stopStreaming.
     * It is written on the UI thread by onStateChanged (true for READY, CONNECTING and STREAMING,
     * false for SHUTDOWN) and reset at once by stopStreaming.
     */
    private var isStreaming: Boolean = false
    /**
     * Whether the vote panel is raised. Only the animation finish callbacks in onMessageEvent
     * change it, through setUp. operateTool(2) reads it to decide whether the next action closes
     * or opens a vote.
     */
    private var isUp: Boolean = false
    /**
     * Rebuilt by each initEncodingProfile call and handed to the session's prepare. Its settings
     * depend on whether the room is video or audio only.
     */
    private var mProfile: StreamingProfile? = null
    /**
     * Exists only for the room owner, after startPlay calls initEncodingProfile. It stays null for
     * everyone else, so every session?. call is a no-op for viewers. The null check in startPlay
     * keeps a second status-2 event from building a second session.
     */
    private var session: MediaStreamingManager? = null
    /**
     * Viewer-side player, built by initPlayer. The mute toggle, the finish notice in
     * onMessageEvent and onDestroy all reach it through this field.
     */
    var player: PLMediaPlayer? = null
    /**
     * Set to true by showFloat just before the activity finishes. Other code reads it through
     * isFloat().
     */
    private var isFloat = false
    // the camera is switched to the front one only on the first start
    private var isFirst = false
    /**
     * Filled from the intent in initData, where a missing extra gives 0. Every URL, socket call
     * and room filter in this class uses it. onStart passes whatever value it holds at that moment
     * to joinChanage.
     */
    var chanageId: Int = 0

    /**
     * Built on first access, which is the fragment transaction in initData. It reads the room id
     * from the intent itself rather than from chanageId, so its argument does not depend on
     * whether the field has been set yet. The other two arguments are fixed: is_secret 0 and
     * is_light true.
     */
    private val chatFragment: ChanageChatFragment by lazy {
        val fragment = ChanageChatFragment()
        val bundle = Bundle()
        bundle.putInt("chanageId", intent.getIntExtra("chanageId", 0))
        bundle.putInt("is_secret", 0)
        bundle.putBoolean("is_light", true)
        fragment.arguments = bundle
        fragment
    }
    /**
     * Created in initData and first attached to the par container. popGifts later moves it into
     * the bottom sheet.
     */
    private var giftViewFrag: giftViewTest? = null
    /**
     * Starts as an empty record and is replaced by finishSubjectInfo or getLostChat.
     * onMessageEvent then edits its fields in place (status, statusName, ids, is_finish, reward).
     * Everything that decides ownership, live type, paywall or sharing reads the current value.
     */
    var subData: chanage = chanage()

    /**
     * Sheet content views, each inflated on first use and then kept so later openings reuse the
     * same view and its listeners. In the methods below, 2 is the share menu, 3 the start menu, 5
     * the member card, 7 the rank sheet and 8 the memo sheet.
     */
    var bottomSheetView: View? = null
    var bottomSheetView1: View? = null
    var bottomSheetView2: View? = null
    var bottomSheetView3: View? = null
    var bottomSheetView5: View? = null
    var bottomSheetView6: View? = null
    var bottomSheetView7: View? = null
    var bottomSheetView8: View? = null

    lateinit var adapterMemo: MemoAdapter
    /**
     * A single camera setting object, configured in initEncodingProfile. The three beauty sliders
     * each read its faceBeautySetting, change one field and push the whole object to the session.
     * So the levels from different sliders add up instead of overwriting each other.
     */
    private val camerasetting = CameraStreamingSetting()
    /**
     * Assigned in initData. Every send path (onSendButtonClicked, onSendImg, onActivityResult)
     * uses it, so none of them may run before initData.
     */
    lateinit var submitPresenter: SubmitPresenter

    /**
     * Called after a chat upload or message succeeds. It closes the keyboard and removes the
     * progress dialog if onLoading ever created one.
     */
    override fun onSuccess(data: returnData) {

        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).hideKeyboard()
        if (dialog!=null){
            dialog!!.dismiss()
        }

    }

    /**
     * The progress layout, inflated once and reused as the dialog's content on every onLoading
     * call.
     */
    var inflate:View? = null
    /**
     * Reports upload progress. The dialog and layout are created on the first call only, and later
     * calls just update the text and bar. Example: title "T" and num 42.37 give the text
     * "T(42.4%)" through the one-decimal format, and the bar gets 42 because toInt truncates. The
     * content view is set after show(), because a builder-made AlertDialog installs its own
     * content when first shown.
     */
    override fun onLoading(title: String, num: Float) {
        if (inflate==null){
            inflate = LayoutInflater.from(this).inflate(R.layout.title_loading,null)
        }
        if (dialog ==null){
            dialog = AlertDialog.Builder(this).setCancelable(false).create()
        }
        dialog?.show()
        dialog?.setContentView(inflate!!)
        val view = inflate?.findViewById<MyTextView>(R.id.title)
        val prog = inflate?.findViewById<ProgressBar>(R.id.progressBar)
        view?.run {
            this.text = title+"(${String.format("%.1f",num)}%)"
        }

        prog?.progress = num.toInt()
    }

    /**
     * Passes the error text to myToast and closes the progress dialog, if one exists.
     */
    override fun onFail(msg: String) {
        this.myToast(msg)
        if (dialog!=null){
            dialog?.dismiss()
        }
    }

    /**
     * Runs when a submit ends, whatever the outcome. It hides the loading indicator that the send
     * paths show before each submit, and clears isLoading, which those paths set.
     */
    override fun onFinnally() {
        findViewById<AVLoadingIndicatorView>(R.id.loading).hide()
        isLoading = false
    }

    var list = listOf<String>()
    /**
     * The members of this room's blacklist, replaced as a whole by the request in initData when it
     * returns status 200. It is empty until then, so isInBlackList answers false for everyone
     * before the response arrives.
     */
    var blacklistList = arrayListOf<chanagemember>()

    var isLoading = false

    /**
     * The index is the MediaBean id registered in initData: 0 opens the photo picker and 1 opens
     * the video picker. Any other value does nothing.
     */
    override fun onMediaClick(i: Int) {
        when(i){
            0->{
                MediaUtil.openPhotoes(this)
            }
            1->{
                MediaUtil.openVideos(this)
            }
        }
    }
    /**
     * Handles three request codes. Code 10 is media picked for the chat: a video is uploaded as
     * is, anything else is compressed and uploaded as an image. Code 1010 is the return from the
     * overlay-permission screen. Code 20 is checked in a separate if after that chain and sends a
     * compressed picked image through the keyboard's emotion view.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == 10){
            // Only the first picked item is used.
            val videoPath = Matisse.obtainResult(data)[0]

            // util.uriIsVideo decides the message type. A video is posted straight from its Uri
            // with type "video" and is not compressed.
            if (util.uriIsVideo(this,videoPath)){
                findViewById<AVLoadingIndicatorView>(R.id.loading).show()
                isLoading = true
                submitPresenter.submitWithVideoNew(UrlList.SUBJECTCHAT+"/${chanageId}" ,Uri.parse(videoPath.toString()),listOf("is_secret" to 0, "type" to "video"))
            }else{
                try {
                    // When the file cannot be resolved, getFileByUri returns null and ?.run skips
                    // the upload without any message.
                    UriTool.getFileByUri(this,videoPath)?.run {


                        // Luban's get() compresses synchronously, so the work is placed on the io
                        // scheduler. The result moves back to the main thread, where the loading
                        // view is shown and the compressed files go to submitWithImgsNew with type
                        // "image". A failure inside the chain toasts through the error consumer,
                        // not through the catch below.
                        Flowable.just(this).observeOn(Schedulers.io()).map {
                            it -> Luban.with(this@ZhiboActivity).load(it).get()
                        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ it->

                            findViewById<AVLoadingIndicatorView>(R.id.loading).show()
                            isLoading = true
                            submitPresenter.submitWithImgsNew(UrlList.SUBJECTCHAT+"/${chanageId}" , listOf("is_secret" to 0, "type" to "image"),it)
                        }, {
                            myToast("该图片已损坏")
                        })

                    }
                } catch (e: Exception) {
                    // Only exceptions thrown synchronously, such as those from getFileByUri, reach
                    // here. The early return ends the whole method.
                    myToast("该图片已损坏")
                    return@onActivityResult
                }
            }

        }else if(resultCode == RESULT_OK && requestCode == 30){

        }else if (requestCode == 1010) {
            // result of the overlay permission request
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Below Android M this branch does nothing, so showFloat only runs on M and above
                // once the overlay permission is granted.
                if ( Settings.canDrawOverlays(this)){
                    showFloat();
                }else {
                    myToast("未授权弹窗")
                }
            }

        }
        // Checked on its own, so it runs for any code-20 result with RESULT_OK whatever the
        // branches above did. The first picked item is compressed off the main thread and handed
        // to emotionV.sendImage on the main thread.
        if (resultCode == RESULT_OK && requestCode == 20) {
            val videoPath = Matisse.obtainResult(data)[0]
            try {
                UriTool.getFileByUri(this,videoPath)?.run {


                    Flowable.just(this).observeOn(Schedulers.io()).map {
                        Luban.with(this@ZhiboActivity).load(it).get()
                    }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).emotionV.sendImage(it)
                    }, {
                        myToast("该图片已损坏")
                    })

                }
            } catch (e: Exception) {
                myToast("该图片已损坏")

            }
        }
    }

    /**
     * Rejects an empty message and anything longer than 600 characters, showing a toast. For
     * example, a 600-character message is sent and a 601-character one is not. The input is
     * cleared before the request goes out, so a failed send does not restore the text.
     */
    override fun onSendButtonClicked(msg: String) {
        if(msg == ""){
            myToast("内容不能为空")
             return
        }
        if (msg.length>600){
            myToast("内容不能超过600个字符")
            return
        }
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).clearInputContent()
        findViewById<AVLoadingIndicatorView>(R.id.loading).show()
        isLoading = true
        submitPresenter.submit(UrlList.SUBJECTCHAT+"/$chanageId", listOf("type" to "text","text" to msg,"is_secret" to 0))
    }

    /**
     * Posts the text as a plain text message, unlike onSendButtonClicked it does no length check
     * and shows no loading indicator.
     */
    override fun onSendImg(text: String) {
        submitPresenter.submit(UrlList.SUBJECTCHAT+"/$chanageId", listOf("type" to "text","text" to text,"is_secret" to 0))
    }

    /**
     * Joins the room over the socket on every start, so coming back from another screen joins
     * again.
     */
    override fun onStart() {
        super.onStart()
        SocketService.getInstance().joinChanage(chanageId,0)
    }


    /**
     * Sets up the chat area, the keyboard, the presenters and the permission request, then starts
     * the blacklist fetch. chanageId is assigned before super.initData() runs, so anything that
     * base call triggers already sees the real id.
     */
    override fun initData() {
        giftViewFrag = giftViewTest(this)
        par.addView(giftViewFrag)
        // A missing extra gives 0. The !! only throws if the activity has no intent.
        chanageId = intent?.getIntExtra("chanageId", 0)!!
        super.initData()
        var items = mutableListOf<MediaBean>()
        var img = MediaBean(0, R.drawable.images, "图片", this)
        var video = MediaBean(1, R.drawable.videos, "视频", this)
        items.add(img)
        items.add(video)
        // The ids 0 and 1 given to these MediaBeans are the values onMediaClick switches on.
        keyboardLayout.initMediaContents(items)
        keyboardLayout.setOnChatKeyBoardListener(this)
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved, at the cost of losing it if that state is restored later.
        supportFragmentManager.beginTransaction().replace(R.id.mainCurrentFragment, chatFragment).commitAllowingStateLoss()
        submitPresenter = SubmitPresenter(this)
        var type = "chanage"
        // Requests the room record. finishSubjectInfo is the method in this class that takes a
        // chanage record and builds the screen from it.
        subjectDetailPresenter.getSubjectInfo(chanageId, type)
        // Any touch on the content area closes the keyboard. Returning false leaves the event
        // unconsumed, so the touched views still handle it.
        content.setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                keyboardLayout.hideKeyboard()
                return false
            }

        })
        // RxPermissions emits one combined boolean for a multi-permission request, true only when
        // all of them are granted. A denial or an error shows a toast and closes the activity.
        RxPermissions(this)
            .request(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WAKE_LOCK
            )
                    .subscribe(object : Observer<Boolean> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(permission: Boolean) {
                    if (!permission) {
                        Toast.makeText(
                            AppApplication.instance.applicationContext,
                            "需开启摄像头,读取存储卡权限,否则语音功能无法使用",
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }
                }

                override fun onError(e: Throwable) {
                    Toast.makeText(
                        AppApplication.instance.applicationContext,
                        "需开启摄像头,读取存储卡权限,否则语音功能无法使用",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    finish()
                }
            })
        // Loads the room's blacklist. A response with status 200 replaces blacklistList; any other
        // status toasts the server's msg. On a network failure, a message containing "Unable to
        // resolve host" gets the offline toast and any other error gets the server toast.
        var url = UrlList.CHANAGEBLACKLIST + "?chanageId=" + chanageId
        url.httpGet().responseObject<res_chanagemember> { _, _, result ->
            run {
                when (result) {
                    is Result.Success -> {
                        run {
                            var res = result.value
                            if (res.status == 200) {
                                blacklistList = res.data
                            } else {
                                myToast(res.msg)
                            }
                        }
                    }
                    is Result.Failure -> {
                        run {
                            var msg = result.error.localizedMessage ?: result.error.toString()
                            if (msg.contains("Unable to resolve host")) {
                                myToast("网络可能断开了")
                            } else {
                                myToast("服务器开小差了")
                            }
                        }
                    }
                }
            }
        }
        // Hides simiB and the keyboard's simi view on this screen.
        simiB.visibility = View.GONE
        keyboardLayout.simi.visibility = View.GONE

    }




    /**
     * Receives socket notices on the main thread once finishSubjectInfo has registered this
     * activity. Until then, events are not delivered here. Each type's data field is a JSON string
     * that is decoded with Gson. Notices for other rooms are dropped by the chanageId checks, and
     * only the gift notice is handled without such a check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        // Copies the changed fields into subData first, so that code reading subData after
        // chanageStatus sees the new state. A status below 3 plays an alert tip. is_finish exactly
        // 1 tears down the push session and the player, while chanageStatus switches to the
        // finished layout for any is_finish of 1 or more.
        if (msg.type == "chanageStart") {
            var json = msg.data
            var gson = Gson()
            var config = gson.fromJson(json, chanagestatus::class.java)
            if (config.chanageId == chanageId) {
                if (config.status < 3) {
                    util.playTips(this)
                }
                subData.statusName = config.statusName
                subData.ids = config.ids
                subData.status = config.status
                subData.is_finish = config.is_finish
                if (config.is_finish == 1) {
                    session?.destroy()
                    player?.release()
                    myToast("本场语音房已结束")
                }
                chanageStatus(config)
            }
        } else if (msg.type == "chanageGift") {
            var json = msg.data
            var gson = Gson()
            var config = gson.fromJson(json, ChanageGift::class.java)
            if (config.sendId == AppApplication.userinfo.id) {
                subData.reward = subData.reward + config.money
            }
            var v = PopGiftView(this)
            var p = ConstraintLayout.LayoutParams(
                dp2px(180, this),
                dp2px(40, this)
            )
            p.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            p.bottomToBottom = R.id.mainCurrentFragment
            p.bottomMargin = dp2px(220, this)
            p.topMargin = dp2px(10, this)
            // The end margin is one full screen width, so the view starts pushed off toward the
            // left edge. comeFromLeftAnimation then moves it into view.
            p.setMarginEnd(ScreenUtil.getScreenWidthPx(this))
            v.layoutParams = p
            v.setData(config)
            content.addView(v)
            AnimationUtil.comeFromLeftAnimation(v, dp2px(250, this), dp2px(70, this))
            Handler().postDelayed({
                AnimationUtil.goToLeftAnimation(v,dp2px(450, this),dp2px(70, this))
                content.removeView(v)

            }, 2500.toLong())
        } else if (msg.type == "chanageTool") {
            var json = msg.data
            var gson = Gson()
            var config = gson.fromJson(json, chanagestatus::class.java)
            if(config.type == "vote") {
                if(config.chanageId == chanageId) {
                    if(config.status == 1) {
                        AnimationUtil.upAnimation(
                            toupiao,
                            106,
                            object : ItemStatusListener {
                                override fun onFinish() {
                                    setUp(true)
                                }
                            },
                            dp2px(56, this)
                        )
                        toupiao.canOpt = true
                        toupiao.setData(config.paopiao)
                    } else if (config.status == 0) {
                        AnimationUtil.downAnimation(
                            toupiao,
                            106,
                            object : ItemStatusListener {
                                override fun onFinish() {
                                    setUp(false)
                                }
                            }
                        )
                    } else if(config.status == 2) {
                        toupiao.setData(config.paopiao)
                    } else if(config.status == 100) {
                        toupiao.reset()
                    }
                }
            }
        }
    }

    /**
     * Reports whether the vote panel is currently raised; see isUp.
     */
    public fun isUp():Boolean {
        return isUp
    }
    /**
     * Called from the animation finish callbacks in onMessageEvent, so the flag follows the
     * panel's end position.
     */
    public fun setUp (v:Boolean) {
        isUp = v
    }
    /**
     * Turns a tool button index into a server request. 1 is a random draw, which is posted at once
     * without asking. 2 toggles the vote: status 0 closes it when isUp is true, and status 1 opens
     * it otherwise. 3 clears the vote with status 100. Any other index does nothing. Votes and
     * clearing ask for confirmation first. The dialog lambdas capture type, text and status, which
     * are not changed after the dialog is built.
     */
    public fun operateTool(tag:Int) {
        var type = ""
        var text = ""
        var status = 0
        if(tag == 1) {
            //抽签
            type = "random"
            // The draw range is 1 to twice subData.saizhi. For example, saizhi 3 gives 1..6. With
            // saizhi 0, the range 1..0 is empty and random() throws NoSuchElementException.
            var max = subData.saizhi * 2
            var p = (1..max).random()
            // The drawn number is turned into the display string by ChanageUtil.filterCanyuStr.
            // Its flag is true when subData.type is 0.
            var str = ChanageUtil.filterCanyuStr(p.toString(),subData.type == 0)
            text = AppApplication.userinfo.nickname + " 抽了个签," + str + "中签"
            operateTool(type, text, status)
        } else if(tag == 2) {
            //投票
            type = "vote"
            if(isUp) {
                text = AppApplication.userinfo.nickname + " 关闭投票"
                AlertDialog.Builder(this).setMessage("确认关闭投票吗?")
                    .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    .setPositiveButton("确定", object : DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            operateTool(type, text, status)
                        }
                    }).show()
            } else {
                if(subData.type == 0) {
                    text = AppApplication.userinfo.nickname + " 发起投票,由观众投票"
                } else {
                    text = AppApplication.userinfo.nickname + " 发起投票,由选手投票"
                }
                status = 1
                AlertDialog.Builder(this).setMessage("确认发起投票吗?")
                    .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    .setPositiveButton("确定", object : DialogInterface.OnClickListener{
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            operateTool(type, text, status)
                        }
                    }).show()
            }
        } else if(tag == 3) {
            //清空投票
            status = 100
            type = "vote"
            text = AppApplication.userinfo.nickname + " 清空投票"
            AlertDialog.Builder(this).setMessage("确认清空投票吗?")
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .setPositiveButton("确定", object : DialogInterface.OnClickListener{
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        operateTool(type, text, status)
                    }
                }).show()
        }
    }
    /**
     * Posts the tool action to the room's tool endpoint. Only after the server answers status 200
     * is the change relayed to the room over the socket, so the room only hears of actions the
     * server accepted. A vote relays its status, whether 1, 0 or anything else such as 100. A draw
     * relays an empty map, and other types relay nothing.
     */
    public fun operateTool(type:String, text:String, status:Int) {
        var url = UrlList.CHANAGE + "/tool/" + chanageId
        var param = listOf("text" to text, "type" to type, "status" to status)
        url.httpPost(param).responseObject<res_chanagemember> { request, response, result ->
            when (result) {
                is Result.Success -> {
                    var obj = result.value
                    if (obj.status == 200) {
                        if("vote" == type) {
                            if(status == 1) {
                                var map: HashMap<String, Any> = HashMap()
                                map.put("status", status)
                                sendToolMsgSubData("vote", map)
                            } else if (status == 0) {
                                var map: HashMap<String, Any> = HashMap()
                                map.put("status", status)
                                sendToolMsgSubData("vote", map)
                            } else {
                                var map: HashMap<String, Any> = HashMap()
                                map.put("status", status)
                                sendToolMsgSubData("vote", map)
                            }
                        } else if("random" == type) {
                            var map: HashMap<String, Any> = HashMap()
                            sendToolMsgSubData("random", map)
                        }
                    } else {
                        myToast("操作失败")
                    }
                }
                is Result.Failure -> {
                    myToast("服务器开小差了")
                }
            }

        }
    }


    /**
     * Tells the room of a tool change that the server took: the room's id and the tool's type with
     * the change's fields (a vote's status), as a room message through the socket.
     */
    fun sendToolMsgSubData(type: String, map: HashMap<String, Any>) {
        // The map's entries become JSON fields, and chanageId and type are put afterwards. A map
        // key with either of those names would be overwritten.
        val obj = JSONObject(map as Map<*, *>)
        obj.put("chanageId", chanageId)
        obj.put("type", type)
        SocketService.getInstance().sendChanageText(obj)
    }

    /** The chat list's layout manager and its messages, which the keyboard button scrolls to the newest of. */
    val layoutManage: RecyclerView.LayoutManager
        get() = chatFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager!!
    /**
     * Both getters go to chatFragment on every access. requireView throws IllegalStateException
     * until the fragment's view exists, and the !! throws if the list has no layout manager.
     */
    val managerList get() = chatFragment.adapterS.list

    /**
     * Compares the room's memberId with the logged-in user's id. This one check decides who gets
     * the push session, the raised streaming bar, the tool toggle, the mute controls of the member
     * card and the end confirmation.
     */
    public fun isZhuchi() : Boolean {
        return subData.memberId == AppApplication.userinfo.id
    }



    /**
     * Applies a room state to the screen. When is_finish is 1 or more, it hides the start button,
     * lowers the streaming bar and restores the keyboard bar. When a replay URL is present, it
     * shows either a payment entry (canLook 0) or the replay itself, as a voice button or a video
     * tile depending on live_type. Status 2 of a room that is not finished counts as live. Any
     * other state leaves the screen as it is.
     */
    fun chanageStatus(item: chanagestatus) {
        if (item.is_finish >= 1) {
            findViewById<MyTextView>(R.id.startBtn).visibility = View.GONE
            AnimationUtil.downAnimation(findViewById<LinearLayout>(R.id.streamingBottom), 56)
            val bar = findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).bar
            bar.visibility = View.VISIBLE
            // An empty playUrl means there is no replay, so the finished room shows no replay
            // controls at all.
            if (item.playUrl != "") {
                findViewById<LinearLayout>(R.id.huifang).visibility = View.VISIBLE

                // With canLook 0, both the voice button and the video tile open MakeDealActivity
                // with the room id, and do not play anything.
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
                        // Voice replay work is handed to ChanageStatusTask on a new thread,
                        // together with this activity and the state.
                        Thread(ChanageStatusTask(this, item)).start()
                    } else {
                        findViewById<ConstraintLayout>(R.id.videoPlay).visibility = View.VISIBLE
                        // The thumbnail URL is playUrl with "_encode" removed and
                        // UrlList.VIDEOATTR appended. For example, "a_encode.mp4" becomes "a.mp4"
                        // followed by VIDEOATTR. A click still plays the unchanged playUrl.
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
            // This label is the exact text startChanage compares against to decide that a tap
            // means ending the room.
            findViewById<MyTextView>(R.id.startBtn).text = "结束"
            startPlay(item.pushUrl, item.liveUrl, item.live_type)
            if (isZhuchi()) {
                AnimationUtil.upAnimation(findViewById<LinearLayout>(R.id.streamingBottom), 56)
                val bar = findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).bar
                bar.visibility = View.INVISIBLE
            }

            // Stored so later code that reads subData.live_type, such as the replay branch above,
            // sees the type the server is streaming with.
            subData.live_type = item.live_type
        }
    }

    /**
     * The owner gets a push session, built once: it needs a non-empty pushUrl and a null session.
     * A viewer gets a player, built once: it needs a non-empty liveUrl and a null player. For
     * video, the owner also gets the camera switch and three beauty sliders, and a viewer's player
     * waits for the surface. For audio, a viewer's player starts at once.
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
                    // Each slider runs from 0 to 1000 and is divided by 1000, so the strength goes
                    // from 0.0 to 1.0. For example, progress 250 sets 0.25. The sliders start at
                    // 0, matching the zero beauty levels set in initEncodingProfile.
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
                    // For video, the player is only built once the surface exists. surfaceDestroyed
                    // detaches it so nothing renders to a dead surface; a new surface releases the
                    // old player before building the next.
                    findViewById<SurfaceView>(R.id.playerView).holder.addCallback(object : SurfaceHolder.Callback {
                        override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {

                        }

                        override fun surfaceDestroyed(holder: SurfaceHolder?) {
                            if (player != null) {
                                player?.setDisplay(null)
                            }
                        }

                        override fun surfaceCreated(holder: SurfaceHolder?) {
                            player?.release()
                            initPlayer(liveUrl, holder)
                        }
                    })
                } else {
                    initPlayer(liveUrl)
                }
            }
        }
    }

    /**
     * Builds a new player for liveUrl and starts it once asynchronous preparation finishes. The
     * holder argument only decides whether a display is attached, and what is attached is
     * playerView's own holder. For video, that is the holder that triggered surfaceCreated. A
     * playback error shows the stop text over the view, and the listener returns true to mark the
     * error as handled.
     */
    fun initPlayer(liveUrl: String, holder: SurfaceHolder? = null) {
        player = PLMediaPlayer(this)
        player?.setOnPreparedListener {
            player?.start()
        }
        player?.setDataSource(liveUrl)
        if (holder != null && player != null) {
            player?.setDisplay(findViewById<SurfaceView>(R.id.playerView).holder)
        }
        player?.setOnErrorListener {
            findViewById<MyTextView>(R.id.videoStatus).text = "播放停止"
            findViewById<MyTextView>(R.id.videoStatus).visibility = View.VISIBLE
            true
        }
        player?.prepareAsync()
        player?.setOnVideoSizeChangedListener(VideoSizeListener())
        player?.setOnInfoListener(PlayerInfoListener(this))
        // Asks for a partial wake lock during playback. WAKE_LOCK is one of the permissions
        // initData requests.
        player?.setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
    }

    /**
     * Prepares the push session for the owner. Video rooms get a profile with video and audio
     * quality, encoding size and publish URL. They also get a front camera with continuous focus,
     * a medium 16:9 preview and the built-in beauty filter at zero, and a software codec drawing
     * into streamingView. Audio rooms get an audio-only profile with a hardware audio codec. Both
     * register this activity for session, status, audio-source and state callbacks.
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
            session = MediaStreamingManager(this, AVCodecType.HW_AUDIO_CODEC) // hw audio codec
            session?.prepare(mProfile)
            session?.setStreamingSessionListener(this)
            session?.setStreamStatusCallback(this)
            session?.setAudioSourceCallback(this)
            session?.setStreamingStateListener(this)
        }
    }

    /**
     * Opens the memo sheet with its switch, label and list hidden and the loading view showing.
     * The list gets a fresh layout manager on each call. While the sheet is open, the keyboard's
     * isKeyBoardPop stays false. The dismiss listener removes itself on the first dismissal, so
     * repeated openings do not pile up listeners, then closes the keyboard and sets isKeyBoardPop
     * back to true.
     */
    fun showMemo(memberId: Int, isEdit: Boolean) {
        if (bottomSheetView8 == null) {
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
        switchB5.visibility = View.GONE
        isShow.visibility = View.GONE
        // The switch's behavior lives in ShowMemoClickListener, which gets this activity and the
        // switch.
        switchB5.setOnClickListener(ShowMemoClickListener(this@ZhiboActivity, switchB5))
        mRv_history.visibility = View.GONE
        myLoadingView.visibility = View.VISIBLE
        mRv_history.layoutManager = LinearLayoutManager(this@ZhiboActivity)
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).setShouldDimContentView(true)
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(bottomSheetView8)
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).isKeyBoardPop = false
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).addOnSheetDismissedListener(object : OnSheetDismissedListener {
            override fun onDismissed(bottomSheetLayout: BottomSheetLayout) {
                bottomSheetLayout.removeOnSheetDismissedListener(this)
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).hideKeyboard()
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).isKeyBoardPop = true

            }
        })
    }

    /**
     * Shows the room's rank sheet with two tabs. On every opening, all six slots are hidden and
     * the first tab's panel is shown, so entries from an earlier opening do not stay on screen.
     * Slots 1 to 3 take the first three income entries and slots 4 to 6 the first three outcome
     * entries. Any further entries are ignored.
     */
    fun showRank() {
            if (bottomSheetView7 == null) {
                bottomSheetView7 = LayoutInflater.from(this).inflate(R.layout.pop_rank, window.decorView as ViewGroup, false)
            }

            val loading = bottomSheetView7!!.findViewById<LoadingView>(R.id.loading)
            // This local content is the sheet's own container and hides the activity's synthetic
            // content inside this method. It is looked up through com.core.libs.R.
            val content = bottomSheetView7!!.findViewById<LinearLayout>(com.core.libs.R.id.content)

            val zanzhuB = bottomSheetView7!!.findViewById<LinearLayout>(R.id.zanzhuB)
            val renqiB = bottomSheetView7!!.findViewById<LinearLayout>(R.id.renqiB)

            val renqiBtn = bottomSheetView7!!.findViewById<MyTextView>(R.id.renqiBtn)
            val zanzhuBtn = bottomSheetView7!!.findViewById<MyTextView>(R.id.zanzhuBtn)


            val renqiW = bottomSheetView7!!.findViewById<MyTextView>(R.id.renqiW)
            val renqiW1 = bottomSheetView7!!.findViewById<LinearLayout>(R.id.renqiW1)

            val zanzhuW = bottomSheetView7!!.findViewById<MyTextView>(R.id.zanzhuW)
            val zanzhuW1 = bottomSheetView7!!.findViewById<LinearLayout>(R.id.zanzhuW1)


            val head1 = bottomSheetView7!!.findViewById<Head>(R.id.head1)
            val nickname1 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname1)
            val gold1 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold1)

            val head2 = bottomSheetView7!!.findViewById<Head>(R.id.head2)
            val nickname2 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname2)
            val gold2 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold2)

            val head3 = bottomSheetView7!!.findViewById<Head>(R.id.head3)
            val nickname3 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname3)
            val gold3 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold3)


            val head4 = bottomSheetView7!!.findViewById<Head>(R.id.head4)
            val nickname4 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname4)
            val gold4 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold4)

            val head5 = bottomSheetView7!!.findViewById<Head>(R.id.head5)
            val nickname5 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname5)
            val gold5 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold5)

            val head6 = bottomSheetView7!!.findViewById<Head>(R.id.head6)
            val nickname6 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname6)
            val gold6 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold6)

            head1.visibility = View.GONE
            nickname1.visibility = View.GONE
            gold1.visibility = View.GONE

            head2.visibility = View.GONE
            nickname2.visibility = View.GONE
            gold2.visibility = View.GONE

            head3.visibility = View.GONE
            nickname3.visibility = View.GONE
            gold3.visibility = View.GONE


            head4.visibility = View.GONE
            nickname4.visibility = View.GONE
            gold4.visibility = View.GONE

            head5.visibility = View.GONE
            nickname5.visibility = View.GONE
            gold5.visibility = View.GONE

            head6.visibility = View.GONE
            nickname6.visibility = View.GONE
            gold6.visibility = View.GONE

            renqiB.visibility=View.VISIBLE
            zanzhuB.visibility=View.GONE
            // The two tab buttons only swap bold and color and show one panel. Both panels were
            // filled by the single request below.
            renqiBtn.setOnClickListener {
                zanzhuBtn.setTextColor(resources.getColor(R.color.normalColor))
                zanzhuBtn.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                renqiBtn.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                renqiBtn.setTextColor(resources.getColor(R.color.colorBlue))
                renqiB.visibility=View.VISIBLE
                zanzhuB.visibility=View.GONE


            }

            zanzhuBtn.setOnClickListener {

                zanzhuBtn.setTextColor(resources.getColor(R.color.colorBlue))
                zanzhuBtn.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                renqiBtn.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                renqiBtn.setTextColor(resources.getColor(R.color.normalColor))

                zanzhuB.visibility=View.VISIBLE
                renqiB.visibility=View.GONE

            }




            // The loading view is hidden and the content shown only on a successful response. On a
            // network failure, the sheet keeps its loading view and a toast explains the failure.
            val request = Fuel.get(UrlList.CHANAGERANK+ "/" + "$chanageId")
            request.responseObject<res_rank> { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val value = result.value
                        loading.visibility = View.GONE
                        content.visibility = View.VISIBLE
                        if (value.status == 200) {
                            val income = value.data.income
                            // Fills as many slots as there are entries. For example, two income
                            // entries show slots 1 and 2 and leave slot 3 hidden. An empty list
                            // shows the renqiW placeholder instead.
                            if (income.size > 0) {
                                renqiW.visibility = View.GONE
                                renqiW1.visibility = View.VISIBLE
                                head1.setMemberId(income[0].id)
                                GlideUtil.loadImage(this, income[0].head, head1)
                                nickname1.setText(income[0].nickname, income[0].level, income[0].role)
                                gold1.text = income[0].gold.toString()
                                head1.visibility = View.VISIBLE
                                nickname1.visibility = View.VISIBLE
                                gold1.visibility = View.VISIBLE
                                when {
                                    income.size > 1 -> {
                                        head2.visibility = View.VISIBLE
                                        nickname2.visibility = View.VISIBLE
                                        gold2.visibility = View.VISIBLE
                                        head2.setMemberId(income[1].id)
                                        GlideUtil.loadImage(this, income[1].head, head2)
                                        nickname2.setText(income[1].nickname, income[1].level, income[1].role)
                                        gold2.text = income[1].gold.toString()
                                        if (income.size > 2) {
                                            head3.visibility = View.VISIBLE
                                            nickname3.visibility = View.VISIBLE
                                            gold3.visibility = View.VISIBLE
                                            head3.setMemberId(income[2].id)
                                            GlideUtil.loadImage(this, income[2].head, head3)
                                            nickname3.setText(income[2].nickname, income[2].level, income[2].role)
                                            gold3.text = income[2].gold.toString()
                                        }
                                    }
                                }

                            } else {
                                renqiW.visibility = View.VISIBLE
                                renqiW1.visibility = View.GONE
                            }

                            // Same filling as for income, applied to slots 4 to 6 and the zanzhuW
                            // placeholder.
                            val outcome = value.data.outcome
                            if (outcome.size > 0) {
                                head4.visibility = View.VISIBLE
                                nickname4.visibility = View.VISIBLE
                                gold4.visibility = View.VISIBLE

                                zanzhuW.visibility = View.GONE
                                zanzhuW1.visibility = View.VISIBLE
                                head4.setMemberId(outcome[0].id)
                                GlideUtil.loadImage(this, outcome[0].head, head4)
                                nickname4.setText(outcome[0].nickname, outcome[0].level, outcome[0].role)
                                gold4.text = outcome[0].gold.toString()
                                when {
                                    outcome.size > 1 -> {
                                        head5.visibility = View.VISIBLE
                                        nickname5.visibility = View.VISIBLE
                                        gold5.visibility = View.VISIBLE
                                        head5.setMemberId(outcome[1].id)
                                        GlideUtil.loadImage(this, outcome[1].head, head5)
                                        nickname5.setText(outcome[1].nickname, outcome[1].level, outcome[1].role)
                                        gold5.text = outcome[1].gold.toString()
                                        if (outcome.size > 2) {
                                            head6.visibility = View.VISIBLE
                                            nickname6.visibility = View.VISIBLE
                                            gold6.visibility = View.VISIBLE
                                            head6.setMemberId(outcome[2].id)
                                            GlideUtil.loadImage(this, outcome[2].head, head6)
                                            nickname6.setText(outcome[2].nickname, outcome[2].level, outcome[2].role)
                                            gold6.text = outcome[2].gold.toString()
                                        }
                                    }
                                }

                            } else {
                                zanzhuW.visibility = View.VISIBLE
                                zanzhuW1.visibility = View.GONE
                            }

                        } else {
                            myToast(value.msg)
                        }
                    }
                    is Result.Failure -> {
                        val error = result.error.localizedMessage ?: result.error.toString()
                        if (error.contains("Unable to resolve host")) {
                            myToast("网络可能断开了")
                        } else {
                            myToast("服务器开小差了")
                        }
                    }
                }
            }

            (findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)).shouldDimContentView=true

            /**
             * bottom sheet 滑动对话框
             */
            (findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)).showWithSheetView(bottomSheetView7)
    }



    /**
     * The start button serves both to start and to end the room, and its current text decides
     * which. The end text set by chanageStatus for a live room leads to a confirmation and then
     * the socket's startEnd. Any other text opens the start menu sheet, which is built on first
     * use.
     */
    fun startChanage() {
        val start = findViewById<MyTextView>(R.id.startBtn)
        if (start.text == "结束") {
            AlertDialog.Builder(this)
                    .setMessage("确认结束本场语音房吗?")
                    .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                        dialog!!.dismiss()
                    })
                    .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                        dialog!!.dismiss()
                        SocketService.instance.startEnd(chanageId)
                    })
                    .show()
        } else {
            if(bottomSheetView3==null){
                extracted3()
            }
            findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).setShouldDimContentView(true)
            findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(bottomSheetView3)
        }
    }

    /**
     * Builds the start menu with two text-only items. Picking any item dismisses the sheet. The
     * socket's startChanage runs only when the picked text equals the first item's label.
     */
    private fun extracted3() {
        bottomSheetView3 = LayoutInflater.from(this).inflate(
                R.layout.sub_detail_pop, window.decorView as ViewGroup, false
        )
        val mRecyclerView = bottomSheetView3!!.findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        val list = arrayListOf(selectitem("语音语音房",0), selectitem("视频语音房",0))
        mRecyclerView.adapter = SelectItemAdapter(this, null,
                list, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
                if(text=="语音语音房"){
                    SocketService.instance.startChanage(chanageId)
                }
            }
        })
    }
    /**
     * Builds the share menu once. It matches each pick by its display text, so a label changed in
     * the list must also be changed in the branch that handles it. The shared link is
     * AppConfig.DOMAIN plus a fixed static page with subData.id as the query. It is built at click
     * time, so it always uses the current record. Every pick dismisses the sheet afterwards.
     */
    fun showShare() {
        if (bottomSheetView2 == null) {
            bottomSheetView2 = LayoutInflater.from(this).inflate(
                    R.layout.sub_detail_pop, window.decorView as ViewGroup, false
            )
            val mRecyclerView =
                    bottomSheetView2!!.findViewById<RecyclerView>(R.id.recyclerView)
            mRecyclerView.layoutManager = LinearLayoutManager(this)
            val list = arrayListOf(
                    selectitem("转发给用户", 0),
                    selectitem("转发动态", 0),
                    selectitem("分享给微信好友", R.drawable.share_weixin),
                    selectitem("分享到朋友圈", R.drawable.share_friends),
                    selectitem("分享到qq", R.drawable.qq),
                    selectitem("分享到qq空间", R.drawable.qq_zone),
                    selectitem("分享到微博", R.drawable.share_weibo)
            )
            mRecyclerView.adapter = SelectItemAdapter(
                    this, null,
                    list, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    if (text == "分享给微信好友") {
                        val manager = WXShareManager.getInstance(this@ZhiboActivity)
                        manager.shareUrlToWX(
                                false,
                                AppConfig.DOMAIN + "/static/tiaozhan.html?" + subData.id,
                                BitmapFactory.decodeResource(resources, R.drawable.logo),
                                subData.title, "分享了来自论否App的内容"
                        )
                    } else if (text == "分享到qq") {
                        // The share request sends req_type as an int and a single image URL. The
                        // Qzone branch below sends req_type as a string and the image URLs as a
                        // list.
                        val params = Bundle()
                        params.putInt("req_type", 1)
                        params.putString(
                                "title",
                                subData!!.title
                        )
                        params.putString("summary", "来自论否app的分享")
                        params.putString(
                                "targetUrl",
                                AppConfig.DOMAIN + "/static/tiaozhan.html?" + subData!!.id
                        )
                        var url = "https://statics.example/159187899110501_724@724"
                        params.putString(
                                "imageUrl",
                                url
                        )
                        params.putString("appName", "论否app")
                        val qqapi = Tencent.createInstance(
                                "YOUR_QQ_APP_ID",
                                this@ZhiboActivity,
                                "tech.pelvira.www.nani.fileprovider"
                        )
                        qqapi.shareToQQ(this@ZhiboActivity, params, BaseUiListener())
                    } else if (text == "分享到qq空间") {
                        val params = Bundle()
                        params.putString(
                                "req_type",
                                1.toString()
                        )
                        params.putString(
                                "title",
                                subData!!.title
                        )
                        params.putString("summary", "来自论否app的分享")
                        params.putString(
                                "targetUrl",
                                AppConfig.DOMAIN + "/static/tiaozhan.html?" + subData!!.id
                        )
                        params.putString("appName", "论否app")
                        val imgs = arrayListOf<String>()
                        imgs.add("https://statics.example/159187899110501_724@724")
                        params.putStringArrayList(
                                "imageUrl",
                                imgs
                        )
                        val qqapi = Tencent.createInstance(
                                "YOUR_QQ_APP_ID",
                                this@ZhiboActivity,
                                "tech.pelvira.www.nani.fileprovider"
                        )
                        qqapi.shareToQzone(this@ZhiboActivity, params, BaseUiListener())
                    } else if (text == "分享到朋友圈") {
                        val manager = WXShareManager.getInstance(this@ZhiboActivity)
                        manager.shareUrlToWX(
                                true,
                                AppConfig.DOMAIN + "/static/tiaozhan.html?" + subData.id,
                                BitmapFactory.decodeResource(resources, R.drawable.logo),
                                subData.title, "分享了来自论否App的内容"
                        )
                    } else if (text == "分享到微博") {
                        val intent = Intent(this@ZhiboActivity, WBShareActivity::class.java)
                        intent.putExtra(
                                "url",
                                AppConfig.DOMAIN + "/static/tiaozhan.html?" + subData!!.id
                        )
                        intent.putExtra("title", subData.title)
                        startActivity(intent)
                    } else if (text == "转发给用户") {
                        // Forwards the room to a user through ZhuanfaActivity, with type
                        // "chanage", the room id as toId and the title as text.
                        val intent = Intent(this@ZhiboActivity, ZhuanfaActivity::class.java)
                        intent.putExtra("type", "chanage")
                        intent.putExtra("toId", chanageId)
                        intent.putExtra("text", subData.title)
                        startActivity(intent)
                    } else if (text == "转发动态") {
                        val intent = Intent(
                                this@ZhiboActivity,
                                WebActivity::class.java
                        )
                        intent.putExtra("type", getString(R.string.fabudongtai))
                        intent.putExtra("transferId", subData.id)
                        intent.putExtra("transferType", "chanage")
                        intent.putExtra("type", getString(R.string.fabudongtai))
                        intent.putExtra("url", subData.title)
                        // The result comes back to onActivityResult under request code 20, the
                        // same code the image-pick branch there checks.
                        startActivityForResult(intent, 20)
                    }
                    findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
                }
            })
        }
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).setShouldDimContentView(true)
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(bottomSheetView2)
    }

    /**
     * When the keyboard closes while the room is live (not finished and status above 1), the
     * owner's streaming bar slides back up. After the animation, the keyboard bar is hidden again,
     * returning to the live layout chanageStatus set up.
     */
    override fun onKeyboardDown() {
        if(subData.is_finish==0&&subData.status>1){
            if (isZhuchi()) {
                val print = findViewById<LinearLayout>(R.id.streamingBottom)
                AnimationUtil.upAnimation(print, 56, object : ItemStatusListener {
                    override fun onFinish() {
                        val bar = findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).bar
                        bar.visibility = View.INVISIBLE
                    }
                })
            }
        }
    }



    /**
     * Wires the fixed controls. The chat button scrolls to the last message and opens the
     * keyboard. The mute toggle changes only the viewer's player volume. The gift button opens
     * gifts addressed to the room owner. The voice button starts or stops pushing depending on
     * isStreaming. The back button finishes the activity.
     */
    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.jingpan).setOnClickListener {
            // Scrolls to the last index of the chat adapter's list, that is size minus 1.
            layoutManage.scrollToPosition(managerList.size - 1)
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).showKeyBoard(true)
        }
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).jingyin.setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(view: View) {
                val keyboardLayout = findViewById<ChatKeyboardLayout>(R.id.keyboardLayout)
                // The mute state is kept in the view's tag as 0 or 1. Any tag other than Int 0,
                // including null, takes the unmute branch and sets the tag to 0. The owner has no
                // player, so for the owner only the tag changes.
                if (keyboardLayout.jingyin.tag == 0) {
                    if (player != null) {
                        player!!.setVolume(0f, 0f)
                    }
                    keyboardLayout.jingyin.tag = 1
                } else { //取消静音
                    if (player != null) {
                        player!!.setVolume(1f, 1f)
                    }
                    keyboardLayout.jingyin.tag = 0
                }
            }
        })
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).gifts.setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(view: View) {
                val musers = userinfo()
                musers.id = subData!!.memberId
                musers.head = subData!!.head
                popGifts(musers)
            }
        })
        findViewById<ConstraintLayout>(R.id.voiceBtn).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(view: View) {
                if (!isStreaming) {
                    startStreaming()
                } else {
                    stopStreaming()
                }
            }
        })
        findViewById<ImageView>(R.id.back).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
    }

    /**
     * Tells whether showFloat has run; the flag is only set just before finishing.
     */
    public fun isFloat(): Boolean {
        return isFloat
    }

    public fun setFloat(isFloat: Boolean) {
        this.isFloat = isFloat
    }

    /**
     * Marks the activity as floating, stops pushing through stopStreaming and finishes.
     * onActivityResult calls it once the overlay permission is granted.
     */
    fun showFloat() {
        isFloat = true
        if (subData.status != 0 && subData.status != 1 && (subData.status <= 1 || subData.is_finish < 1) && !util
                        .isEmpty(subData.statusName)
        ) {
            subData.statusName
        }
        stopStreaming()
        finish()
    }

    /**
     * RESULT_OK tells the screen that started this one that the delete went through, and then this
     * screen closes.
     */
    fun finishDelete() {
        Toast.makeText(
                AppApplication.instance.applicationContext,
                "删除成功",
                Toast.LENGTH_SHORT
        ).show()
        setResult(Activity.RESULT_OK)
        finish()
    }


    /**
     * Recovers after missed messages. The chat fragment fetches what it lost, the room record is
     * loaded again, and its first entry replaces subData. Then the room is rejoined over the
     * socket with an extra 1 flag, and initCollData re-applies the state. An empty data list
     * changes nothing. A non-200 status toasts the server's message.
     */
    fun getLostChat() {
        chatFragment.getLost()
        Fuel.get(UrlList.CHANAGE + UrlList.SUBJECT + "/" + chanageId).responseObject<res_chanage> { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val model = result.value
                    if (model.status == 200) {
                        if (model.data.size > 0) {
                            subData = model.data[0]
                            SocketService.instance.joinChanage(
                                    chanageId, 0, 1
                            )
                            //初始化聊天室
                            initCollData()
                        }
                    } else {
                        myToast(model.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.error
                    val err: String? = ex.localizedMessage ?: ex.toString()
                    if (err!!.contains("Unable to resolve host")) {
                        myToast("网络可能断开了")
                    } else {
                        myToast("服务器开小差了")
                    }
                }
            }
        }
    }


    /**
     * Copies the record's state fields into a chanagestatus so the first load goes through the
     * same chanageStatus path as pushed notices. An empty statusName becomes "". It then wires the
     * tool buttons (1 draw, 2 vote, 3 clear) and the two room switches. Calling it again, as
     * getLostChat does, replaces the listeners instead of adding more.
     */
    fun initCollData() {
        val chanage= chanagestatus()
        chanage.chanageId = subData.id
        chanage.status = subData.status
        chanage.is_finish = subData.is_finish
        chanage.result = subData.result
        chanage.best_canyu = subData.best_canyu
        chanage.ids = subData.ids
        chanage.agr_time = subData.agr_time
        chanage.agr_status = subData.agr_status
        chanage.opp_time = subData.opp_time
        chanage.opp_status = subData.opp_status
        chanage.statusName = if (util.isEmpty(subData.statusName)) "" else subData.statusName
        chanage.playUrl = subData.playUrl
        chanage.pushUrl = subData.pushUrl
        chanage.liveUrl = subData.liveUrl
        chanage.remain = subData.remain
        chanage.live_type = subData.live_type
        chanageStatus(chanage)
        val toolB = findViewById<ImageView>(R.id.toolB)
        toolB.setOnClickListener {
            val containUtils = findViewById<LinearLayout>(R.id.toolDiv)
            AnimationUtil.upAnimation(containUtils, 265, null, dp2px(55, this), true)
        }
        val chatBtn0 = findViewById<MyTextView>(R.id.chatBtn0)
        chatBtn0.setOnClickListener {
            operateTool(1)
        }
        val chatBtn1 = findViewById<MyTextView>(R.id.chatBtn1)
        chatBtn1.setOnClickListener {
            operateTool(2)
        }
        val chatBtn2 = findViewById<MyTextView>(R.id.chatBtn2)
        chatBtn2.setOnClickListener {
            operateTool(3)
        }

        // The speaking switch is on when is_fayan is 0, so its meaning is the reverse of the
        // field. For example, is_fayan 1 shows it off. The mic-grab switch is on when is_qiangmai
        // is 1.
        val canFayan = findViewById<View>(R.id.canFayan) as SwitchButton
        canFayan.isChecked = subData.is_fayan == 0
        val canQiangmai = findViewById<View>(R.id.canQiangmai) as SwitchButton
        canQiangmai.isChecked = subData.is_qiangmai == 1
        findViewById<SwitchButton>(R.id.canFayan).setOnClickListener(CanFayanClickListener(this))
        findViewById<SwitchButton>(R.id.canQiangmai).setOnClickListener(CanQiangmaiClickListener(this))
        // The tool drawer's toggle is shown only to the owner, so only the owner can reach
        // operateTool.
        if (isZhuchi()) {
            val toolBtn = findViewById<ImageView>(R.id.toolB)
            toolBtn.visibility = View.VISIBLE
        }
        val toupiao = findViewById<TaolunAgrButton>(R.id.toupiao)
        // The vote button gets the current record, so it has the room's details before any vote
        // notice arrives.
        toupiao.setChanage(subData)
    }

    /**
     * Sends the gift to the server. subData.reward is not changed here; the gift notice in
     * onMessageEvent changes it.
     */
    fun postGift(memberId: Int, gold: Int) {
        // The reward response is not handled here
        Fuel.post(UrlList.REWARD, listOf("chanageId" to chanageId, "gold" to gold, "memberId" to memberId, "type" to "chanage"))
                .response(PostGiftGeneralDeserializer()) { _, _, _ -> }
    }

    /**
     * The gift view is removed from par first, because a view can only have one parent and
     * showWithSheetView attaches it to the sheet. Its layout params are reset to full width and
     * wrapped height for the sheet. The dim is turned off, and the target member and list are
     * passed to the view.
     */
    fun popGifts(item: userinfo?, list: ArrayList<chanagemember> = ArrayList()) {
        findViewById<FrameLayout>(R.id.par).removeView(giftViewFrag)
        giftViewFrag?.layoutParams= FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        giftViewFrag?.setData(chanageId, item, list)
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).setShouldDimContentView(false)
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(giftViewFrag)
    }

    /**
     * A linear scan by memberId that returns true on the first match. An empty list gives false.
     */
    fun isInBlackList(i: Int): Boolean {
        for (item in blacklistList) {
            if (item.memberId == i) return true;
        }
        return false;
    }

    /**
     * Shows a member's card. All admin buttons are hidden on each opening, because the card view
     * is reused. Only for the owner is the mute button brought back, labeled from isInBlackList.
     * The gift icon closes the card and opens gifts for that member. The view button opens the
     * member center. The mute button's action lives in PopHeadBlacklistClickListener.
     */
    fun popHead(item: chanagemember) {
        if (bottomSheetView5 == null) {
            bottomSheetView5= LayoutInflater.from(this).inflate(R.layout.check_person, this.getWindow().decorView as ViewGroup, false);
        }
        val checkPerson = bottomSheetView5!!
        val head = checkPerson.findViewById<Head>(R.id.head)
        val nickname = checkPerson.findViewById<NickName>(R.id.nickname)
        val brief = checkPerson.findViewById<MyTextView>(R.id.brief)
        val checkBtn = checkPerson.findViewById<MyTextView>(R.id.checkPerson)
        val letoutBtn = checkPerson.findViewById<MyTextView>(R.id.letout)
        val jinyanBtn = checkPerson.findViewById<MyTextView>(R.id.jinyan)
        val jinmaiBtn = checkPerson.findViewById<MyTextView>(R.id.jinmai)
        val pingweiBtn = checkPerson.findViewById<MyTextView>(R.id.pingwei)
        val giftImg = checkPerson.findViewById<ImageView>(R.id.gifts)
        letoutBtn.visibility = View.GONE
        jinyanBtn.visibility = View.GONE
        jinmaiBtn.visibility = View.GONE
        pingweiBtn.visibility = View.GONE
        giftImg.setOnClickListener {
            this@ZhiboActivity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
            val ui = userinfo()
            ui.id = item.memberId
            ui.head = item.head
            popGifts(ui)
        }
        head.setMemberId(item.memberId)
        GlideUtil.loadImage(this, item.head, head)
        nickname.setMembership(item.membership)
        nickname.setText(item.nickname, item.level, item.role)
        brief.text = item.brief
        if (isZhuchi()) {
            jinyanBtn.visibility = View.VISIBLE
            jinyanBtn.text = if (isInBlackList(item.memberId)) "取消禁言" else "禁言"
        }
        checkBtn.setOnClickListener {
            val intent = Intent(this, MemberCenterActivity::class.java)
            intent.putExtra("memberId", item.memberId)
            startActivity(intent)
            this@ZhiboActivity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
        }
        letoutBtn.setOnClickListener {
            Log.e("Test1234","1234")
            // The join response is not handled here
            Fuel.post(UrlList.JOINCHANAGE, listOf("chanageId" to chanageId, "type" to 0, "memberId" to item.memberId, "category" to 0))
                    .response(JoinChanageDeserializer()) { _, _, _ -> }
            this@ZhiboActivity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
        }
        jinyanBtn.setOnClickListener(PopHeadBlacklistClickListener(this,item))
        this@ZhiboActivity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).setShouldDimContentView(true)
        this@ZhiboActivity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(bottomSheetView5!!)
    }
    /**
     * Receives the room record. It returns at once if the activity is already finishing or
     * destroyed, and otherwise registers for EventBus. This is the one register call, matched by
     * the unregister in onDestroy, so it must run only once per activity. An id of 0 means the
     * room does not exist and closes the screen. canCome 1 shows an entry dialog that cannot be
     * cancelled before anything else is built. Otherwise the main view is built straight away.
     */
    fun finishSubjectInfo(data: chanage) {
        if (isDestroyed||isFinishing) {
            return;
        }
        EventBus.getDefault().register(this);
        if (data.id == 0) {
            Toast.makeText(AppApplication.instance.applicationContext, "该主题不存在", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            subData = data
            if (data.canCome == 1) {
                val dialog = AlertDialog.Builder(this).setCancelable(false).create();
                dialog.show();
                val d = LayoutInflater.from(this).inflate(R.layout.can_inroom, null)
                dialog.setContentView(d);
                val cancel = d.findViewById<MyTextView>(R.id.cancel);
                val toVip = d.findViewById<LinearLayout>(R.id.toVip);
                val canCome = d.findViewById<MyTextView>(R.id.zhifuBtn);
                // Having room cards only changes the pay button's label. What the button does is
                // up to FinishSubjectClickListener, which gets the button and the dialog.
                if (subData.room_cards > 0) {
                    canCome.text = "使用一张房卡";
                }
                // Both the cancel action and the membership link close the dialog and finish the
                // activity, so the room is never built down those paths.
                cancel.setOnClickListener {
                    dialog.dismiss();
                    finish();
                }
                toVip.setOnClickListener {
                    val intent = Intent(this, WebActivity::class.java);
                    intent.putExtra("type", "会员中心")
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
                canCome.setOnClickListener(FinishSubjectClickListener(this, canCome, dialog))
            } else {
                initMainView()
            }
        }
    }
    /**
     * Built on the first access, which is the getSubjectInfo call in initData.
     */
    val subjectDetailPresenter by lazy { ZhiboPresenter(this) }
    override fun getLayoutId(): Int {
        return R.layout.activity_zhibo
    }
    /**
     * Fills the room header from subData and wires its actions. A room_type of 2 shows the
     * keyboard's left icon. The start button is shown to the owner only. Tapping the owner's
     * avatar opens the same member card as any other member. It then runs initCollData and loads
     * the online list.
     */
    fun initMainView(){
        fangjian.text = "房间ID:" + subData.id
        if (subData.room_type == 2) {
            keyboardLayout.leftIconView.visibility = View.VISIBLE
        }

        head.setMemberId(subData.memberId)
        GlideUtil.loadImage(this@ZhiboActivity, subData.run { head }, head)
        // The card needs a chanagemember, so one is built from the owner fields stored on the room
        // record.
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
        // Clicking a member in the online list opens that member's card through popHead.
        recy.setData(UrlList.CHANAGE + "/online", chanageId, "chanage",
            object : OnItemClickListenerOnline {
                override fun onclick(item: chanagemember) {
                    popHead(item)
                }
            })
        // Needs the chat fragment's view to exist, which depends on the transaction committed in
        // initData having run. Returning false keeps the list scrolling while the keyboard closes.
        chatFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener { v, event ->
            keyboardLayout.hideKeyboard()
            false
        }
        renqi.setOnClickListener { showRank() }
    }

    /**
     * Shows the loading view and asks the session to start pushing. Only the first call switches
     * to the front camera. isStreaming is not set here; onStateChanged sets it when the session
     * reports its state.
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
     * Resets the button look, the loading view and isStreaming at once, without waiting for the
     * session's SHUTDOWN state.
     */
    fun stopStreaming() {
        session?.stopStreaming()
        voiceBtn.setBackgroundResource(R.drawable.green_corner_10)
        voiceImg.setImageResource(R.drawable.phone)
        voiceLoading.visibility = View.GONE
        isStreaming = false
    }

    /**
     * Unregisters from EventBus and frees the push session and the player before the base class's
     * teardown. For a viewer, the session is null; for the owner, the player is null.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        session?.destroy()
        player?.release()
        super.onDestroy()
    }

    /**
     * Offers no preview size of its own.
     */
    override fun onPreviewSizeSelected(list: List<Camera.Size>): Camera.Size? {
        return null
    }

    /**
     * Returns -1 and picks no index from the given frame-rate ranges.
     */
    override fun onPreviewFpsSelected(fpsRangeList: MutableList<IntArray>?): Int {
        return -1
    }

    override fun onAudioSourceAvailable(srcBuffer: ByteBuffer?, size: Int, timestamp: Long, isEof: Boolean) {

    }
    /**
     * View changes go through runOnUiThread, since this callback is not assumed to arrive on the
     * main thread. isStreaming is therefore written only when that runnable runs. READY marks the
     * room as streaming and also calls startStreaming on a new thread. CONNECTING and STREAMING
     * keep the flag true and SHUTDOWN clears it. OPEN_CAMERA_FAIL and TORCH_INFO are only logged.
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

    /**
     * Resumes the push session with the activity. For viewers, session is null and this does
     * nothing.
     */
    override fun onResume() {
        super.onResume()
        session?.resume()

    }

    /**
     * Pauses the push session with the activity; onResume resumes it.
     */
    override fun onPause() {
        super.onPause()
        session?.pause()
    }

    /**
     * Restarts pushing on a new thread if a session exists, and returns false.
     */
    override fun onRestartStreamingHandled(errorCode: Int): Boolean {
        Log.i(TAG,"onRestartStreamingHandled")
        Thread(Runnable { if(this@ZhiboActivity.session!=null)this@ZhiboActivity.session?.startStreaming() }).start()
        return false
    }

    override fun onRecordAudioFailedHandled(errorCode: Int): Boolean {
        return false
    }

    /**
     * Shows the bandwidth cost and the video frame rate from each status report, and ignores a
     * null report. The profile asks for these reports every 3 seconds.
     */
    override fun notifyStreamStatusChanged(status: StreamingProfile.StreamStatus?) {
        status?.let {
            runOnUiThread {
                audioStreamInfo.text=it.bwCost.toString()
                videoStreamInfo.text=it.videoFps.toString()
            }
        }
    }
    /**
     * Always returns false.
     */
    fun renshuStart():Boolean{
        return false
    }

    /**
     * Both icon callbacks return false and do nothing on click.
     */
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
}
