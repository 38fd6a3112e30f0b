/*
 * Hosts the chat screen for one chanage. initData reads the chanage id and secret flag from the
 * intent, joins the socket room, embeds ChanageChatFragment for the message list and wires a
 * ChatKeyboardLayout. The keyboard callbacks build form fields and post them through
 * SubmitPresenter to UrlList.SUBJECTCHAT plus "/" and the id; text, voice, compressed images,
 * collection picks and roll-backs all take that path. The presenter's onLoading, onSuccess, onFail
 * and onFinnally callbacks drive a progress dialog and the fragment's send-loading flag. The
 * shared fields replyTo and atOne carry the reply target and mentions from atOpt and showReply
 * into the next send. initData must run before any send, since it creates the lateinit
 * submitPresenter and sets chanageId.
 */
package tech.pelvira.www.nani.chat.chanage

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar

import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.databinding.ActivitySimiChatBinding
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.Collections
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.len
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.RecorderService

import top.zibin.luban.Luban

import tech.pelvira.www.nani.utils.UriTool

/**
 * Acts as its own media, keyboard and presenter listener, so every send path reports back through
 * the presenter callbacks below.
 */
class SimiChatActivity : BaseActivity(false), MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe {
    lateinit var submitPresenter: SubmitPresenter
    var canMovingUp = false
    var canMovingDown = true
    /**
     * Sent with every message except roll-backs, and passed when joining and leaving the socket
     * room.
     */
    var is_secret = 0
    /**
     * Id of the message being replied to; 0 means no reply, and only onCloseReply or showReply
     * change it.
     */
    var replyTo = 0
    var saizhi = 0
    /**
     * Built lazily, so its arguments hold whatever chanageId and is_secret are at first access;
     * initData sets both before the fragment transaction that first touches it.
     */
    val sessionFragment: ChanageChatFragment by lazy {
        val chatFragment = ChanageChatFragment()
        val bundle = Bundle()
        bundle.putInt("chanageId", chanageId)
        bundle.putInt("is_secret", is_secret)
        chatFragment.arguments = bundle
        chatFragment
    }
    var chanageId: Int = 0
    var type = 0
    var dialog: AlertDialog? = null
    var inflate: View? = null
    /**
     * Set true just before each submit and cleared again in onFinnally.
     */
    var isLoading = false

    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding = ActivitySimiChatBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * The dialog and its loading view are created once and reused on later progress calls. Each
     * call shows the dialog and sets the same view again. For example, title "Uploading" with num
     * 99.9 displays "Uploading(99.9%)", and the bar gets 99 because toInt truncates.
     */
    override fun onLoading(title: String, num: Float) {
        if (isDestroyed || isFinishing) {
            return
        }
        if (inflate == null) {
            inflate = LayoutInflater.from(this).inflate(R.layout.title_loading, null)
        }
        if (dialog == null) {
            dialog = AlertDialog.Builder(this).setCancelable(false).create()
        }
        dialog?.show()
        dialog?.setContentView(inflate!!)
        val title_loading: MyTextView? = inflate?.findViewById(R.id.title)
        val progressBar: ProgressBar? = inflate?.findViewById(R.id.progressBar)
        title_loading?.text = title + "(" + String.format("%.1f", num) + "%)"
        progressBar?.progress = num.toInt()
    }

    lateinit var binding: ActivitySimiChatBinding
    /**
     * All of these presenter callbacks return early once the activity is finishing or destroyed,
     * so they never touch views that are being torn down.
     */
    override fun onSuccess(item: returnData) {
        if (isDestroyed || isFinishing) {
            return
        }
        dialog?.dismiss()
        sessionFragment.setSendLoading(false)
        // Hides the reply bar after a reply is sent; replyTo itself is only reset through
        // onCloseReply.
        if (replyTo != 0) {
            binding.keyboardLayout.closeReply()
        }

    }


    /**
     * A failure also closes the reply bar, so the reply target is dropped and not kept for a
     * retry.
     */
    override fun onFail(msg: String) {
        if (isDestroyed || isFinishing) {
            return
        }
        myToast(msg)
        dialog?.dismiss()
        sessionFragment.setSendLoading(false)
        if (replyTo != 0) {
            binding.keyboardLayout.closeReply()
        }
    }

    override fun onFinnally() {
        if (isDestroyed || isFinishing) {
            return
        }
        isLoading = false
    }


