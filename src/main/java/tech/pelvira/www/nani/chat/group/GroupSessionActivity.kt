/*
 * Runs a group chat screen: it puts a GroupSessionFragment into the layout, takes the
 * ChatKeyboardLayout callbacks, and sends text, voice, image, saved-item and recall messages by
 * posting to UrlList.GROUPMESSAGE + "New/" + groupId through SubmitPresenter. The presenter
 * answers through the presenterRe callbacks (onLoading, onSuccess, onFail, onFinnally), which
 * drive a progress dialog and the fragment's sending state. Two fields are shared by the send
 * paths: replyTo, the id of the message being answered (0 for none), and atOne, the members
 * mentioned so far, both filled by showReply or atOpt. pubSubOrChatPresenter is lateinit and set
 * only in initData, so no send may run before initData; initData also joins the group's socket
 * room, which onDestroy leaves.
 */
package tech.pelvira.www.nani.chat.group

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.Reader
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.databinding.ActivitySessionGroupBinding
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.Collections
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.datamodel.groupmessage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_group_info
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.len
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.RecorderService

import tech.pelvira.www.nani.utils.UriTool

import top.zibin.luban.Luban

class GroupSessionActivity : BaseActivity(false), MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener,
    presenterRe {
    /**
     * Read once from the "groupId" extra; a missing extra gives 0, which is then used in every URL
     * and socket call.
     */
    val groupId: Int by lazy { intent!!.getIntExtra("groupId", 0) }
    /**
     * Set true before each submit and cleared only by onFinnally.
     */
    var isLoading = false
    lateinit var pubSubOrChatPresenter: SubmitPresenter
    private var mVoicePath: String? = null
    lateinit var binding: ActivitySessionGroupBinding
    var bottomSheetView: View? = null
    var inflate: View? = null
    var dialog: AlertDialog? = null
    /**
     * The dialog and the inflated title_loading view are each built on the first call and reused
     * after that. The title shows the percent to one decimal and the bar the truncated value:
     * title "Upload" with num 42.37 shows "Upload(42.4%)" and progress 42. setContentView comes
     * after show() because AlertDialog sets up its own layout when first shown, which would
     * replace a view set earlier.
     */
    override fun onLoading(title: String, num: Float) {
        // Presenter callbacks can arrive after the screen is closing, and showing a dialog on a
        // finishing activity fails; every presenterRe callback here starts with the same guard.
        if (isDestroyed || isFinishing) return
        if (inflate == null) {
            inflate = LayoutInflater.from(this).inflate(R.layout.title_loading, null)
        }
        if (dialog == null) {
            dialog = AlertDialog.Builder(this).setCancelable(false).create()
        }
        dialog?.show()
        dialog?.setContentView(inflate!!)
        val x = inflate?.findViewById<MyTextView>(R.id.title)
        val y = inflate?.findViewById<ProgressBar>(R.id.progressBar)
        x?.setText("$title(${kotlin.String.format("%.1f", num)}%)")
        y?.progress = num.toInt()
    }

    /**
     * Closes the reply bar only when a reply was active. replyTo itself is reset only in
     * onCloseReply.
     */
    override fun onSuccess(item: returnData) {
        if (isDestroyed || isFinishing) return
        dialog?.dismiss()
        sessionFragment.setSendLoading(false)
        if (replyTo != 0) {
            binding.keyboardLayout.closeReply()
        }
    }

    /**
     * Same clean-up as onSuccess, after showing the server's message.
     */
    override fun onFail(msg: String) {
        if (isDestroyed || isFinishing) return
        myToast(msg)
        dialog?.dismiss()
        sessionFragment.setSendLoading(false)
        if (replyTo != 0) {
            binding.keyboardLayout.closeReply()
        }
    }

    /**
     * Only clears isLoading, so it is independent of whether the send succeeded or failed.
     */
    override fun onFinnally() {
        if (isDestroyed || isFinishing) return
        isLoading = false
    }

    override fun onRecordingAction(action: ChatKeyboardLayout.RecordingAction?) {
        when (action) {
            ChatKeyboardLayout.RecordingAction.START -> {
                RecorderService.getInstance().start()
            }
            ChatKeyboardLayout.RecordingAction.PERMISSION_NOT_GRANTED -> {
                myToast(getString(R.string.meiyouluyinquanxian))
            }
            ChatKeyboardLayout.RecordingAction.CANCELED -> {
                RecorderService.getInstance().stop()
            }
            ChatKeyboardLayout.RecordingAction.COMPLETE -> {//录音完成回调
                RecorderService.getInstance().stop()

                // Measured from the file the recorder just wrote. A value of 0.6 or less is
                // rejected with a toast and nothing is sent, so 0.6 is dropped and 0.61 is
                // uploaded.
                val duration =
                    MediaUtil.getAudioDuration(RecorderService.getInstance().filePath)
                if (duration <= 0.6) {
                    myToast(getString(R.string.luyinshijiantaiduan))
                } else {
                    isLoading = true
                    sessionFragment.setSendLoading(true)
                    // Uploaded as one file together with the measured duration under "seconds" and
                    // the current replyTo.
                    pubSubOrChatPresenter.submitWithImgsNew(
                        UrlList.GROUPMESSAGE + "New/" + groupId,
                        listOf(
                            "type" to "voice",
                            "replyTo" to replyTo,
                            "seconds" to duration,
                        ),
                        arrayListOf(File(RecorderService.getInstance().filePath)),
                        false
                    )

                }
            }
            else -> {}
        }
    }

    /**
     * Id of the message being answered, or 0 for none; set by showReply, reset by onCloseReply,
     * and sent with text, voice and image messages.
     */
    var replyTo: Int = 0


    /**
     * Joins the socket room again before asking the fragment for the messages missed while away.
     */
    fun getLostChat() {
        SocketService.getInstance().joinTeam(groupId)
        sessionFragment.getLost()
    }


    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding = ActivitySessionGroupBinding.inflate(layoutInflater)
        return binding.root
    }


    /**
     * Lazy, so the transaction in initData and every later setSendLoading call use the same
     * fragment instance.
     */
    val sessionFragment by lazy { GroupSessionFragment() }

    fun keyboard11() {
        binding.keyboardLayout.hideKeyboard()
        binding.keyboardLayout.isKeyBoardPop = true
    }

    /**
     * Assigned only when the group request returns status 200, so reading it before that reply or
     * after a failed one throws UninitializedPropertyAccessException.
     */
    lateinit var groupInfo: group

    /**
     * Sets the title from the "title" extra, mounts the fragment, wires the menu button, creates
     * the presenter, sets up the keyboard, joins the socket room and then fetches the group info.
     */
    override fun initData() {
        super.initData()
        binding.navi.binding.mtitle.text = intent.getStringExtra("title")


        val fragmentManager = supportFragmentManager
        val beginTransaction = fragmentManager.beginTransaction()
        // commitAllowingStateLoss does not throw if the activity's state has already been saved.
        beginTransaction?.replace(
            R.id.fragment,
            sessionFragment
        )?.commitAllowingStateLoss()
        binding.navi.binding.more.setImageResource(R.drawable.tabbar_home)
        binding.navi.binding.more.setOnClickListener {
            showMenu()
        }
        binding.navi.binding.more.visibility = View.VISIBLE
        // The presenter holds this activity only through a WeakReference.
        pubSubOrChatPresenter = SubmitPresenter(WeakReference(this))


        // A single picture entry at index 0, which is the only index onMediaClick handles.
        val mediaItems: MutableList<MediaBean> = ArrayList()
        mediaItems.add(
            MediaBean(
                0,
                R.drawable.images,
                getString(R.string.tupian),
                this
            )
        )

        binding.keyboardLayout.initMediaContents(mediaItems)
        binding.keyboardLayout.setOnChatKeyBoardListener(this)
        // Paired with leaveteamchat in onDestroy.
        SocketService.getInstance().joinTeam(groupId)

        val tt = Gson()
        // Group info is fetched with Fuel and parsed by Gson into res_group_info.
        Fuel.get(UrlList.GROUP + "/" + groupId).response(object : ResponseDeserializable<res_group_info> {
            override fun deserialize(reader: Reader): res_group_info {
                return tt.fromJson(
                    reader,
                    object : TypeToken<res_group_info>() {}.type
                )
            }
        }) { request, response, result: Result<res_group_info, FuelError> ->
            when (result) {
                is Result.Success -> {
                    // The status checked here is the one in the response body, not the HTTP code;
                    // a transport error goes to the Failure branch instead.
                    if (result.value.status == 200) {
                        groupInfo = result.value.data
                    } else {
                        myToast(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    myToast("请求失败")

                }
            }
        }

    }


    var atOne = mutableMapOf<Int, String>()
    fun showMenu() {

        val intent = Intent(this, GroupCenterActivity::class.java)
        intent.putExtra("groupId", groupId)
        startActivity(intent)
    }

    /**
     * Each picked item becomes a File: on Android Q and later its path is parsed as a Uri, on
     * older versions its realPath is wrapped as a file Uri. Items with no resolvable file are
     * skipped.
     */
    override fun onMediaClick(index: Int) {
        if (index == 0) {
            MediaUtil.openPhotoes(this, null, object : OnSelect {
                override fun onclick(arr: ArrayList<LocalMedia>) {
                    arr.forEach {
                        UriTool.getFileByUri(
                            this@GroupSessionActivity,
                            (if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Uri.parse(it?.path) else Uri.fromFile(
                                File(it?.realPath ?: "")
                            ))
                        )?.let {
                            // Each picked item gets its own stream and its own request, so
                            // choosing three pictures sends three image messages.
                            Flowable.just(
                                it
                            ).observeOn(Schedulers.io()).map {
                                // Luban compression runs on the io scheduler; its list of
                                // compressed files is delivered on the main thread and uploaded
                                // with the current replyTo. Any error along the chain shows only a
                                // toast.
                                Luban.with(this@GroupSessionActivity).load(it).get()
                            }.observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ it1 ->
                                    isLoading = true
                                    sessionFragment.setSendLoading(true)
                                    pubSubOrChatPresenter.submitWithImgsNew(
                                        UrlList.GROUPMESSAGE + "New/" + groupId,
                                        listOf(
                                            "type" to "image",
                                            "replyTo" to replyTo
                                        ),
                                        it1,
                                        false
                                    )

                                }, { myToast("请求失败") })
                        }

                    }
                }
            }, 9)
        }
    }


    fun atOpt(data: groupmessage) {
        if (data.memberId == AppApplication.userinfo.id) {
            return
        }
        atOne.set(data.memberId, "@" + data.sendnickname)
        val lenStart: Int = binding.keyboardLayout.inputEditText.selectionStart //获取光标所在位置
        val editable: Editable = binding.keyboardLayout.inputEditText.text //获取EditText的文字
        editable.insert(lenStart, "@" + data.sendnickname + " ")
        binding.keyboardLayout.popKeyboard()
    }

    /**
     * Handles request code 200 carrying a Collections item. An "image" item sends its content as
     * the text, a "url" item sends its title as text and its content as url, and any other type
     * sends nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 200 && data != null) {
            val ttt = data.getParcelableExtra<Collections?>("collectionData")
            if (ttt != null) {
                if (ttt.type == "image") {
                    isLoading = true
                    pubSubOrChatPresenter.submit(
                        UrlList.GROUPMESSAGE + "New/" + groupId,
                        listOf(
                            "type" to "image",
                            "replyTo" to replyTo,
                            "text" to ttt.content,
                        )
                    )
                } else if (ttt.type == "url") {
                    isLoading = true
                    pubSubOrChatPresenter.submit(
                        UrlList.GROUPMESSAGE + "New/" + groupId,
                        listOf(
                            "type" to "url",
                            "replyTo" to replyTo,
                            "text" to ttt.title,
                            "url" to ttt.content,
                        )
                    )
                }
            }


        }

    }

    /**
     * Inserts the mention like atOpt, but does not skip the user's own messages. The preview is
     * "nickname:text" for text, "nickname:[label]" for image, video or voice, and for any other
     * type the link label followed by the message text. The keyboard is raised 50 ms later on the
     * main looper.
     */
    fun showReply(data: groupmessage) {
        atOne.set(data.memberId, "@" + data.sendnickname)
        val lenStart: Int = binding.keyboardLayout.inputEditText.selectionStart //获取光标所在位置
        val editable: Editable = binding.keyboardLayout.inputEditText.text //获取EditText的文字
        editable.insert(lenStart, "@" + data.sendnickname + " ")
        if (data.type == "text") {
            binding.keyboardLayout.showReply(
                data.sendnickname + ":" + data.text
            )
        } else if (data.type == "image") {
            binding.keyboardLayout.showReply(
                data.sendnickname + ":[" + getString(R.string.tupian) + "]"
            )
        } else if (data.type == "video") {
            binding.keyboardLayout.showReply(
                data.sendnickname + ":[" + getString(R.string.shipin) + "]"
            )
        } else if (data.type == "voice") {
            binding.keyboardLayout.showReply(
                data.sendnickname + ":[" + getString(R.string.voice) + "]"
            )
        } else {
            binding.keyboardLayout.showReply(
                data.sendnickname + ":[" + getString(R.string.urllianjie) + "]" + data.text
            )
        }
        replyTo = data.id
        Handler(Looper.getMainLooper()).postDelayed({
            runOnUiThread {
                binding.keyboardLayout.popKeyboard()
            }
        }, 50)

    }

    /**
     * Clearing replyTo here is what stops later messages from being sent as replies.
     */
    override fun onCloseReply() {
        replyTo = 0
    }


    /**
     * The recall asked for from one's own bubble, which hands over only the message id.
     */
    fun sendRollback(id: Int) {
        // first throws NoSuchElementException if the id is not in the fragment adapter's list.
        sendRollback(0, sessionFragment.adapterS.list.first { it.id == id })
    }

    /**
     * Type 0 posts a "roll_back" message naming the target id, with the current user's nickname
     * plus the recall string as its text; any other type opens a reply to that message instead.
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
                    "text" to AppApplication.userinfo.nickname + " " + getString(R.string.cehuixiaoxi),

                )
            )
        } else {
            showReply(data)


        }
    }


    /**
     * Empty text is ignored, and text whose len exceeds 3000 is rejected with a toast.
     */
    override fun onSendButtonClicked(msg: String) {
        if (msg == "") {
            return
        }
        if (len(msg) > 3000) {
            myToast(getString(R.string.huifubuchaoguo3000))
            return
        }
        val data = mutableMapOf(
            "type" to "text",
            "text" to msg,
            "replyTo" to replyTo,

            )
        // Collects the ids of mentioned members whose "@nickname" text still appears in the
        // message. For example, ids 12 and 345 are sent as atOne "12,345".
        val sddn = mutableListOf<String>()
        atOne.forEach {
            if (msg.contains(it.value)) {
                sddn.add(it.key.toString())
            }
        }
        if (sddn.size > 0) {
            // If this check fails, the send is aborted before atOne or the input is cleared, so
            // the user can edit and try again.
            if (len(sddn.joinToString(",")) > 199) {
                myToast("@ " + getString(R.string.chaoguoxianzhi))
                return
            }
            data["atOne"] = sddn.joinToString(",")
        }
        // Mentions and input are cleared only once the message is committed to sending.
        atOne.clear()
        binding.keyboardLayout.clearInputContent()
        isLoading = true
        sessionFragment.setSendLoading(true)
        pubSubOrChatPresenter.submit(
            UrlList.GROUPMESSAGE + "New/" + groupId,
            data.toList()
        )
    }


    /**
     * Leaves the socket room joined in initData before the activity is torn down.
     */
    override fun onDestroy() {
        SocketService.getInstance().leaveteamchat(groupId)
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
    }


    override fun onInputTextChanged(inputContent: String) {
    }

    override fun onSendGift(gift: Int, num: Int) {
    }

    /**
     * Sends the given path as the text of an image message with the current replyTo; unlike the
     * other send paths, it does not change isLoading or the fragment's sending state.
     */
    override fun onSendImg(imgPath: String?) {
        pubSubOrChatPresenter.submit(
            UrlList.GROUPMESSAGE + "New/" + groupId,
            listOf("type" to "image", "text" to imgPath, "replyTo" to replyTo)
        )
    }

    override fun onLeftIconClicked(iconView: View): Boolean {
        return false
    }

    override fun onRightIconClicked(iconView: View): Boolean {
        return false
    }

    override fun onUserDefEmoticonClicked(id: String, note: String) {
    }

    override fun onKeyboardPop() {
    }

    override fun onKeyboardHeightChanged(height: Int) {
    }

    override fun onKeyboardDown() {
    }
}
