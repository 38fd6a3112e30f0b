/*
 * Drives a group chat screen: it joins the group's socket channel when set up and leaves it on
 * destroy, fetches the group's details, and turns typed text, voice recordings, picked photos or
 * videos and chosen saved items into posts to the group-message endpoint through a
 * SubmitPresenter. The presenter reports back through onLoading, onSuccess, onFail and onFinnally,
 * which drive a progress dialog, the fragment's send-loading state and the isLoading flag. Replies
 * and mentions share state across calls: replyTo holds the id of the message being answered (0 for
 * none), and atOne collects mention tags until the next text send.
 */
package tech.pelvira.www.nani.ui.groups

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

import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_session_group.*

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.Collections
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.datamodel.groupmessage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.RecorderService
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.msg.GroupSessionFragment
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.widget.MyTextView

import top.zibin.luban.Luban

class GroupSessionActivity : BaseActivity(false), MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe {

    /**
     * Progress dialog and its content view, built on the first onLoading call and reused for every
     * later one.
     */
    var dialog: AlertDialog? = null
    public var inflate: View? = null
    var bottomSheetView: View? = null
    /**
     * Shows upload progress. For example, num 42.37 puts "(42.4%)" after the title and sets the
     * bar to 42, because toInt truncates.
     */
    override fun onLoading(title: String, num: Float) {
        // The same guard opens every presenter callback, so nothing touches views or dialogs of an
        // activity that is finishing or destroyed.
        if(isDestroyed||isFinishing){
            return
        }
        if (inflate == null) {
            inflate = LayoutInflater.from(this).inflate(R.layout.title_loading, null)
        }
        if (dialog == null) {
            dialog = AlertDialog.Builder(this).setCancelable(false).create()
        }
        dialog?.apply {
            // show comes before setContentView because AlertDialog installs its own content when
            // first shown, which would replace a view set earlier.
            show()
            setContentView(inflate!!)
        }

        val view = inflate?.findViewById<MyTextView>(R.id.title)
        val progressBar = inflate?.findViewById<ProgressBar>(R.id.progressBar)

        view?.apply {
            text = title + "(" + String.format("%.1f", num) + "%)"
        }
        progressBar?.apply {
            progress = num.toInt()
        }
    }

    /**
     * Ends a send: hides the dialog, clears the fragment's loading state and closes the reply bar
     * if a reply was pending.
     */
    override fun onSuccess(item: returnData) {
        if(isDestroyed||isFinishing){
            return
        }
        dialog?.dismiss()
        sessionFragment.setSendLoading(false)
        if (replyTo != 0)
            keyboardLayout.closeReply()
    }

    /**
     * Same clean-up as onSuccess, with the server or network message shown first.
     */
    override fun onFail(msg: String) {
        if(isDestroyed||isFinishing){
            return
        }
        myToast(msg)
        dialog?.dismiss()
        sessionFragment.setSendLoading(false)
        if (replyTo != 0)
            keyboardLayout.closeReply()
    }


    /**
     * Only this callback resets isLoading; onSuccess and onFail leave it set.
     */
    override fun onFinnally() {
        if(isDestroyed||isFinishing){
            return
        }
        isLoading = false
    }


    /**
     * Found on first use in the layout's fragment container; the cast throws if that container
     * holds another fragment type.
     */
    val sessionFragment: GroupSessionFragment by lazy {
        this.supportFragmentManager.findFragmentById(R.id.fragment) as GroupSessionFragment
    }
    lateinit var pubSubOrChatPresenter: SubmitPresenter
    var isLoading: Boolean = false
    /**
     * Read once from the launching intent, and 0 when the extra is absent.
     */
    val groupId: Int by lazy {
        intent.getIntExtra("groupId", 0)
    }
    private var mVoicePath: String? = null

    /**
     * Assigned only when the request in initData returns status 200, so reading it earlier throws.
     */
    lateinit var groupInfo: group


    override val layoutId: Int
        get() = R.layout.activity_session_group

