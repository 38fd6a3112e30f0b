/*
 * Runs the chat screen for one chanageId. The list of messages lives in ChanageChatFragment, and
 * ChatKeyboardLayout callbacks (text, voice, picked images or video, collection items) become
 * posts to UrlList.SUBJECTCHAT + "/" + chanageId through SubmitPresenter. The presenter reports
 * back through the presenterRe callbacks onLoading, onSuccess, onFail and onFinnally. These drive
 * a progress dialog, the fragment's send-loading flag and closing of the reply bar. replyTo and
 * the atOne map are set by showReply and atOpt, and are attached to outgoing messages. chanageId
 * and is_secret are read from the intent in initData before sessionFragment is first touched, and
 * the socket room joined there is left again in onDestroy.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.Collections
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.RecorderService
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.ui.NewZhibo.ChanageChatActivity
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView

import top.zibin.luban.Luban

class SimiChatActivity : BaseActivity(false), MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener,
    presenterRe {

    /**
     * Built on first access, so its arguments hold whatever chanageId and is_secret are at that
     * moment; initData sets both before it first reads this property.
     */
    val sessionFragment: ChanageChatFragment by lazy {
        val fragment = ChanageChatFragment()
        val bundle = Bundle()
        bundle.putInt("chanageId", chanageId)
        bundle.putInt("is_secret", is_secret)
        fragment.arguments = bundle
        return@lazy fragment
    }
    /**
     * Created once in onLoading and reused for every later upload; it is dismissed on success, on
     * failure and in onDestroy.
     */
    var dialog: AlertDialog? = null
    var inflate: View? = null
    /**
     * Set to true just before each submit and cleared in onFinnally while the activity is still
     * alive.
     */
    var isLoading: Boolean = false
    lateinit var submitPresenter: SubmitPresenter
    var is_secret: Int = 0
    var chanageId: Int = 0
    /**
     * Id of the message being answered; 0 means no reply. It is sent as "replyTo" with every
     * message kind and reset by onCloseReply.
     */
    var replyTo: Int = 0
    var type = 0
    var saizhi = 0
    var canMovingUp = false
    var canMovingDown = true
    public fun showReply(data: subjectchatmessage) {
        val atOnes = data?.memberId!!
        atOne.put(atOnes, "@" + data?.sendnickname!!)
        val index = findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).getInputEditText().getSelectionStart()
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).getInputEditText().getText()
            .insert(index, "@" + data?.sendnickname!! + " ")
        when (data?.type) {
            "text" -> findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).showReply(data?.sendnickname!! + ":" + data?.text)
            "image" -> findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).showReply(data?.sendnickname!! + ":[图片]")
            "video" -> findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).showReply(data?.sendnickname!! + ":[视频]")
            "voice" -> findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).showReply(data?.sendnickname!! + ":[语音]")
            else -> findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).showReply(data?.sendnickname!! + ":[链接]" + data?.text)
        }

        replyTo = data.id
        // Opening the keyboard is posted 50 ms later on the main looper instead of being called
        // directly.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                runOnUiThread {
                    findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).popKeyboard()
                }
            }
        }, 50)
    }

    /**
     * Clearing replyTo here keeps the next message from being sent as a reply.
     */
    override fun onCloseReply() {
        replyTo = 0
    }

    /**
     * Inflates the layout and builds the dialog only on the first call, then updates the same
     * views on each progress report. For example, num = 42.37 shows "(42.4%)" after the title and
     * sets the bar to 42, because toInt truncates.
     */
    override fun onLoading(title: String, num: Float) {
        if (!isDestroyed && !isFinishing) {
            if (inflate == null) {
                inflate = LayoutInflater.from(this)
                    .inflate(R.layout.title_loading, null)
            }
            if (dialog == null) {
                dialog = AlertDialog.Builder(this)
                    .setCancelable(false)
                    .create()
            }
            dialog?.show()
            // setContentView comes after show because AlertDialog installs its own content when it
            // is first shown, and that would replace a view set earlier.
            dialog?.setContentView(inflate!!)
            var textView = inflate?.findViewById<MyTextView>(R.id.title)
            var progressView = inflate?.findViewById<ProgressBar>(R.id.progressBar)
            textView?.let {
                it.text = title + "(" + String.format("%.1f", num) + "%)"
            }

            progressView?.let {
                it.progress = num.toInt()
            }
        }

    }

    /**
     * The isDestroyed/isFinishing guard keeps callbacks that arrive after the screen is closing
     * from touching the dialog or the fragment.
     */
    override fun onSuccess(item: returnData) {
        if (!isDestroyed && !isFinishing) {
            dialog?.dismiss()
            sessionFragment.setSendLoading(false)
            if (replyTo != 0) {
                // The reply bar is closed only when this send was a reply.
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).closeReply()
            }
        }
    }

    /**
     * Same cleanup as onSuccess, plus a toast with the server or network message.
     */
    override fun onFail(msg: String) {
        if (!isDestroyed && !isFinishing) {
            myToast(msg)
            dialog?.dismiss()
            sessionFragment.setSendLoading(false)
            if (replyTo != 0) {
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).closeReply()
            }
        }
    }

    /**
     * Runs after either outcome and resets only the isLoading flag.
     */
    override fun onFinnally() {
        if (!isDestroyed && !isFinishing) {
            isLoading = false
        }
    }

    /**
     * A null action matches no branch and does nothing. CANCELED stops the recorder without
     * sending anything.
     */
    override fun onRecordingAction(action: ChatKeyboardLayout.RecordingAction?) {
        when (action) {
            ChatKeyboardLayout.RecordingAction.START -> {
                RecorderService.getInstance().start()
            }
            ChatKeyboardLayout.RecordingAction.CANCELED -> {
                RecorderService.getInstance().stop()
            }
            ChatKeyboardLayout.RecordingAction.PERMISSION_NOT_GRANTED -> {
                myToast("没有录音权限")
            }
            ChatKeyboardLayout.RecordingAction.COMPLETE -> {
                RecorderService.getInstance().stop()
                // The duration is read from the file RecorderService just finished writing, and
                // the same path is uploaded below.
                var secons: Float =
                    MediaUtil.getAudioDuration(RecorderService.getInstance().filePath)
                // Recordings of 0.6 or shorter are rejected. For example, 0.5 only shows a toast,
                // while 1.2 is uploaded as type "voice" with seconds = 1.2.
                if (secons <= 0.6) {
                    myToast("时间太短")
                } else {
                    isLoading = true
                    findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).hideKeyboard()
                    sessionFragment.setSendLoading(true)
                    submitPresenter.submitWithImgsNew(
                        UrlList.SUBJECTCHAT + "/" + chanageId, listOf(
                            "type" to "voice",
                            "replyTo" to replyTo,
                            "is_secret" to is_secret,
                            "seconds" to secons,
                        ), arrayListOf(File(RecorderService.getInstance().filePath)), false
                    )
                }

            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_simi_chat
    }

    var resultList = arrayListOf("正方胜","反方胜")
    var atOne = mutableMapOf<Int, String>()
    /**
     * Like showReply, but it skips the current user's own messages, does not set replyTo and opens
     * the keyboard without delay.
     */
    fun atOpt(data: subjectchatmessage) {
        if (data.memberId == AppApplication.userinfo.id) {
            return
        }
        val atOnes = data?.memberId!!
        atOne.put(atOnes, "@" + data?.sendnickname!!)
        val index = findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).getInputEditText().getSelectionStart()
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).getInputEditText().getText()
            .insert(index, "@" + data?.sendnickname!! + " ")
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).popKeyboard()
    }

    /**
     * The intent extras must be read first, because joinChanage and the lazy sessionFragment both
     * use chanageId and is_secret. The presenter holds this activity only through a WeakReference.
     */
    override fun initData() {
        super.initData()
        is_secret = intent.getIntExtra("is_secret", 0)
        chanageId = intent.getIntExtra("chanageId", 0)
        type = intent.getIntExtra("type", 0)
        saizhi = intent.getIntExtra("saizhi", 0)
        SocketService.getInstance().joinChanage(chanageId, is_secret, 0)
        findViewById<LoadingView>(R.id.loading11).visibility = View.GONE
        findViewById<MyTextView>(R.id.mtitle).text = intent.getStringExtra("titleText")
        submitPresenter = SubmitPresenter(WeakReference(this))
        // The first MediaBean argument is the position that onMediaClick later receives: 0 picks
        // images, 1 picks video and 2 opens the collection.
        val list = ArrayList<MediaBean>()
        list.add(MediaBean(0, R.drawable.images, "图片", this))
        list.add(MediaBean(1, R.drawable.videos, "视频", this))
        list.add(MediaBean(2, R.drawable.direct_heart, "收藏", this))
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).initMediaContents(list)
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).setOnChatKeyBoardListener(this)
        // commitAllowingStateLoss lets the fragment be attached even if the activity's state has
        // already been saved.
        supportFragmentManager.beginTransaction().replace(R.id.content, sessionFragment)
            .commitAllowingStateLoss()
        // Once the fragment view exists, touching the message list hides the keyboard
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            // The 100 ms delay gives the fragment time to create its view before its RecyclerView
            // is looked up. The listener returns false so the list still receives the touch and
            // can scroll.
            override fun run() {
                if (!util.isEmpty(this@SimiChatActivity)) {
                    if (!isDestroyed) {
                        if (!util.isEmpty(this@SimiChatActivity)) {
                            if (!util.isEmpty(sessionFragment)) {
                                if (!util.isEmpty(sessionFragment.view!!
                                        .findViewById<RecyclerView>(R.id.recyclerView))
                                ) {
                                    val fragRecyclerView =
                                        sessionFragment.view!!
                                            .findViewById<RecyclerView>(R.id.recyclerView)
                                    fragRecyclerView.setOnTouchListener(object :
                                        View.OnTouchListener {
                                        override fun onTouch(v: View?, event: MotionEvent): Boolean {
                                            if (!util.isEmpty(findViewById<ChatKeyboardLayout>(R.id.keyboardLayout)) && event.getAction() == MotionEvent.ACTION_DOWN) {
                                                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).hideKeyboard()
                                            }
                                            return false
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            }
        }, 100)
        // Any touch on the content container hides the keyboard; returning false lets the touch go
        // on to the views as usual.
        findViewById<ConstraintLayout>(R.id.content).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (!util.isEmpty(findViewById<ChatKeyboardLayout>(R.id.keyboardLayout))) {
                    findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).hideKeyboard()
                }
                return false
            }

        })
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // Opens PreviewChanageChatActivity for the same chanageId.
        findViewById<MyTextView>(R.id.more).setOnClickListener {
            var intent = Intent(this, PreviewChanageChatActivity::class.java)
            intent.putExtra("chanageId",chanageId)
            startActivity(intent)
        }
    }


    /**
     * The dialog is dismissed before teardown so its window is not left attached. The socket room
     * is left unless ActivityUtil reports a ChanageChatActivity as the top activity.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
        if (ActivityUtil.getInstance().topActivity !is ChanageChatActivity) {
            SocketService.getInstance().leaveChanage(chanageId, is_secret)
        }

    }

    /**
     * Each branch posts to the same chat endpoint with the current is_secret and replyTo.
     */
    override fun onMediaClick(position: Int) {
        when (position) {
            0 -> {
                MediaUtil.openPhotoes(this, null, object : OnSelect {
                    override fun onclick(arrs: ArrayList<LocalMedia?>) {
                        for (path in arrs) {
                            // From Android Q on, the picked item's path is parsed as a URI string;
                            // earlier versions build a file URI from realPath, using an empty path
                            // when that is null. Items that UriTool cannot turn into a File are
                            // skipped.
                            UriTool.getFileByUri(
                                this@SimiChatActivity,
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Uri.parse(path?.path)
                                } else {
                                    Uri.fromFile(File(path?.realPath ?: ""))
                                }
                            )?.let { file ->
                                Flowable.just(file)
                                    .observeOn(Schedulers.io())
                                    .map(object : Function<File, MutableList<File>> {
                                        @Throws(Exception::class)
                                        override fun apply(file: File): MutableList<File> {
                                            return Luban.with(this@SimiChatActivity)
                                                .load(file)
                                                .get();
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : Consumer<MutableList<File>> {
                                        @Throws(Exception::class)
                                        override fun accept(files: MutableList<File>) {
                                            isLoading = true
                                            sessionFragment.setSendLoading(true)
                                            submitPresenter.submitWithImgsNew(
                                                UrlList.SUBJECTCHAT + "/" + chanageId, listOf(
                                                    "is_secret" to is_secret,
                                                    "replyTo" to replyTo,
                                                    "type" to "image"
                                                ), files, false
                                            )
                                        }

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
            1 -> {
                MediaUtil.openVideos(this, null, object : OnSelect {
                    override fun onclick(arrs: ArrayList<LocalMedia?>) {
                        // Only the first selected item is sent, and an empty selection sends
                        // nothing. This branch does not set the fragment's send-loading flag.
                        if (arrs.size > 0) {
                            val path = arrs.get(0)
                            isLoading = true
                            submitPresenter.submitWithVideoNew(
                                UrlList.SUBJECTCHAT + "/" + chanageId, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Uri.parse(path?.path)
                                } else {
                                    Uri.fromFile(
                                        File(
                                            path?.realPath ?: ""
                                        )
                                    )
                                }, listOf(
                                    "is_secret" to is_secret,
                                    "replyTo" to replyTo,
                                    "type" to "video"
                                )
                            )
                        }
                    }
                },1)
            }
            // The result comes back in onActivityResult under request code 200.
            2 -> {
                val i = Intent(this, WebActivity::class.java)
                i.putExtra("type", "我的收藏")
                this@SimiChatActivity.startActivityForResult(
                    i, 200)
            }
        }
    }

    /**
     * Handles the item picked from the collection. An "image" item sends its content as text, and
     * a "url" item sends its title as text and its content as url. Any other type, or a missing
     * extra, sends nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 200) {
            var data = data?.getParcelableExtra<Collections?>("collectionData")
            if (data != null) {
                if (data.type == "image") {
                    isLoading = true
                    submitPresenter.submit(
                        UrlList.SUBJECTCHAT + "/" + chanageId,
                        listOf<Pair<Any, Any>>(
                            "type" to "image",
                            "replyTo" to replyTo,
                            "text" to data.content,
                            "is_secret" to is_secret
                        )
                    )
                } else if (data.type == "url") {
                    isLoading = true
                    submitPresenter.submit(
                        UrlList.SUBJECTCHAT + "/" + chanageId,
                        listOf<Pair<Any, Any>>(
                            "type" to "url",
                            "replyTo" to replyTo,
                            "text" to data.title,
                            "url" to data.content,
                            "is_secret" to is_secret
                        )
                    )
                }
            }
        }
    }

    /**
     * Type 0 posts a "roll_back" message carrying the target id and a notice text that uses the
     * current user's nickname; any other type opens the reply flow for that message instead.
     */
    fun sendRollback(type: Int, data: subjectchatmessage) {
        if (type == 0) {
            isLoading = true
            sessionFragment.setSendLoading(true)
            submitPresenter.submit(
                UrlList.SUBJECTCHAT + "/" + chanageId,
                listOf<Pair<Any, Any>>(
                    "type" to "roll_back",
                    "id" to data.id,
                    "text" to AppApplication.userinfo.nickname + " 撤回消息"
                )
            )
        } else {
            showReply(data)
        }
    }

    /**
     * Empty input and input longer than 3000 characters are rejected before anything is cleared.
     * Valid input is cleared from the box before the request is built.
     */
    override fun onSendButtonClicked(msg: String) {
        if (msg.isNullOrEmpty()) {
            myToast("内容不能为空")
            return
        }

        if (msg.length > 3000) {
            myToast("内容不能超过3000个字符")
            return
        }
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).clearInputContent()
        var content = mutableMapOf<String, Any>(
            "type" to "text",
            "text" to msg,
            "is_secret" to is_secret,
            "replyTo" to replyTo,
        )
        var at = ArrayList<String>()
        // A member counts as mentioned only if the message still contains their "@nickname". For
        // example, atOne {12: "@Ann", 7: "@Bo"} with the text "hi @Ann" gives atOne = "12".
        atOne.map {
            if (msg.contains(it.value)) {
                at.add(it.key.toString())
            }
        }
        if (at.size > 0) {
            var data = at.joinToString(",")
            // The joined id list is limited to 199 characters. For example, 34 five-digit ids with
            // their 33 commas come to 203 characters and are refused.
            if (data.length > 199) {
                myToast("@用户太多")
                return
            }
            content.put("atOne", data)
        }
        // Cleared on every send that gets this far, so a later message only mentions people added
        // after this one.
        atOne.clear()


        isLoading = true
        sessionFragment.setSendLoading(true)
        submitPresenter.submit(UrlList.SUBJECTCHAT + "/" + chanageId, content.toList())
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Sends the given text as an "image" message. Unlike the other sends, it sets neither
     * isLoading nor the fragment's send-loading flag.
     */
    override fun onSendImg(text: String?) {
        submitPresenter.submit(
            UrlList.SUBJECTCHAT + "/" + chanageId,
            listOf<Pair<Any, Any?>>(
                "type" to "image",
                "replyTo" to replyTo,
                "text" to text,
                "is_secret" to is_secret
            )
        )
    }

    /**
     * This keyboard callback and the ones below it are left empty; the two icon handlers return
     * false.
     */
    override fun onUserDefEmoticonClicked(tag: String, uri: String) {
    }

    override fun onInputTextChanged(text: String) {
    }

    override fun onKeyboardDown() {
    }

    override fun onKeyboardHeightChanged(height: Int) {
    }

    override fun onKeyboardPop() {
    }

    override fun onRightIconClicked(v: View): Boolean {
        return false
    }

    override fun onLeftIconClicked(v: View): Boolean {
        return false
    }

    override fun onSendGift(gold: Int, i: Int) {
    }

}
