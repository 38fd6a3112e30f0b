/*
 * Runs a one-to-one chat screen with the member whose id comes in the "chatWith" intent extra.
 * SessionFragment shows the messages, and ChatKeyboardLayout sends its user actions (text, voice
 * recordings, picked photos, gifts, reply closing) back here as callbacks. Each of those becomes a
 * form submission to UrlList.MESSAGE + "New" through SubmitPresenter. The presenter answers
 * through the presenterRe callbacks, which dismiss the progress dialog, clear the fragment's
 * sending state and close any reply preview. replyTo holds the id of the message being answered
 * and rides along with text, image, voice and collection sends, while EventBus notices registered
 * in initData drive gift animations until onDestroy unregisters them.
 */
package tech.pelvira.www.nani.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import top.zibin.luban.Luban
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.databinding.ActivitySessionBinding
import tech.pelvira.www.nani.intl.ItemStatusListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.ChanageGift
import tech.pelvira.www.nani.models.urls.datamodel.Collections
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.message
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.len
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.PopGiftView
import tech.pelvira.www.nani.widget.RecorderService
import tech.pelvira.www.nani.widget.gift.giftViewFragment
import tech.pelvira.www.nani.utils.UriTool

class SessionActivity : BaseActivity(false), MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe {
    /**
     * Created on first access; the same instance is placed into R.id.fragment by initData and
     * later told when a send starts or ends, so it must never be replaced by a new one.
     */
    val sessionFragment: SessionFragment by lazy { SessionFragment() }
    /**
     * Assigned only in initData; any send path reached before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pubSubOrChatPresenter: SubmitPresenter
    /**
     * Zero means "not a reply"; showReply stores the target message id here and onCloseReply
     * resets it.
     */
    var replyTo = 0
    lateinit var binding: ActivitySessionBinding
    /**
     * Set to true just before most submissions and back to false in onFinnally.
     */
    var isLoading = false
    override fun finish() {
        super.finish()
    }

    override fun onInputTextChanged(msg: String) {

    }

    fun showReply(data: message) {
        val content = "@" + data.sendnickname
        val index: Int = binding.keyboardLayout.getInputEditText().selectionStart
        val charSequence = content
        binding.keyboardLayout.getInputEditText().text.insert(
            index,
            "$charSequence "
        )
        if (data.type == "text") {
            binding.keyboardLayout.showReply(data.sendnickname + ":" + data.text)
        } else if (data.type == "image") {
            binding.keyboardLayout.showReply(data.sendnickname + ":[" + getString(R.string.tupian) + "]")

        } else if (data.type == "video") {
            binding.keyboardLayout.showReply(data.sendnickname + ":[" + getString(R.string.shipin) + "]")

        } else if (data.type == "voice") {
            binding.keyboardLayout.showReply(data.sendnickname + ":[" + getString(R.string.voice) + "]")

        } else {
            binding.keyboardLayout.showReply(data.sendnickname + ":[" + getString(R.string.urllianjie) + "]" + data.text)
        }
        // Set after the preview so the next send picks it up as its replyTo parameter.
        replyTo = data.id

        // Waits 50 ms before popping the keyboard, after the insert and preview are applied; the
        // runnable already runs on the main looper, so runOnUiThread executes it at once.
        Handler(Looper.getMainLooper()).postDelayed({
            runOnUiThread {
                binding.keyboardLayout.popKeyboard()
            }
        }, 50)
    }

    /**
     * Clearing the target here makes later messages go out as plain messages again.
     */
    override fun onCloseReply() {
        replyTo = 0
    }