    /**
     * Maps keyboard recording events onto the shared recorder: START starts it, CANCELED stops it
     * without sending, and COMPLETE stops it and uploads the file as a voice message.
     */
    override fun onRecordingAction(action: ChatKeyboardLayout.RecordingAction?) {

        when (action) {
            ChatKeyboardLayout.RecordingAction.CANCELED -> {
                RecorderService.getInstance().stop()
            }
            ChatKeyboardLayout.RecordingAction.PERMISSION_NOT_GRANTED -> {//当没录音权限回调
                myToast("没有录音权限")
                return
            }
            ChatKeyboardLayout.RecordingAction.START -> {
                RecorderService.getInstance().start()
            }
            ChatKeyboardLayout.RecordingAction.COMPLETE -> {
                RecorderService.getInstance().stop()
                val f =
                    MediaUtil.getAudioDuration(RecorderService.getInstance().filePath)
                // A duration at or below 0.6 is dropped with a toast; otherwise the same value is
                // sent under "seconds".
                if (f <= 0.6) {
                    myToast("时间太短")
                    return
                }

                isLoading = true
                sessionFragment.setSendLoading(true)
                // Every send targets GROUPMESSAGE + "New/" + groupId, so group 15 posts to
                // GROUPMESSAGE followed by "New/15".
                pubSubOrChatPresenter.submitWithImgsNew(
                    UrlList.GROUPMESSAGE + "New/" + groupId, listOf(
                        "type" to "voice",
                        "replyTo" to replyTo,
                        "seconds" to f
                    )
                    , arrayListOf(File(RecorderService.getInstance().filePath)), false
                )
            }
            else -> {
            }
        }
    }

    /**
     * Rejoins the group's socket channel, then has the fragment fetch the messages it lacks.
     */
    fun getLostChat() {
        SocketService.getInstance().joinTeam(groupId)
        sessionFragment.getLost()
    }