    override fun onInputTextChanged(text: String) {
    }

    override fun onKeyboardDown() {
    }

    override fun onKeyboardHeightChanged(height: Int) {
    }

    override fun onKeyboardPop() {
    }

    override fun onLeftIconClicked(view: View): Boolean {
        return false
    }

    /**
     * Only COMPLETE uploads anything. START and CANCELED just start or stop the shared recorder,
     * and any other action, including null, falls to the empty branch.
     */
    override fun onRecordingAction(action: ChatKeyboardLayout.RecordingAction?) {
        when (action) {
            ChatKeyboardLayout.RecordingAction.START -> {
                RecorderService.instance.start()
            }
            ChatKeyboardLayout.RecordingAction.CANCELED -> {
                RecorderService.instance.stop()
            }
            ChatKeyboardLayout.RecordingAction.COMPLETE -> {
                RecorderService.instance.stop()
                val seconds = MediaUtil.getAudioDuration(RecorderService.instance.filePath)
                // Recordings of 0.6 s or less are discarded with a toast. For example, 0.5 is
                // rejected, while 1.2 is uploaded with seconds = 1.2.
                if (seconds <= 0.6) {
                    val string = getString(R.string.luyinshijiantaiduan)
                    myToast(string)
                    return
                }
                isLoading = true
                binding.keyboardLayout.hideKeyboard()
                sessionFragment.setSendLoading(true)

                // Sends the recorder's file as a multipart voice message together with its
                // duration and the current reply and secret flags.
                submitPresenter.submitWithImgsNew(
                    UrlList.SUBJECTCHAT + "/" + chanageId,
                    listOf(
                        Pair("type", "voice"),
                        Pair("replyTo", replyTo),
                        Pair("is_secret", is_secret),
                        Pair("seconds", seconds)
                    ),
                    arrayListOf(File(RecorderService.instance.filePath)), false

                )
            }
            ChatKeyboardLayout.RecordingAction.PERMISSION_NOT_GRANTED -> {
                val string = getString(R.string.meiyouluyinquanxian)
                myToast(string)
            }
            else -> {

            }
        }
    }

    override fun onRightIconClicked(view: View): Boolean {
        return false
    }


    /**
     * An empty message is ignored silently, and one whose len exceeds 3000 is rejected with a
     * toast while the input stays intact.
     */
    override fun onSendButtonClicked(msg: String) {
        if (msg == "") {
            return
        }
        if (len(msg) > 3000) {
            myToast(getString(R.string.huifubuchaoguo3000))
            return
        }
        val hashMapOf = mutableMapOf(
            Pair("type", "text"),
            Pair("text", msg),
            Pair("is_secret", is_secret),
            Pair("replyTo", replyTo)
        )
        // ids of mentioned members whose "@nickname" is still in the message
        val at = ArrayList<String>()
        // Keeps only the mentions whose "@nickname" text is still in the message. For example,
        // atOne {12:"@Ann", 40:"@Bob"} with the message "hi @Ann" gives at = ["12"].
        for ((key, value) in atOne) {
            if (msg.contains(value)) {
                at.add(key.toString())
            }
        }
        if (at.size > 0) {
            // If the comma-joined id list is longer than 199 by len, the whole send is refused,
            // and the input and atOne stay as they are so the user can edit.
            if (len(at.joinToString(",")) > 199) {
                myToast("@ " + getString(R.string.chaoguoxianzhi))
                return
            }
            hashMapOf["atOne"] = at.joinToString(",")
        }
        // atOne is cleared only after validation passes, so mentions do not carry over into the
        // next message.
        atOne.clear()
        binding.keyboardLayout.clearInputContent()
        isLoading = true
        sessionFragment.setSendLoading(true)
        submitPresenter.submit(
            UrlList.SUBJECTCHAT + "/" + chanageId, hashMapOf.toList()
        )
    }

    override fun onSendGift(gold: Int, i: Int) {
    }

    override fun onUserDefEmoticonClicked(tag: String, uri: String) {
    }