    /**
     * With bug_gold at 0 the recharge prompt replaces the request entirely. Otherwise it posts
     * gold = giftnums, type "personal" and the chat partner's id to UrlList.REWARD. A 200 status
     * does nothing further here; any other status shows the server's msg.
     */
    override fun onSendGift(giftnums: Int, position: Int) {
        if (AppApplication.userinfo.bug_gold == 0) {
            util.showChongzhi(this@SessionActivity)
            return
        }
        Fuel.post(
            UrlList.REWARD, listOf(
                "gold" to giftnums,
                "type" to "personal",
                "memberId" to intent.getIntExtra("chatWith", 0)
            )
        ).response(object : ResponseDeserializable<res_general> {
            // Gson maps the whole response body onto res_general.
            override fun deserialize(reader: Reader): res_general {
                return Gson().fromJson(
                    reader,
                    object : TypeToken<res_general>() {}.type
                )
            }
        }) { request, response, result ->
            result.success {
                val users = result.get()
                if (users.status == 200) {

                } else {
                    util.showTip(users.msg, 1)
                }
            }
            result.failure {
                // A DNS lookup failure is recognised only by this text in the error message; every
                // other failure gets the generic server tip.
                if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                    util.showTip(
                        AppApplication.instance.getString(R.string.wangluokenengduankaile),
                        1
                    )
                } else {
                    util.showTip(
                        AppApplication.instance.getString(R.string.fuwuqikaixiaochaile),
                        1
                    )
                }

            }

        }
    }

    /**
     * Hides the keyboard first and only then sets isKeyBoardPop to true; this order is kept.
     */
    fun keyboard11()
    {
        binding.keyboardLayout.hideKeyboard()
        binding.keyboardLayout.isKeyBoardPop=true
    }
    override fun onLeftIconClicked(view: View): Boolean {

        return false

    }

    /**
     * Inflated once on the first onLoading call and reused for every later progress update.
     */
    var inflate: View? = null
    /**
     * Created once and shared by all uploads; onSuccess and onFail dismiss it but keep the
     * instance.
     */
    var dialog: android.app.AlertDialog? = null

    /**
     * Formats the progress with one decimal and truncates it for the bar. For example, msg
     * "Sending" and progress 42.37 show "Sending(42.4%)" and set the bar to 42. String.format uses
     * the default locale, so the decimal separator may differ.
     */
    override fun onLoading(msg: String, progress: Float) {
        if (this.isDestroyed() || this.isFinishing()) {
            return
        }
        if (this.inflate == null) {
            this.inflate = LayoutInflater.from(this)
                .inflate(R.layout.title_loading, null)
        }
        if (this.dialog == null) {
            this.dialog = android.app.AlertDialog.Builder(this)
                .setCancelable(false).create()
        }
        // AlertDialog installs its own layout when first shown, so the custom view is set after
        // show() to replace it.
        this.dialog?.show()
        this.dialog?.setContentView(this.inflate!!)
        val tvLoadingText =
            this.inflate?.findViewById<MyTextView>(R.id.title)
        val loadingProgress =
            this.inflate?.findViewById<ProgressBar>(R.id.progressBar)
        if (tvLoadingText != null) {
            tvLoadingText.text = msg + "(" + String.format("%.1f", progress) + "%)"
        }

        if (loadingProgress != null) {
            loadingProgress?.progress = progress.toInt()
        }
    }

    /**
     * Ignored once the activity is going away. Otherwise it dismisses the dialog, ends the
     * fragment's sending state and closes the reply preview if the sent message was a reply.
     */
    override fun onSuccess(item: returnData) {
        if (this.isDestroyed || this.isFinishing) {
            return
        }
        dialog?.dismiss()

        sessionFragment.setSendLoading(false)
        if (replyTo != 0) {
            binding.keyboardLayout.closeReply()
        }
    }

    /**
     * Does the same cleanup as onSuccess, then picks how to show the server message.
     */
    override fun onFail(msg: String) {
        if (this.isDestroyed || this.isFinishing) {
            return
        }
        dialog?.dismiss()

        sessionFragment.setSendLoading(false)
        if (replyTo != 0) {
            binding.keyboardLayout.closeReply()
        }
        // Reply limit towards users who don't follow back: offer a gift instead
        if (msg.contains("未被关注用户只能连续回复2条")) {
            util.showTip(msg)
            showGift()
        } else {
            myToast(msg)
        }
    }

    fun getLostChat() {
        sessionFragment.getLost()
    }

    /**
     * Resets isLoading only while the activity is still alive; the success and failure handlers
     * carry their own UI cleanup.
     */
    override fun onFinnally() {
        if (this.isDestroyed || this.isFinishing) {
            return
        }
        isLoading = false
    }

    override fun onRightIconClicked(view: View): Boolean {

        return false
    }

    /**
     * An empty string is dropped silently; over 3000 (as counted by len) shows a toast and keeps
     * the input. The input is cleared before submitting, so the text is gone even if the send
     * later fails.
     */
    override fun onSendButtonClicked(content: String) {
        if (content == "") return
        if (len(content) > 3000) {
            myToast(getString(R.string.huifubuchaoguo3000))
            return
        }
        val params = listOf(
            "type" to "text",
            "replyTo" to replyTo,
            "sendTo" to intent.getIntExtra("chatWith", 0),
            "text" to content
        )
        binding.keyboardLayout.clearInputContent()
        isLoading = true
        sessionFragment.setSendLoading(true)
        pubSubOrChatPresenter.submit(
            UrlList.MESSAGE + "New",
            params
        )
    }

    /**
     * The recall asked for from one's own bubble, which hands over only the message id.
     */
    fun sendRollback(id: Int) {
        // The id is looked up in the fragment adapter's list; first throws NoSuchElementException
        // if no message there has that id.
        sendRollback(0, sessionFragment.adapterS.list.first { it.id == id })
    }

    /**
     * Type 0 submits a "roll_back" for data.id with the user's nickname plus the cehuixiaoxi
     * string as text, without replyTo. Any other type opens a reply to the message instead.
     */
    fun sendRollback(type: Int, data: message) {
        if (type == 0) {
            isLoading = true
            sessionFragment.setSendLoading(true)
            pubSubOrChatPresenter.submit(
                UrlList.MESSAGE + "New", listOf(
                    "type" to "roll_back",
                    "id" to data.id,
                    "sendTo" to intent.getIntExtra("chatWith", 0),
                    "text" to AppApplication.userinfo.nickname + " " + getString(R.string.cehuixiaoxi)
                )
            )
            return
        }
        showReply(data)
    }

    /**
     * Sends the given text as an image message, with the current replyTo.
     */
    override fun onSendImg(text: String?) {
        pubSubOrChatPresenter.submit(
            UrlList.MESSAGE + "New", listOf(
                "sendTo" to intent.getIntExtra("chatWith", 0),
                "replyTo" to replyTo,
                "text" to text,
                "type" to "image"
            )
        )
    }

    /**
     * Only COMPLETE submits anything. It stops the recorder, measures the file, and rejects a
     * duration of 0.6 or less with a toast, leaving that recording unsent. A null action falls to
     * the empty else branch.
     */
    override fun onRecordingAction(action: ChatKeyboardLayout.RecordingAction?) {
        when (action) {
            ChatKeyboardLayout.RecordingAction.COMPLETE -> {
                RecorderService.getInstance().stop()
                val duration =
                    MediaUtil.getAudioDuration(RecorderService.getInstance().getFilePath())
                if (duration <= 0.6) {
                    myToast(getString(R.string.luyinshijiantaiduan))
                    return
                }
                isLoading = true
                binding.keyboardLayout.hideKeyboard()

                sessionFragment.setSendLoading(true)
                // Uploads the single recorded file and passes the measured duration as "seconds".
                pubSubOrChatPresenter.submitWithImgsNew(
                    UrlList.MESSAGE + "New",
                    listOf(
                        "type" to "voice",
                        "replyTo" to replyTo,
                        "seconds" to duration,
                        "sendTo" to intent.getIntExtra("chatWith", 0)
                    ),
                    arrayListOf(File(RecorderService.getInstance().getFilePath())),
                    false
                )
            }

            ChatKeyboardLayout.RecordingAction.CANCELED -> {
                RecorderService.getInstance().stop()
            }

            ChatKeyboardLayout.RecordingAction.START -> {
                RecorderService.getInstance().start()
            }

            ChatKeyboardLayout.RecordingAction.PERMISSION_NOT_GRANTED -> {
                myToast(this.getString(R.string.meiyouluyinquanxian))
            }

            else -> {}
        }
    }

    override fun onKeyboardHeightChanged(height: Int) {

    }

    override fun onKeyboardPop() {

    }

    override fun onKeyboardDown() {

    }

    override fun onUserDefEmoticonClicked(key: String, iconUri: String) {

    }

    /**
     * binding is assigned only here, so every binding access elsewhere relies on the base class
     * having called this first.
     */
    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding = ActivitySessionBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Pairs with the register call in initData, so no event reaches a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Only "personalGift" notices are handled, and their data is parsed as a ChanageGift JSON. The
     * 180×50 dp gift view is constrained to the parent's top-right, 100 dp down. Its end margin of
     * one screen width puts its right edge a full screen width left of the parent's right edge,
     * off screen in a left-to-right layout. The view slides in, stays about 2.5 s, slides back,
     * and is then removed from content123.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if (msg.type.equals("personalGift")) {
            val gift: ChanageGift = Gson().fromJson(
                msg.data,
                ChanageGift::class.java
            )
            val giftView = PopGiftView(this@SessionActivity)
            val layoutParams = ConstraintLayout.LayoutParams(
                dp2px(180, this@SessionActivity),
                dp2px(50, this@SessionActivity)
            )
            layoutParams.rightToRight=ConstraintSet.PARENT_ID
            layoutParams.topToTop = ConstraintSet.PARENT_ID
            layoutParams.topMargin = dp2px(100, this@SessionActivity)
            layoutParams.setMarginEnd(ScreenUtil.getScreenWidthPx(this@SessionActivity))
            giftView.layoutParams = layoutParams
            giftView.setData(gift)
            val anim: View = giftView
            binding.content123.addView(anim)
            binding.content123.invalidate()
            // Moves the off-screen view into sight using offsets of 190 dp and 10 dp.
            AnimationUtil.comeFromLeftAnimation(
                anim,
                dp2px(190, this@SessionActivity),
                dp2px(10, this@SessionActivity)
            )
            Handler(Looper.getMainLooper()).postDelayed({
                runOnUiThread {
                    // The slide-out distance is the view's measured width plus 70 dp; width is
                    // read when the delay ends, after layout has run.
                    AnimationUtil.backToLeftAnimation(anim,  dp2px(
                        70,
                        this@SessionActivity
                    ) + giftView.width, giftView.width +  dp2px(
                        70,
                        this@SessionActivity
                    ) , object : ItemStatusListener {
                        override fun onFinish() {
                            val mainHandler = Handler(
                                Looper.getMainLooper()
                            )
                            // Removal is posted to the main looper instead of being done inside
                            // the animation callback.
                            mainHandler.post { binding.content123.removeView(giftView) }
                        }
                    })
                }
            }, 2500)
        }
    }

    /**
     * Builds a Userinfo holding only the partner id and opens the gift dialog in "personal" mode
     * with an empty member list.
     */
    fun showGift() {
        val userinfo = Userinfo()
        userinfo.id = intent.getIntExtra("chatWith", 0)
        giftViewFragment(
            this@SessionActivity, 0, userinfo,
            ArrayList<chanagemember>(),"personal"
        ).show(supportFragmentManager, "dialog")
    }
    override fun initData() {
        super.initData()
        // commitAllowingStateLoss lets the transaction go through even if the activity state was
        // already saved, rather than throwing.
        supportFragmentManager.beginTransaction()?.replace(R.id.fragment, sessionFragment)
            ?.commitAllowingStateLoss()
        // Registration must come before any gift notice is expected; onDestroy undoes it.
        EventBus.getDefault().register(this)
        binding.navi.binding.nextStep.visibility=View.VISIBLE
        binding.navi.binding.nextStep.text=getString(R.string.jubao)
        binding.navi.binding.nextStep.setOnClickListener{
           goJubao()
        }
        // The title comes from the "title" extra and is null-safe only as far as setText accepts
        // null.
        binding.navi.binding.mtitle.text = intent.getStringExtra("title")
        // The presenter gets a WeakReference, so it does not keep the activity alive after it is
        // destroyed.
        pubSubOrChatPresenter = SubmitPresenter(WeakReference(this))
        // The single media entry has id 0, which is the only case onMediaClick handles.
        val beans: MutableList<MediaBean> = ArrayList()
        beans.add(
            MediaBean(
                0,
                R.drawable.images,
                getString(R.string.tupian),
                this
            )

        )

        binding.keyboardLayout.initMediaContents(beans)
        binding.keyboardLayout.setOnChatKeyBoardListener(this)
        binding.keyboardLayout.gifts.setOnClickListener {
            showGift()
        }
    }

    /**
     * Only request 200 with RESULT_OK and a Collections extra sends anything. An "image" item
     * sends its content as the image text. A "url" item sends its title as text and its content as
     * "url". Other types are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                if (data == null)
                    return
                val collectionData = data.getParcelableExtra<Collections>("collectionData")
                if (null != collectionData) {

                    if (collectionData.type.equals("image")) {

                        isLoading = true
                        sessionFragment.setSendLoading(true)
                        pubSubOrChatPresenter.submit(
                            UrlList.MESSAGE + "New", listOf(
                                "sendTo" to intent.getIntExtra("chatWith", 0),
                                "replyTo" to replyTo,
                                "text" to collectionData.content,
                                "type" to "image"
                            )
                        )
                    } else if (collectionData.type.equals("url")) {
                        isLoading = true
                        sessionFragment.setSendLoading(true)
                        pubSubOrChatPresenter.submit(
                            UrlList.MESSAGE + "New", listOf(
                                "type" to "url",
                                "sendTo" to intent.getIntExtra("chatWith", 0),
                                "replyTo" to replyTo,
                                "text" to collectionData.title,
                                "url" to collectionData.content
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * For each picked item the code builds a Uri from path on Android Q and later, or from
     * realPath as a file otherwise. A null realPath becomes an empty path. Items whose file cannot
     * be resolved are skipped, and each remaining picture goes out as its own message.
     */
    override fun onMediaClick(msg: Int) {
        when (msg) {
            0 -> {
                MediaUtil.openPhotoes(
                    this, null,
                    object : OnSelect {
                        override fun onclick(arr: ArrayList<LocalMedia?>) {
                            for (media in arr) {
                                val uri: Uri
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    uri = Uri.parse(media?.path)
                                } else {
                                    uri =
                                        Uri.fromFile(File(media?.realPath ?: ""))
                                }
                                val file: File? = UriTool.getFileByUri(this@SessionActivity, uri)
                                if (file != null) {
                                    // Compress off the main thread, then upload on it
                                    Flowable.just(file)
                                        .observeOn(Schedulers.io())
                                        .map { Luban.with(this@SessionActivity).load(it).get() }
                                        .observeOn(
                                            AndroidSchedulers.mainThread()
                                        )
                                        .subscribe({ list ->
                                            isLoading = true
                                            sessionFragment.setSendLoading(true)
                                            pubSubOrChatPresenter.submitWithImgsNew(
                                                UrlList.MESSAGE + "New",
                                                listOf(
                                                    "type" to "image",
                                                    "replyTo" to replyTo,
                                                    "sendTo" to intent.getIntExtra(
                                                        "chatWith",
                                                        0
                                                    )
                                                ),
                                                list,
                                                false
                                            )
                                        }, { error ->
                                            myToast(error.localizedMessage ?: "")
                                        })

                                }

                            }


                        }
                    }, 9
                )
            }

        }
    }

    fun goJubao() {
        // The local val shadows the activity's intent property, so the partner id is read through
        // getIntent() explicitly.
        val intent= Intent(this,WebActivity::class.java)
        intent.putExtra("type",getString(R.string.jubao))
        intent.putExtra("toMemberId",getIntent().getIntExtra("chatWith", 0))
        startActivity(intent)
    }
}