    /**
     * The title comes from the intent. The menu button is hidden when groupId is 2 and opens
     * showMenu otherwise. The ids 0, 1 and 2 in the media tiles match the cases in onMediaClick.
     */
    override fun initData() {
        super.initData()

        mtitle.text = intent.getStringExtra("title")
        if (groupId == 2) {
            more.visibility = View.GONE
        } else {
            more.setImageResource(R.drawable.tabbar_home)
            more.setOnClickListener {
                showMenu()
            }
            more.visibility = View.VISIBLE
        }

        // A WeakReference is passed so the presenter does not hold the activity strongly.
        pubSubOrChatPresenter = SubmitPresenter(WeakReference(this))

        val mediaList = ArrayList<MediaBean>()
        mediaList.add(MediaBean(0, R.drawable.images, "图片", this))
        mediaList.add(MediaBean(1, R.drawable.videos, "视频", this))
        mediaList.add(MediaBean(2, R.drawable.direct_heart, "收藏", this))
        keyboardLayout.initMediaContents(mediaList)

        keyboardLayout.setOnChatKeyBoardListener(this)
        // A tap on the message list hides the keyboard; returning false leaves the event to the
        // list so it still scrolls.
        sessionFragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)
            .setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    keyboardLayout.hideKeyboard()
                }
                return@setOnTouchListener false
            }

        SocketService.getInstance().joinTeam(groupId)

        // On a network failure or a body status other than 200 only a toast is shown, and
        // groupInfo stays unset.
        Fuel.get(UrlList.GROUP.plus("/" + groupId))
            .response(GroupSessionResponseDeserializer(Gson())) { _, _, ret ->
                when (ret) {
                    is Result.Failure -> {
                        ret.error
                        myToast("请求失败")
                    }
                    is Result.Success -> {
                        if (ret.value.status == 200) {
                            groupInfo = ret.value.data
                        } else {
                            myToast(ret.value.msg)
                        }
                    }
                }
            }
    }

    fun showMenu() {//显示群聊设置菜单
        val intent = Intent(this, GroupCenterActivity::class.java)
        intent.putExtra("groupId", groupId)
        startActivity(intent)
    }


    /**
     * Case 0 opens the photo picker. Case 1 opens the video picker, and only its first pick is
     * sent. Case 2 opens the saved-items page, whose result comes back in onActivityResult under
     * request code 200.
     */
    override fun onMediaClick(type: Int) {
        when (type) {
            0 -> {
                MediaUtil.openPhotoes(this, null, object : OnSelect {
                    override fun onclick(arr: ArrayList<LocalMedia?>) {
                        arr.forEach {
                            UriTool.getFileByUri(
                                this@GroupSessionActivity, if (Build.VERSION.SDK_INT >= 29) {
                                    Uri.parse(it?.path)
                                } else {
                                    Uri.fromFile(File(it?.realPath ?: ""))
                                }
                            )?.let { file ->
                                Flowable.just(file).observeOn(Schedulers.io())
                                    .map {
                                        Luban.with(this@GroupSessionActivity).load(it).get()
                                    }.observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        isLoading = true
                                        sessionFragment.setSendLoading(true)
                                        pubSubOrChatPresenter.submitWithImgsNew(
                                            UrlList.GROUPMESSAGE + "New/" + groupId, listOf(
                                                "type" to "image",
                                                "replyTo" to replyTo
                                            ), it, false
                                        )
                                    }, { myToast("请求失败") })
                            }
                        }
                    }
                }, 9)
            }
            1 -> {
                MediaUtil.openVideos(this,  null, object : OnSelect {
                    override fun onclick(arr: ArrayList<LocalMedia?>) {
                        if (arr.size > 0) {
                            val file = arr[0]
                            isLoading = true
                            pubSubOrChatPresenter.submitWithVideoNew(
                                UrlList.GROUPMESSAGE + "New/" + groupId,
                                if (Build.VERSION.SDK_INT >= 29) Uri.parse(file?.path) else Uri.fromFile(
                                    File(file?.realPath ?: "")
                                ),
                                listOf("type" to "video", "replyTo" to replyTo)
                            )
                        }
                    }
                }, 1)
            }
            2 -> {
                val i = Intent(this, WebActivity::class.java)
                i.putExtra("type", "我的收藏")
                startActivityForResult(i, 200)
            }
        }
    }

    var atOne = mutableMapOf<Int, String>()

    fun atOpt(data: groupmessage) {
        if (data.memberId == AppApplication.userinfo.id) {
            return
        }

        atOne.put(data.memberId, "@" + data.sendnickname)
        val cousor = keyboardLayout.inputEditText.selectionStart
        keyboardLayout.inputEditText.text.insert(cousor, "@" + data.sendnickname + " ")
        keyboardLayout.popKeyboard()
    }

    /**
     * Handles a saved-items pick. An image item is sent with its content as text. A url item is
     * sent with its title as text and its content as url. Other types, a missing extra or a
     * cancelled result send nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            if (data != null) {
                val value: Collections? = data.getParcelableExtra("collectionData") as Collections?
                if (value != null) {
                    if (value.type == "image") {
                        isLoading = true
                        pubSubOrChatPresenter.submit(
                            UrlList.GROUPMESSAGE + "New/" + groupId,
                            listOf(
                                "type" to "image",
                                "replyTo" to replyTo,
                                "text" to value.content
                            )
                        )
                    } else if (value?.type == "url") {
                        isLoading = true
                        pubSubOrChatPresenter.submit(
                            UrlList.GROUPMESSAGE + "New/" + groupId,
                            listOf(
                                "type" to "url",
                                "replyTo" to replyTo,
                                "text" to value.title,
                                "url" to value.content
                            )
                        )
                    }
                }
            }
        }
    }


    /**
     * Id of the message being replied to, or 0 for none. Text, media and saved-item sends include
     * it, and onCloseReply resets it.
     */
    var replyTo: Int = 0
    /**
     * Mentions the sender like atOpt, but without the self check, then previews the quoted message
     * in the reply bar and records its id. A text "hi" from sender A shows "A:hi"; image, video
     * and voice show a bracketed label, and any other type shows a link label followed by its
     * text.
     */
    fun showReply(data: groupmessage) {
        atOne.put(data.memberId, "@" + data.sendnickname)
        val cousor = keyboardLayout.inputEditText.selectionStart
        keyboardLayout.inputEditText.text.insert(cousor, "@" + data.sendnickname + " ")
        if (data.type == "text") {
            keyboardLayout.showReply(data.sendnickname+":"+data.text)
        } else if (data.type == "image") {
            keyboardLayout.showReply(data.sendnickname+":[" + "图片]")
        } else if (data.type == "video") {
            keyboardLayout.showReply(data.sendnickname+":[" + "视频]")
        } else if (data.type == "voice") {
            keyboardLayout.showReply(data.sendnickname+":"+"[语音]")
        } else {
            keyboardLayout.showReply(data.sendnickname+":"+"[链接]" + data.text)
        }
        replyTo = data.id

        // Raises the keyboard 50 ms later on the main looper, after the reply bar has been
        // updated.
        Handler(Looper.getMainLooper()).postDelayed( {
            this.runOnUiThread{
                keyboardLayout.popKeyboard()
            }
        }, 50)

    }

    override fun onCloseReply() {
        replyTo = 0
    }

    /**
     * Type 0 posts a roll_back message that names the target id, with text saying the current user
     * withdrew a message. Any other type starts a reply to that message instead.
     */
    fun sendRollback(type: Int, data: groupmessage) {
        if (type == 0) {
            isLoading = true
            sessionFragment.setSendLoading(true)
            pubSubOrChatPresenter.submit(
                UrlList.GROUPMESSAGE + "New/" + groupId,
                listOf(
                    "type" to "roll_back",
                    "id" to data.id,
                    "text" to (AppApplication.userinfo.nickname+" 撤回消息")
                )
            )
        } else {
            showReply(data)
        }
    }


    override fun onSendButtonClicked(msg: String) {
        if (msg == "") {
            myToast("内容不能为空")
            return
        }
        if (msg.length > 3000) {
            myToast("内容不能超过3000个字符")
            return
        }
        val map = mutableMapOf("type" to "text", "text" to msg, "replyTo" to replyTo)
        val _atOne = ArrayList<String>()
        atOne.forEach {
            if (msg.contains(it.value)) {
                _atOne.add(it.key.toString())
            }
        }

        if (_atOne.size > 0) {
            // The kept ids are joined with commas and may not exceed 199 characters; for example,
            // ids 12 and 345 give "12,345", which is 6. When the limit is hit, the input and atOne
            // are kept so the user can edit.
            if (_atOne.joinToString(",").length > 199) {
                myToast("@用户太多")
                return
            }
            map["atOne"] = _atOne.joinToString(",")
        }
        // Mention state and input are cleared before the request, so a failed send does not
        // restore them.
        atOne.clear()
        keyboardLayout.clearInputContent()
        isLoading = true
        sessionFragment.setSendLoading(true)
        pubSubOrChatPresenter.submit(UrlList.GROUPMESSAGE + "New/" + groupId, map.toList())
    }


    /**
     * This and the other empty overrides below are no-ops, and the icon handlers return false.
     */
    override fun onInputTextChanged(msg: String) {

    }

    /**
     * Leaves the socket channel joined in initData and getLostChat.
     */
    override fun onDestroy() {
        SocketService.getInstance().leaveteamchat(groupId)
        super.onDestroy()
    }

    override fun onKeyboardDown() {

    }

    override fun onKeyboardPop() {

    }

    override fun onKeyboardHeightChanged(height: Int) {

    }


    override fun onUserDefEmoticonClicked(tag: String, uri: String) {

    }

    override fun finish() {
        super.finish()
    }

    override fun onLeftIconClicked(view: View): Boolean {
        return false
    }

    override fun onSendGift(gift_id: Int, amount: Int) {

    }

    override fun onRightIconClicked(view: View): Boolean {
        return false
    }

    /**
     * Posts an image message given as a text value rather than an uploaded file, keeping any
     * pending reply id.
     */
    override fun onSendImg(text: String?) {
        pubSubOrChatPresenter.submit(
            UrlList.GROUPMESSAGE + "New/" + groupId,
            listOf("type" to "image", "text" to text, "replyTo" to replyTo)
        )
    }

}