    /**
     * Only index 0 reacts, matching the single image MediaBean registered in initData.
     */
    override fun onMediaClick(i: Int) {
        if (i == 0) {
            MediaUtil.openPhotoes(this, null, object : OnSelect {
                override fun onclick(arr: ArrayList<LocalMedia>) {
                    for (it in arr) {
                        // On Android Q and later the picked path is parsed as a URI; earlier
                        // versions build a file URI from realPath, or from an empty path when
                        // realPath is null.
                        val fileByUri = UriTool.getFileByUri(
                            this@SimiChatActivity,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Uri.parse(it?.path)
                            } else {
                                Uri.fromFile(File(it?.realPath ?: ""))
                            }
                        )
                        // Each picked image is compressed on the io scheduler and then posted as
                        // its own upload on the main thread, so picking three images makes three
                        // requests.
                        fileByUri?.apply {
                            // compress off the main thread, then upload
                            Flowable.just(this).observeOn(Schedulers.io()).map { file ->
                                Luban.with(this@SimiChatActivity).load(file).get()
                            }.observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer<List<File>> { list ->
                                    isLoading = true
                                    sessionFragment.setSendLoading(true)
                                    submitPresenter.submitWithImgsNew(
                                        UrlList.SUBJECTCHAT + "/" + chanageId,
                                        listOf(
                                            Pair("is_secret", is_secret),
                                            Pair("replyTo", replyTo),
                                            Pair("type", "image")
                                        ),
                                        list, false
                                    )
                                }, Consumer<Throwable> { e ->
                                    if (!isDestroyed && !isFinishing) {
                                        myToast(e.message ?: e.toString())
                                    }
                                })
                        }
                    }
                }
            }, 9)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only request code 200 with RESULT_OK. An "image" collection sends its content as
        // the text. A "url" collection sends its title as the text and its content as the url. Any
        // other type is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            if (data != null) {
                val collectionData = data.getParcelableExtra<Collections?>("collectionData")
                if (collectionData != null) {
                    if (collectionData.type == "image") {
                        isLoading = true
                        submitPresenter.submit(
                            UrlList.SUBJECTCHAT + "/" + chanageId,
                            listOf(
                                Pair("type", "image"),
                                Pair("replyTo", replyTo),
                                Pair("text", collectionData.content),
                                Pair("is_secret", is_secret)
                            )
                        )
                    } else if (collectionData.type == "url") {
                        isLoading = true
                        submitPresenter.submit(
                            UrlList.SUBJECTCHAT + "/" + chanageId,
                            listOf(
                                Pair("type", "url"),
                                Pair("replyTo", replyTo),
                                Pair("text", collectionData.title),
                                Pair("url", collectionData.content),
                                Pair("is_secret", is_secret)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Posts an image message whose text field is the given string; no file is uploaded here.
     */
    override fun onSendImg(text: String?) {
        submitPresenter.submit(
            UrlList.SUBJECTCHAT + "/" + chanageId,
            listOf(
                Pair("type", "image"),
                Pair("replyTo", replyTo),
                Pair("text", text),
                Pair("is_secret", is_secret)
            )
        )
    }

    /**
     * The intent extras are read first because joinChanage and the lazy fragment both use
     * chanageId and is_secret.
     */
    override fun initData() {
        super.initData()
        is_secret = intent.getIntExtra("is_secret", 0)
        chanageId = intent.getIntExtra("chanageId", 0)
        type = intent.getIntExtra("type", 0)
        saizhi = intent.getIntExtra("saizhi", 0)
        SocketService.instance.joinChanage(chanageId, is_secret, 0)
        binding.loading11.visibility = View.GONE
        binding.mtitle.text = intent.getStringExtra("titleText")
        // The presenter holds the activity only through a WeakReference, so a pending request does
        // not keep a destroyed activity reachable.
        submitPresenter = SubmitPresenter(WeakReference(this))
        val mMediaBeanList: MutableList<MediaBean> = ArrayList()
        // Media id 0 is the value onMediaClick checks to open the photo picker.
        mMediaBeanList.add(
            MediaBean(0, R.drawable.images, getString(R.string.tupian), this)
        )
        binding.keyboardLayout.initMediaContents(mMediaBeanList)
        binding.keyboardLayout.setOnChatKeyBoardListener(this)

        // commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
        // of it possibly not being restored.
        supportFragmentManager.beginTransaction().replace(R.id.fragment, sessionFragment)
            .commitAllowingStateLoss()
        binding.back.setOnClickListener {
            finish()
        }
        binding.more.setOnClickListener {
            Intent(this, PreviewChanageChatActivity::class.java).apply {
                putExtra("chanageId", chanageId)
                startActivity(this)
            }
        }
    }

    override fun finish() {
        super.finish()
    }

    var atOne: MutableMap<Int, String> = mutableMapOf()
    /**
     * Hides the keyboard and then sets the layout's isKeyBoardPop flag to true.
     */
    fun keyboard11() {
        binding.keyboardLayout.hideKeyboard()
        binding.keyboardLayout.isKeyBoardPop = true
    }


    fun atOpt(data: subjectchatmessage) {
        if (data.memberId == AppApplication.userinfo.id) {
            return
        }
        atOne.put(data.memberId, "@" + data.sendnickname)

        val index: Int =
            binding.keyboardLayout.inputEditText.selectionStart
        val editable = binding.keyboardLayout.inputEditText.text

        editable.insert(
            index,
            "@" + data.sendnickname + " "
        )
        binding.keyboardLayout.popKeyboard()

    }

    /**
     * Unlike atOpt, this also mentions the sender when the message is one's own.
     */
    fun showReply(data: subjectchatmessage) {
        atOne.put(data.memberId, "@" + data.sendnickname)
        val index: Int =
            binding.keyboardLayout.inputEditText.selectionStart
        val editable = binding.keyboardLayout.inputEditText.text

        editable.insert(
            index,
            "@" + data.sendnickname + " "
        )

        // The reply preview shows the text for text messages and a bracketed label for image,
        // video and voice. Any other type shows the link label followed by its text.
        if (data.type == "text") {
            binding.keyboardLayout.showReply(data.sendnickname + ":" + data.text)
        } else if (data.type == "image") {
            binding.keyboardLayout.showReply(data.sendnickname + ":[" + getString(R.string.tupian) + "]")
        } else if (data.type == "video") {
            binding.keyboardLayout.showReply(data.sendnickname + ":[" + getString(R.string.shipin) + "]")

        }else if (data.type == "voice") {
            binding.keyboardLayout.showReply(data.sendnickname + ":[" + getString(R.string.voice) + "]")

        } else {
            binding.keyboardLayout.showReply(data.sendnickname + ":[" + getString(R.string.urllianjie) + "]" +
                        data.text)

        }
        // From here on, every send carries this id as replyTo until onCloseReply resets it.
        replyTo = data.id
        // The keyboard is popped 50 ms later on the main looper rather than immediately.
        Handler(Looper.getMainLooper()).postDelayed(kotlinx.coroutines.Runnable {
            this@SimiChatActivity.runOnUiThread {
                binding.keyboardLayout.popKeyboard()
            }
        }, 50)
    }

    /**
     * Withdraws message id: the recall of a row of one's own (ChanageSessionRight).
     */
    fun sendRollback(id: Int) {
        // A roll-back carries neither is_secret nor replyTo. Its text is the current user's
        // nickname followed by the recall string.
        isLoading = true
        sessionFragment.setSendLoading(true)
        submitPresenter.submit(
            UrlList.SUBJECTCHAT + "/" + chanageId,
            listOf(
                Pair("type", "roll_back"),
                Pair("id", id),
                Pair("text", AppApplication.userinfo.nickname + " " + getString(R.string.cehuixiaoxi))
            )
        )
    }

    /**
     * Type 0 sends the same roll-back for data.id; any other type turns the message into a reply
     * target through showReply.
     */
    fun sendRollback(type: Int, data: subjectchatmessage) {
        if (type == 0) {
            isLoading = true
            sessionFragment.setSendLoading(true)
            submitPresenter.submit(
                UrlList.SUBJECTCHAT + "/" + chanageId,
                listOf(
                    Pair("type", "roll_back"),
                    Pair("id", data.id),
                    Pair(
                        "text",
                        AppApplication.userinfo.nickname + " " + getString(R.string.cehuixiaoxi)
                    )
                )
            )
        } else {
            showReply(data)
        }
    }

    /**
     * The dialog is dismissed before super.onDestroy. The socket room is left only when the top
     * activity is not a ChanageChatActivity.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
        if (ActivityUtil.instance.topActivity !is ChanageChatActivity) {
            SocketService.instance.leaveChanage(chanageId, is_secret)
        }

    }

    /**
     * Called when the reply bar closes, so later sends are no longer replies.
     */
    override fun onCloseReply() {
        replyTo = 0
    }

}
