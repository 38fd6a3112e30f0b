/*
 * Runs a one-to-one chat screen with the user whose id arrives in the "chatWith" intent extra, and
 * sends text, voice, image, video, collected items, recalls and gifts to them. Keyboard and media
 * callbacks build form-field lists and hand them to a SubmitPresenter. The presenter reports back
 * through the presenterRe callbacks onLoading, onSuccess, onFail and onFinnally, which close the
 * progress dialog and the fragment's sending state. The shared replyTo id goes into most outgoing
 * messages until the reply is closed. initData must run before any send, because it creates the
 * presenter and registers with EventBus, and onDestroy unregisters.
 */
package tech.pelvira.www.nani.ui.activitys

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.Reader
import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_session.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.ItemStatusListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.ChanageGift
import tech.pelvira.www.nani.models.urls.datamodel.Collections
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.message
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.RecorderService
import tech.pelvira.www.nani.ui.fragments.msg.SessionFragment
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.PopGiftView
import tech.pelvira.www.nani.widget.gift.giftViewFragment

import top.zibin.luban.Luban

class SessionActivity() : BaseActivity(false), MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener,
    presenterRe {
    /**
     * Assigned in initData; any send reached before that throws
     * UninitializedPropertyAccessException because the property is lateinit.
     */
    lateinit var pubSubOrChatPresenter: SubmitPresenter
    /**
     * Id of the message being replied to; 0 means no reply, and onCloseReply restores that value.
     */
    var replyTo = 0



    /**
     * Looked up once on first use from the layout's fragment container; the cast throws if that
     * container holds no SessionFragment.
     */
    val sessionFragment: SessionFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fragment) as SessionFragment
    }

    fun showReply(data: message) {
        val content = "@" + data.sendnickname
        val selectionStart = keyboardLayout.inputEditText.selectionStart
        keyboardLayout.inputEditText.text.insert(selectionStart, "${content} ")
        // The quote shows the text for "text" messages, a bracketed fixed tag for image, video and
        // voice, and for any other type a link tag followed by the text, e.g. nickname "Ann" with
        // an image gives "Ann:" plus the image tag.
        if (data.type == "text") {
            keyboardLayout.showReply(data.sendnickname + ":" + data.text)

        } else if (data.type == "image") {
            keyboardLayout.showReply(data.sendnickname + ":[图片]")
        } else if (data.type == "video") {
            keyboardLayout.showReply(data.sendnickname + ":[视频]")
        } else if (data.type == "voice") {
            keyboardLayout.showReply(data.sendnickname + ":[语音]")
        } else {
            keyboardLayout.showReply(data.sendnickname + ":[链接]" + data.text)
        }
        replyTo = data.id
        // Raises the keyboard 50 ms later on the main thread, after the inserted text and quote
        // are in place.
        Handler(Looper.getMainLooper()).postDelayed({
            runOnUiThread {
                keyboardLayout.popKeyboard()
            }
        }, 50)
    }

    override fun onCloseReply() {
        replyTo = 0
    }

    /**
     * Gift callback: a balance of exactly 0 opens the recharge prompt; any other balance posts a
     * reward for this chat partner straight through Fuel, not through the presenter.
     */
    override fun onSendGift(gold: Int, id: Int) {
        if (AppApplication.userinfo.bug_gold == 0) {
            util.showChongzhi(this)
        } else {
            Fuel.post(
                UrlList.REWARD, listOf(
                    "gold" to gold,
                    "type" to "personal",
                    "memberId" to intent.getIntExtra("chatWith",0)
                )
            ).response(object : ResponseDeserializable<res_general> {
                // Parses the whole response body into res_general with Gson.
                override fun deserialize(reader: Reader): res_general {
                    return Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                }
            }) { _, _, result ->
                result.success { res ->
                    if (res.status == 200) {
                        myToast("送出成功")
                    } else
                        util.showTip(res.msg, 1)
                }
                result.failure {
                    // Host-resolution errors get a separate tip from all other request failures.
                    if(it.localizedMessage?.contains("Unable to resolve host") == true){
                        util.showTip("网络可能断开了", 1)
                    }else{
                        util.showTip("服务器开小差了", 1)
                    }
                }
            }
        }
    }

    /**
     * The dialog and its inflated content view are built once and then reused by every onLoading
     * call.
     */
    var dialog: AlertDialog? = null
    var inflate: View? = null
    /**
     * Progress callback, e.g. title "T" and num 42.37 show "T(42.4%)" with the bar at 42, since
     * toInt drops the fraction.
     */
    override fun onLoading(title: String, num: Float) {
        if (!isDestroyed && !isFinishing) {
            if (inflate == null)
                inflate = LayoutInflater.from(this).inflate(R.layout.title_loading, null)
            if (dialog == null)
                dialog = AlertDialog.Builder(this).setCancelable(false).create()
            dialog?.show()
            // The content is set after show() because AlertDialog installs its own layout when
            // first shown, which would replace a view set earlier.
            dialog?.setContentView(inflate!!)
            val text = inflate?.findViewById<MyTextView>(R.id.title)
            val progressBar = inflate?.findViewById<ProgressBar>(R.id.progressBar)
            text?.text = title + "(" + String.format("%.1f", num) + "%)"
            progressBar?.progress = num.toInt()
        }

    }


    /**
     * Runs only while the activity is alive; hides progress and, if a reply was pending, closes
     * the reply bar.
     */
    override fun onSuccess(item: returnData) {
        if (!isDestroyed && !isFinishing) {
            dialog?.dismiss()
            sessionFragment.setSendLoading(false)
            if(replyTo!=0){
                keyboardLayout.closeReply()
            }
        }
    }

    /**
     * Failure path clears the same state as onSuccess; one specific server message about reply
     * limits also opens the gift dialog instead of a plain toast.
     */
    override fun onFail(msg: String) {
        if (!isDestroyed && !isFinishing) {
            dialog?.dismiss()
            sessionFragment.setSendLoading(false)
            if(replyTo!=0){
                keyboardLayout.closeReply()
            }
            if (msg.contains("未被关注用户只能连续回复2条")) {
                util.showTip(msg)
                showGift()
            } else {
                myToast(msg)
            }
        }

    }

    /**
     * Set true just before each presenter send and cleared in onFinnally.
     */
    var isLoading = false
    override fun onFinnally() {
        if (!isDestroyed && !isFinishing) {
            isLoading = false
        }

    }

    fun getLostChat() {
        sessionFragment.getLost()
    }

    override fun getLayoutId(): Int = R.layout.activity_session

    /**
     * START and CANCELED only drive the recorder; COMPLETE stops it and sends the file if its
     * measured duration is over 0.6, otherwise it shows a short-recording toast.
     */
    override fun onRecordingAction(action: ChatKeyboardLayout.RecordingAction?) {
        when (action) {
            ChatKeyboardLayout.RecordingAction.START -> {
                RecorderService.getInstance().start()
            }

            ChatKeyboardLayout.RecordingAction.CANCELED -> {
                RecorderService.getInstance().stop()
            }

            ChatKeyboardLayout.RecordingAction.COMPLETE -> {
                RecorderService.getInstance().stop()
                val path = RecorderService.getInstance().getFilePath()
                val audioDuration = MediaUtil.getAudioDuration(path)
                if (audioDuration > 0.6) {
                    isLoading = true
                    keyboardLayout.hideKeyboard()
                    sessionFragment.setSendLoading(true)
                    // Voice is uploaded as a file list with the duration in the "seconds" field
                    // and the current replyTo.
                    pubSubOrChatPresenter.submitWithImgsNew(
                        UrlList.MESSAGE + "New", listOf(
                            "type" to "voice",
                            "replyTo" to replyTo,
                            "seconds" to audioDuration,
                            "sendTo" to intent.getIntExtra("chatWith", 0)
                        ), arrayListOf(File(path)), false
                    )
                } else {
                    myToast("时间太短")
                }


            }

            ChatKeyboardLayout.RecordingAction.PERMISSION_NOT_GRANTED -> {
                myToast("没有录音权限")
            }

            else -> {}
        }
    }

    /**
     * The remaining keyboard callbacks are empty, and both icon handlers return false.
     */
    override fun onKeyboardPop() {

    }

    override fun onKeyboardDown() {
    }

    override fun onInputTextChanged(text: String?) {
    }

    override fun onLeftIconClicked(view: View?): Boolean {
        return false
    }

    override fun onUserDefEmoticonClicked(tag: String?, uri: String?) {
    }

    override fun onRightIconClicked(view: View?): Boolean {
        return false
    }

    override fun onKeyboardHeightChanged(height: Int) {
    }

    /**
     * Opens WebActivity in its report mode for the current chat partner.
     */
    fun goJubao(){
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("type", "举报")
        intent.putExtra("toMemberId", this@SessionActivity.intent.getIntExtra("chatWith",0))
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }
    /**
     * Only "personalGift" notices are handled; their data is JSON parsed into ChanageGift and
     * shown as a 180x50 dp banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if (msg.type == "personalGift") {
            val parse = Gson().fromJson(msg.data, ChanageGift::class.java)
            val popGiftView = PopGiftView(this)
            val layoutParams = ConstraintLayout.LayoutParams(
                dp2px(180, this),
                dp2px(50, this)
            )
            // 0 is ConstraintLayout's parent id, so the banner is pinned to the parent's top and
            // right, 100 dp down.
            layoutParams.topToTop = 0
            layoutParams.rightToRight = 0
            layoutParams.topMargin = dp2px(100, this)
            // With a right margin equal to the full screen width, the banner's right edge is laid
            // out a screen-width inward from the parent's right edge before the animation moves
            // it.
            layoutParams.marginEnd =
                ScreenUtil.getScreenWidthPx(this)
            popGiftView.layoutParams = layoutParams
            popGiftView.setData(parse)
            content123.addView(popGiftView)
            content123.invalidate()
            AnimationUtil.comeFromLeftAnimation(
                popGiftView,
                dp2px(180 + 10, this),
                dp2px(10, this)
            )
            // After 2.5 s the banner slides back out, and it is removed from content123 once that
            // animation reports it has finished.
            Handler(Looper.getMainLooper()).postDelayed({
                this.runOnUiThread {
                    AnimationUtil.backToLeftAnimation(
                        popGiftView,
                        dp2px(70, this) + popGiftView.width,
                        dp2px(70, this) + popGiftView.width,
                        object : ItemStatusListener {
                            override fun onFinish() {
                                Handler(Looper.getMainLooper()).post {
                                    content123.removeView(popGiftView)
                                }
                            }
                        })
                }
            }, 2500L)
        }
    }

    /**
     * Opens the gift dialog with a userinfo whose only filled field is the chat partner's id.
     */
    fun showGift() {
        val userinfo = userinfo()
        userinfo.id = intent.getIntExtra("chatWith",0)
        giftViewFragment(
            this,
            0,
            userinfo,
            ArrayList<chanagemember>(),
            "personal"
        ).show(supportFragmentManager, "dialog")
    }
    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)

        // Turns the toolbar's nextStep button into the report entry.
        nextStep.setVisibility(View.VISIBLE)
        nextStep.text = "举报"
        nextStep.setOnClickListener {
            goJubao()
        }
        keyboardLayout.apply {
            mtitle.text = intent.getStringExtra("title")
            // The presenter gets a WeakReference so it does not keep the activity alive.
            pubSubOrChatPresenter = SubmitPresenter(WeakReference(this@SessionActivity))
            val mediaBes = ArrayList<MediaBean>()
            // The ids 0, 1 and 2 given here are the ones onMediaClick switches on.
            mediaBes.add(
                MediaBean(
                    0,
                    R.drawable.images, "图片", this@SessionActivity
                )
            )
            mediaBes.add(
                MediaBean(
                    1,
                    R.drawable.videos, "视频", this@SessionActivity
                )
            )
            mediaBes.add(
                MediaBean(
                    2,
                    R.drawable.direct_heart, "收藏", this@SessionActivity
                )
            )
            initMediaContents(mediaBes)
            setOnChatKeyBoardListener(this@SessionActivity)
        }

        // Touching the message list hides the keyboard; returning false leaves the event to the
        // list so it still scrolls.
        sessionFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .setOnTouchListener { p0, p1 ->
                when (p1.action) {
                    MotionEvent.ACTION_DOWN -> {
                        keyboardLayout.hideKeyboard()
                    }
                    else -> {
                    }
                }

                return@setOnTouchListener false
            }
            gifts.setOnClickListener {
                showGift()
            }
    }

    /**
     * Image picks go through one compress-and-send chain per selected file, video sends only the
     * first pick, and the collection entry waits for a result with request code 200.
     */
    override fun onMediaClick(id: Int) {
        when (id) {
            0 -> {
                MediaUtil.openPhotoes(this, null, object : OnSelect {
                    override fun onclick(mutableIterator: ArrayList<LocalMedia>) {
                        mutableIterator.forEach {

                            // From API 29 the item's path is parsed as a URI; below that a file
                            // URI is built from realPath, or from an empty path if realPath is
                            // null.
                            val toUri =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Uri.parse(it?.path) else Uri.fromFile(
                                    File(it?.realPath ?: "")
                                )
                            // A file that cannot be resolved from the URI is skipped without any
                            // message.
                            UriTool.getFileByUri(this@SessionActivity, toUri)?.let { it1 ->
                                // 在 IO 线程用 Luban 压缩，再回到主线程上传
                                Flowable.just(it1).observeOn(Schedulers.io()).map { list: File ->
                                    Luban.with(this@SessionActivity).load(list)
                                        .get()
                                }.observeOn(AndroidSchedulers.mainThread()).subscribe({ file ->
                                    isLoading = true
                                    // The compressed file is submitted as its own image message,
                                    // so picking three images makes three uploads.
                                    sessionFragment.setSendLoading(true)
                                    pubSubOrChatPresenter.submitWithImgsNew(
                                        UrlList.MESSAGE + "New", listOf(
                                            "type" to "image",
                                            "replyTo" to replyTo,
                                            "sendTo" to intent.getIntExtra("chatWith",0)
                                        ), file, false
                                    )
                                }, { e ->
                                    myToast(e.localizedMessage ?: "图片发送失败")
                                })
                            }
                        }
                    }
                }, 9)

            }

            1 -> {
                MediaUtil.openVideos(this, null, object : OnSelect {
                    override fun onclick(mutableIterator: ArrayList<LocalMedia>) {
                        // An empty selection sends nothing; only the first picked video is
                        // uploaded.
                        if (mutableIterator.size > 0) {
                            val toUri =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Uri.parse(
                                    mutableIterator[0]?.path
                                ) else Uri.fromFile(
                                    File(
                                        mutableIterator[0]?.realPath ?: ""
                                    )
                                )
                            isLoading = true
                            pubSubOrChatPresenter.submitWithVideoNew(
                                UrlList.MESSAGE + "New", toUri, listOf(
                                    "type" to "video",
                                    "replyTo" to replyTo,
                                    "sendTo" to intent.getIntExtra("chatWith",0)
                                )
                            )
                        }

                    }

                }, 1)
            }

            2 -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", "我的收藏")
                startActivityForResult(intent, 200)
            }
        }

    }

    /**
     * Handles only results from the collection screen; a missing Intent, a non-OK result or a
     * collection type other than "image" or "url" sends nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 200) {
                    val getParcelableExtra = data.getParcelableExtra<Collections>("collectionData")
                    getParcelableExtra?.let {
                        if (it.type == "image") {
                            isLoading = true
                            sessionFragment.setSendLoading(true)
                            // A collected image is resent by its stored content string in "text",
                            // not uploaded again.
                            pubSubOrChatPresenter.submit(
                                UrlList.MESSAGE + "New",
                                listOf(
                                    "sendTo" to intent.getIntExtra("chatWith",0),
                                    "replyTo" to replyTo,
                                    "text" to it.content,
                                    "type" to "image"
                                )
                            )
                        } else if (it.type == "url") {
                            isLoading = true
                            sessionFragment.setSendLoading(true)
                            // A collected link sends its title as "text" and its content as "url".
                            pubSubOrChatPresenter.submit(
                                UrlList.MESSAGE + "New",
                                listOf(
                                    "type" to "url",
                                    "sendTo" to intent.getIntExtra("chatWith",0),
                                    "replyTo" to replyTo,
                                    "text" to it.title,
                                    "url" to it.content
                                )
                            )
                        }
                    }


                }

            }
        }
    }

    /**
     * Rejects an empty string and anything over 3000 characters, so 3000 passes and 3001 is
     * refused; accepted text clears the input before sending.
     */
    override fun onSendButtonClicked(content: String?) {
        if (content == "") {
            myToast("内容不能为空")
        } else if (content!!.length > 3000) {
            myToast("内容不能超过3000个字符")
        } else {
            keyboardLayout.clearInputContent()
            isLoading = true
            sessionFragment.setSendLoading(true)
            pubSubOrChatPresenter.submit(
                UrlList.MESSAGE + "New",
                listOf(
                    "type" to "text",
                    "replyTo" to replyTo,
                    "sendTo" to intent.getIntExtra("chatWith",0),
                    "text" to content
                )
            )
        }

    }

    /**
     * Type 0 sends a recall for the given message id with the current user's nickname in the text;
     * any other type starts a reply to that message.
     */
    fun sendRollback(type: Int, data: message) {
        if (type == 0) {
            isLoading = true
            sessionFragment.setSendLoading(true)
            pubSubOrChatPresenter.submit(
                UrlList.MESSAGE + "New",
                listOf(
                    "type" to "roll_back",
                    "id" to data.id,
                    "sendTo" to intent.getIntExtra("chatWith",0),
                    "text" to (AppApplication.userinfo.nickname + " 撤回消息")
                )
            )
        } else {
            showReply(data)
        }

    }

    override fun finish() {
        super.finish()
    }

    /**
     * Sends the given string as the content of an image message with the current replyTo, without
     * changing isLoading or the fragment's sending state.
     */
    override fun onSendImg(text: String?) {
        pubSubOrChatPresenter.submit(
            UrlList.MESSAGE + "New",
            listOf(
                "sendTo" to intent.getIntExtra("chatWith",0),
                "replyTo" to replyTo,
                "text" to text,
                "type" to "image"
            )
        )
    }

}
