/*
 * Hosts a chat screen for one saishi, identified by the "saishiId" intent extra, and turns
 * keyboard, media-picker and message actions into posts to UrlList.SAISHIMESSAGE + "/" + saishiId
 * through a SubmitPresenter. The presenter reports back through the presenterRe callbacks, which
 * show upload progress in a dialog, clear the fragment's send spinner and close an open reply. Two
 * pieces of state travel with sends: replyTo, the id of the message being answered (0 for none),
 * and atOne, the mentioned member ids with their "@nickname" tags. The socket room is joined in
 * initData and left in onDestroy, and pubSubOrChatPresenter must be created in initData before any
 * send.
 */
package tech.pelvira.www.nani.ui.saishi.chat

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.saishi_session_activity.*
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.Collections
import tech.pelvira.www.nani.models.urls.datamodel.SaishiMessage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.RecorderService
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.ui.saishi.SaishiCenterActivity
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView
import top.zibin.luban.Luban

class SaishiSessionActivity :
    BaseActivity(false),
    MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe {
    /**
     * Resolved on first use, so it must not be read before the layout holding R.id.fragment is in
     * place; the cast throws if that container holds another fragment type.
     */
    val sessionFragment by lazy { supportFragmentManager.findFragmentById(R.id.fragment) as SaishiSessionFragment }
    /**
     * Created in initData with a WeakReference back to this activity; calling any send before
     * initData throws UninitializedPropertyAccessException.
     */
    lateinit var pubSubOrChatPresenter: SubmitPresenter
    var bottomSheetView: View? = null
    /**
     * Created once by onLoading and reused for every later progress report, then dismissed by
     * onSuccess or onFail.
     */
    var dialog: AlertDialog? = null
    private var mVoicePath: String? = null
    /**
     * Read once; 0 when the extra is absent, and that 0 still goes into every URL and socket call.
     */
    val saishiId by lazy { intent!!.getIntExtra("saishiId", 0)}
    /**
     * Id of the message being answered, 0 meaning none; set by showReply, reset by onCloseReply,
     * and sent with every message except roll_back.
     */
    var replyTo = 0
    var isLoading = false
    var atOne =
        mutableMapOf<Int, String>()

    /**
     * Shows the reusable dialog and formats the percentage to one decimal, so title "T" with num
     * 42.37 shows "T(42.4%)" and sets the bar to 42; nothing is shown once the activity is
     * finishing.
     */
    override fun onLoading(title: String, num: Float) {
        if (!isDestroyed && !isFinishing) {
            if (inflate == null) {
                inflate = LayoutInflater.from(this).inflate(R.layout.title_loading, null)
            }
            if (dialog == null) {
                dialog = AlertDialog.Builder(this)
                    .setCancelable(false)
                    .create()
            }
            dialog?.show()
            dialog?.setContentView(inflate!!)

            val progressTextView = inflate?.findViewById<MyTextView>(kotterknife.R.id.title)
            val progressBar = inflate?.findViewById<ProgressBar>(R.id.progressBar)

            progressTextView?.let {
                it.text =
                    "$title(${String.format("%.1f", num)}%)"
            }
            progressBar?.let {
                it.progress = num.toInt()
            }
        }
    }

    /**
     * Closes the dialog and the fragment spinner; a reply bar is closed only when replyTo is
     * non-zero, and this method does not reset replyTo itself.
     */
    override fun onSuccess(item: returnData) {
        if (!isDestroyed && !isFinishing) {
            dialog?.dismiss()
            sessionFragment.setSendLoading(false)
            if (replyTo != 0) {
                keyboardLayout.closeReply()
            }
        }
    }

    /**
     * Same cleanup as onSuccess plus a toast; the reply bar is closed even on failure, so the
     * reply target must be picked again.
     */
    override fun onFail(msg: String) {
        if (!isDestroyed && !isFinishing) {
            myToast(msg)
            dialog?.dismiss()
            sessionFragment.setSendLoading(false)
            if (replyTo != 0) {
                keyboardLayout.closeReply()
            }
        }
    }

    /**
     * Clears isLoading, which each send path sets to true.
     */
    override fun onFinnally() {
        if (!isDestroyed && !isFinishing) {
            isLoading = false
        }
    }

    /**
     * Loading layout inflated lazily by onLoading and kept for reuse across dialogs.
     */
    var inflate: View? = null
    override fun getLayoutId(): Int = R.layout.saishi_session_activity
    /**
     * Posts an image message with no upload, passing text through as the message text; this path
     * does not set isLoading or the fragment spinner.
     */
    override fun onSendImg(text: String?) {
        pubSubOrChatPresenter.submit(
            UrlList.SAISHIMESSAGE + "/" + saishiId,
            listOf(
                "type" to "image",
                "replyTo" to replyTo,
                "text" to text
            )
        )
    }

    override fun onRecordingAction(action: ChatKeyboardLayout.RecordingAction?) {
        when (action) {
            ChatKeyboardLayout.RecordingAction.START -> {
                RecorderService.getInstance()
                    .start()
            }

            // Stops the recorder without sending, leaving the recorded file unused.
            ChatKeyboardLayout.RecordingAction.CANCELED -> {
                RecorderService.getInstance().stop()
            }

            ChatKeyboardLayout.RecordingAction.COMPLETE -> {
                RecorderService.getInstance().stop()

                // Duration comes from the file the recorder just wrote; 0.6 or less, for example
                // 0.5, drops the recording with a toast and sends nothing.
                val audioDuration =
                    MediaUtil.getAudioDuration(RecorderService.getInstance().filePath)
                if (audioDuration <= 0.6) {
                    myToast("时间太短")
                    return
                }
                isLoading = true
                sessionFragment.setSendLoading(true)
                // Uploads the recorded file as a one-element list; the same duration value goes
                // out as the "seconds" field.
                pubSubOrChatPresenter.submitWithImgsNew(
                    UrlList.SAISHIMESSAGE + "/" + saishiId,
                    listOf(
                        "type" to "voice",
                        "replyTo" to replyTo,
                        "seconds" to audioDuration
                    ),
                    arrayListOf(File(RecorderService.getInstance().filePath)), false
                )
            }

            ChatKeyboardLayout.RecordingAction.PERMISSION_NOT_GRANTED -> {
                myToast("没有录音权限")
            }
            else -> {
            }
        }
    }

    /**
     * Rejoins the socket room and asks the fragment for missed messages; initData already joined
     * once, so this repeats the join.
     */
    fun getLostChat() {
        SocketService.getInstance().joinSaishi(saishiId)
        sessionFragment.getLost()
    }


    /**
     * The three media entries get ids 0, 1 and 2, which are the positions onMediaClick branches
     * on.
     */
    override fun initData() {
        super.initData()
        findViewById<MyTextView>(R.id.mtitle).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.more).setImageResource(R.drawable.tabbar_home)
        findViewById<ImageView>(R.id.more).setOnClickListener { showMenu() }
        findViewById<ImageView>(R.id.more).visibility = View.VISIBLE
        pubSubOrChatPresenter = SubmitPresenter(WeakReference<presenterRe>(this))
        val mutableListOf = mutableListOf<MediaBean>()
        mutableListOf.add(MediaBean(0, R.drawable.images, "图片", this))
        mutableListOf.add(MediaBean(1, R.drawable.videos, "视频", this))
        mutableListOf.add(MediaBean(2, R.drawable.direct_heart, "收藏", this))
        keyboardLayout.initMediaContents(mutableListOf)
        // 设置聊天键盘功能监听
        keyboardLayout.setOnChatKeyBoardListener(this)
        // requireView throws if the fragment's view does not exist yet; returning false leaves the
        // touch to the RecyclerView so scrolling still works.
        sessionFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                keyboardLayout.hideKeyboard()
            }

            false
        }
        SocketService.getInstance().joinSaishi(saishiId)
        findViewById<LoadingView>(R.id.loading11).visibility = View.GONE
    }

    fun showMenu() {
        startActivity(Intent(this, SaishiCenterActivity::class.java).apply {
            putExtra("saishiId", saishiId)
        })
    }

    override fun onMediaClick(position: Int) {
        if (position == 0) {
            // Up to 9 pictures; each is resolved to a File on its own, so every picture becomes a
            // separate message, and a picture whose file cannot be resolved is skipped without
            // notice.
            MediaUtil.openPhotoes(this@SaishiSessionActivity, null, object : OnSelect {
                override fun onclick(arr: ArrayList<LocalMedia>) {
                    arr.forEach {
                        val activity = this@SaishiSessionActivity
                        UriTool.getFileByUri(
                            context = activity,
                            uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // From Android 10 the picker path is parsed as a URI; before that
                                // the real file path is wrapped, with an empty path when realPath
                                // is null.
                                Uri.parse(it?.path)
                            } else {
                                Uri.fromFile(File(it?.realPath ?: ""))
                            }
                        )?.run {
                            // Compression runs on an io thread and the upload starts back on the
                            // main thread; a compression error only shows a toast while the
                            // activity is alive.
                            Flowable.just(this).observeOn(Schedulers.io()).map {
                                Luban.with(activity).load(it).get()
                            }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                                isLoading = true
                                sessionFragment.setSendLoading(true)
                                pubSubOrChatPresenter.submitWithImgsNew(UrlList.SAISHIMESSAGE+"/"+saishiId, listOf("type" to "image", "replyTo" to replyTo), it, false)
                            }, {
                                if (!isDestroyed && !isFinishing) {
                                    myToast("图片处理失败")
                                }
                            })
                        }

                    }
                }
            }, 9)
        } else if (position == 1) {
            // At most one video is picked and only the first entry is sent; unlike voice and
            // image, the fragment spinner is not turned on.
            MediaUtil.openVideos(this@SaishiSessionActivity, null, object : OnSelect {
                override fun onclick(arr: ArrayList<LocalMedia>) {
                    if (arr.size > 0) {
                        val file = arr.get(0)
                        isLoading = true
                        pubSubOrChatPresenter.submitWithVideoNew(
                            url = UrlList.SAISHIMESSAGE+"/"+saishiId,
		                    uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			                    Uri.parse(file?.path)
		                    } else {
			                    Uri.fromFile(File(file?.realPath ?: ""))
		                    },
                            params = listOf(
                                "type" to "video",
                                "replyTo" to replyTo
                            )
                        )
                    }
                }

            }, 1)
        } else if (position == 2) {
            // Opens the collection page under request code 200; the chosen item comes back through
            // onActivityResult.
            val jump = Intent(this@SaishiSessionActivity, WebActivity::class.java).apply {
                putExtra("type", "我的收藏")

            }
            startActivityForResult(jump, 200)
        }

    }

    fun atOpt(data: SaishiMessage) {
        if(data.memberId == AppApplication.userinfo.id) return
        atOne[data.memberId] = "@"+data.sendnickname
        keyboardLayout.inputEditText.text.insert(keyboardLayout.inputEditText.selectionStart, "@"+data.sendnickname+" ")
        keyboardLayout.popKeyboard()
    }

    /**
     * Unlike atOpt, this also mentions the current user when answering their own message.
     */
    fun showReply(data: SaishiMessage) {
        atOne[data.memberId] = "@"+data.sendnickname
        keyboardLayout.inputEditText.text.insert(keyboardLayout.inputEditText.selectionStart, "@"+data.sendnickname+" ")

        if (data.type=="text") {
            keyboardLayout.showReply(data.sendnickname+":"+data.text)
        } else {
            // Non-text messages get a bracketed label; any unlisted type, such as a url message
            // from sender A with text "x", shows "A:[链接]x".
            when (data.type) {
                "image" -> {
                    keyboardLayout.showReply(data.sendnickname+":[图片]")
                }
                "video" -> {
                    keyboardLayout.showReply(data.sendnickname+":[视频]")
                }
                "voice" -> {
                    keyboardLayout.showReply(data.sendnickname+":[语音]")
                }
                else -> {
                    keyboardLayout.showReply(data.sendnickname+":[链接]"+data.text)
                }
            }
        }
        replyTo = data.id
        // The keyboard pops 50 ms later on the main looper; runOnUiThread then runs its block at
        // once because it is already on the UI thread.
        Handler(Looper.getMainLooper()).postDelayed({
            runOnUiThread(Runnable {
                keyboardLayout.popKeyboard()
            })
        }, 50)
    }

    /**
     * Only RESULT_OK for request 200 is handled; an image item sends its content as the text with
     * no upload, a url item sends title as text and content as url, and other types are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode== RESULT_OK) {
            when (requestCode) {
                200 -> {
                    data?.getParcelableExtra<Collections?>("collectionData")?.run {
                        if (this.type=="image") {
                            isLoading = true
                            pubSubOrChatPresenter.submit(
                                UrlList.SAISHIMESSAGE + "/" + saishiId,
                                listOf(
                                    "type" to "image",
                                    "replyTo" to replyTo,
                                    "text" to this.content
                                )
                            )
                        } else if (this.type=="url") {
                            isLoading = true
                            pubSubOrChatPresenter.submit(
                                UrlList.SAISHIMESSAGE + "/" + saishiId,
                                listOf(
                                    "type" to "url",
                                    "replyTo" to replyTo,
                                    "text" to this.title,
                                    "url" to this.content
                                )
                            )
                        }
                    }

                }
            }
        }
    }

    /**
     * Type 0 asks the server to roll back message data.id with a notice built from the current
     * user's nickname; any other type opens a reply to data.
     */
    fun sendRollback(type: Int, data: SaishiMessage) {
        when (type) {
            0 -> {
                isLoading = true
                sessionFragment.setSendLoading(true)
                pubSubOrChatPresenter.submit(
                    UrlList.SAISHIMESSAGE + "/" + saishiId,
                    listOf(
                        "type" to "roll_back",
                        "id" to data.id,
                        "text" to (AppApplication.userinfo.nickname + " 撤回消息")
                    )
                )
            }

            else -> {
                showReply(data)
            }
        }
    }

    /**
     * Empty text is refused, and text over 3000 characters shows a toast and sends nothing while
     * keeping the input.
     */
    override fun onSendButtonClicked(msg: String) {
        if (msg == "") {
            myToast("内容不能为空")
            return
        } else if (msg.length > 3000) {
            myToast("内容不能超过${3000}个字符")
        } else {
            val mutableMapOf = mutableMapOf("type" to "text", "text" to msg, "replyTo" to replyTo)
            val mutableMapOf1 = mutableListOf<String>()
            // map is used only for its side effect: each mention whose "@nickname" still occurs in
            // msg adds its id, so atOne {12:"@Ann", 30:"@Bo"} with msg "@Ann hi" yields "12".
            val mutableListOf = atOne.map {
                if(msg.contains(it.value))
                    mutableMapOf1.add(it.key.toString())
            }
            if(mutableMapOf1.size>0) {
                // If the comma-joined ids exceed 199 characters the send stops, leaving the input
                // and atOne untouched.
                if(mutableMapOf1.joinToString(",").length>199) {
                    myToast("@用户太多")
                    return
                }
                mutableMapOf.put("atOne", mutableMapOf1.joinToString(","))
            }
            // Mentions are cleared before the request finishes, so they are not restored if the
            // send fails.
            atOne.run { clear() }
            keyboardLayout.clearInputContent()
            isLoading = true
            sessionFragment.setSendLoading(true)
            pubSubOrChatPresenter.submit(
                UrlList.SAISHIMESSAGE + "/" + saishiId,
                mutableMapOf.toList()
            )
        }
    }

    override fun onLeftIconClicked(view: View): Boolean {
        return false
    }

    override fun onRightIconClicked(view: View): Boolean {
        return false
    }

    /**
     * The keyboard's reply close resets the target, so later messages go out with replyTo 0.
     */
    override fun onCloseReply() {
        replyTo = 0
    }

    /**
     * Leaves the socket room for this saishi before the base teardown.
     */
    override fun onDestroy() {
        SocketService.getInstance().leavesaishichat(saishiId)
        super.onDestroy()
    }

    override fun onSendGift(id: Int, count: Int) {
    }

    override fun onKeyboardPop() {
    }

    override fun onKeyboardHeightChanged(height: Int) {
    }

    override fun onInputTextChanged(text: String) {
    }

    override fun onKeyboardDown() {
    }

    override fun onUserDefEmoticonClicked(tag: String, uri: String) {
    }

    override fun finish() {
        super.finish()
    }



}
