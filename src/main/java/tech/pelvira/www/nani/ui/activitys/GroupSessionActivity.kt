/*
 * Runs a group chat screen: it joins the group's socket channel, loads the group's info to reveal
 * the menu button, and sends text, voice, image and video messages to the group message endpoint
 * through one SubmitPresenter. One isLoading flag gates sending: each send path refuses while it
 * is set and sets it before submitting, and onFinnally clears it and hides the loading view.
 * Mentions picked through atOpt are kept in atOne until the next text send, which turns those
 * still present in the text into a list of ids. onDestroy leaves the channel that initData joined.
 */
package tech.pelvira.www.nani.ui.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse

import io.reactivex.Flowable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_session_group.*

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.datamodel.groupmessage
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.ui.fragments.msg.GroupSessionFragment
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Recorder
import tech.pelvira.www.nani.widget.RecorderInl

import top.zibin.luban.Luban

@SuppressLint("CheckResult")
class GroupSessionActivity : BaseActivity(false), MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe {

    /**
     * Falls back to 0 when the intent carries no "groupId"; every URL and socket call below uses
     * this value.
     */
    val groupId: Int by lazy { intent.getIntExtra("groupId", 0) }
    /**
     * Assigned only when the group request answers with status 200, so reading it earlier throws.
     */
    lateinit var groupInfo: group
    /**
     * The cast throws if the layout holds no GroupSessionFragment under R.id.fragment.
     */
    val sessionFragment: GroupSessionFragment by lazy { supportFragmentManager.findFragmentById(R.id.fragment) as GroupSessionFragment }
    /**
     * Allows one send at a time; cleared only in onFinnally.
     */
    var isLoading: Boolean = false
    var bottomSheetView: View? = null
    lateinit var pubSubOrChatPresenter: SubmitPresenter


    override fun getLayoutId(): Int = R.layout.activity_session_group

    override fun onFail(msg: String) {
        myToast(msg)

    }

    override fun onSuccess(flag: Int) {
    }

    /**
     * Ends the pending send so the next message is accepted.
     */
    override fun onFinnally() {
        loading.hide()
        isLoading = false
    }
    private var mVoicePath: String? = null

    var atOne = mutableMapOf<Int, String>()
    override fun onRecordingAction(action: ChatKeyboardLayout.RecordingAction?) {
        isLoading = true
    }

    /**
     * Rejoins the group channel before asking the fragment to reload messages.
     */
    fun getLostChat() {
        SocketService.getInstance().joinTeam(groupId)
        sessionFragment.getLost()
    }


    override fun initData() {
        super<BaseActivity>.initData()
        mtitle.text = intent.getStringExtra("title")
        more.setOnClickListener { showMenu() }
        pubSubOrChatPresenter = SubmitPresenter(this)
        // Ids 0 and 1 here are the values that onMediaClick branches on.
        val mediaBeanList = ArrayList<MediaBean>()
        mediaBeanList.add(MediaBean(0, R.drawable.images, "图片", this))
        mediaBeanList.add(MediaBean(1, R.drawable.videos, "视频", this))

        //添加显示媒体的集合

        keyboardLayout.initMediaContents(mediaBeanList)
        keyboardLayout.setOnChatKeyBoardListener(this)
        val recorder = Recorder(this, object : RecorderInl() {

            override fun finishVoice(filePath: String, duration: String) {
            }

            // Voice goes through the same multipart call as images, with the recorded duration
            // sent as "seconds".
            override fun submitVoice(filePath: String, duration: String) {
                if (isLoading) {
                    myToast("上一条还在发送中")
                    return
                }
                loading.show()
                isLoading = true
                keyboardLayout.hideKeyboard()
                pubSubOrChatPresenter.submitWithImgs(
                    "${UrlList.GROUPMESSAGE}/$groupId",
                    listOf(Pair("type", "voice"), Pair("seconds", duration)),
                    arrayListOf(File(filePath))
                )

            }
        })
        // Hides the recorder's own close button inside the keyboard panel.
        recorder.findViewById<ImageView>(R.id.closeBtn).visibility = View.GONE
        keyboardLayout.addRecorder(recorder)
        // Needs the fragment's view to exist already; returning false lets the list still scroll
        // after the keyboard hides.
        sessionFragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener { v, event ->
            keyboardLayout.hideKeyboard()
            false
        }
        SocketService.getInstance().joinTeam(groupId)
        // A denied permission arrives in onNext as false and is ignored; only an error shows the
        // warning toast.
        RxPermissions(this)
            .request(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WAKE_LOCK
            )
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Boolean) {

                }

                override fun onError(e: Throwable) {
                    Toast.makeText(
                        this@GroupSessionActivity,
                        "需开启录音,读取存储卡权限,否则语音功能无法使用",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onComplete() {
                }

            })
        // Only a status-200 reply fills groupInfo and shows the menu button; other statuses toast
        // the server's msg, and transport failures toast a generic message.
        Fuel.get("${UrlList.GROUP}/$groupId")
            .response(ResponseObjectDeserializer()) { request, response, result ->
                when (result) {

                    is Result.Success -> {
                        if (result.value.status == 200) {
                            groupInfo = result.value.data
                            more.visibility = View.VISIBLE
                        } else {
                            myToast(result.value.msg)
                        }
                    }
                    is Result.Failure -> {
                        val error = result.error
                        myToast("请求失败")

                    }
                }

            }
    }


    fun showMenu() {
        startActivity(Intent(this, GroupCenterActivity::class.java).apply { putExtra("groupId", groupId) })
    }


    override fun onInputTextChanged(text: String) {
    }

    /**
     * Ids other than 0 and 1 are ignored.
     */
    override fun onMediaClick(id: Int) {
        if (id == 0) {
            //处理事件
            MediaUtil.openPhotoes(this)
        }
        if (id == 1) {
            MediaUtil.openVideos(this)
        }
    }

    /**
     * Skips the current user; picking the same member twice overwrites the map entry but inserts
     * the label text again.
     */
    fun atOpt(data: groupmessage) {
        if (data.memberId == AppApplication.sUser.id) {
            return
        }
        atOne[data.memberId] = "@" + data.sendnickname
        val selectionStart = keyboardLayout.inputEditText.getSelectionStart()
        keyboardLayout.inputEditText.getText()
            .insert(selectionStart, "@${data.sendnickname} ")
        keyboardLayout.popKeyboard()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first selected item is used.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            var uri = Matisse.obtainResult(data)[0]
            if (util.uriIsVideo(this, uri)) {
                if (isLoading) {
                    myToast("上一条还在发送中")
                    return
                }
                loading.show()
                isLoading = true
                pubSubOrChatPresenter.submitWithVideo(
                    "${UrlList.GROUPMESSAGE}/$groupId",
                    Uri.parse(uri.toString()),
                    listOf(Pair("type", "video"))
                )
            } else {
                try {
                    // If no file is resolved, nothing is sent. Otherwise Luban compresses on the
                    // io thread and the result returns to the main thread, where the send gate is
                    // checked only after compression.
                    UriTool.getFileByUri(this, uri)?.let { sourc ->
                        Flowable.just(sourc)
                            .observeOn(Schedulers.io())
                            .map { Luban.with(this@GroupSessionActivity).load(it).get() }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                if (isLoading) {
                                    myToast("上一条还在发送中")
                                    return@subscribe
                                }
                                loading.show()
                                isLoading = true
                                pubSubOrChatPresenter.submitWithImgs(
                                    "${UrlList.GROUPMESSAGE}/$groupId",
                                    listOf(Pair("type", "image")),
                                    it
                                )

                            }, { myToast("该图片已损坏") })
                    }
                } catch (e: Exception) {
                    myToast("该图片已损坏")
                    return
                }
            }
        }
    }

    override fun onSendButtonClicked(msg: String) {
        // The box is cleared before validation, so a message rejected below is not kept in the
        // input.
        keyboardLayout.clearInputContent()

        var map = mutableMapOf("type" to "text", "text" to msg)
        if (msg == "") {
            myToast("内容不能为空")
            return
        } else if (msg.length > 600) {
            myToast("内容不能超过600个字符")
            return
        }
        val s = ArrayList<String>()
        // Keeps ids whose label still appears in the text, as a substring: with atOne {12:"@Ann",
        // 40:"@Bo"}, the text "hi @Ann" gives "12", while "@Bob" would also match 40.
        atOne.map {
            if (msg.contains(it.value)) {
                s.add(it.key.toString())
            }
        }
        if (s.size > 0) {
            // The joined id list must stay within 199 characters; for example, 40 five-digit ids
            // join to 239 characters and are refused.
            if (s.joinToString(",").length > 199) {
                myToast("@用户太多")
                return
            }
            map.put("atOne", s.joinToString(","))
        }
        // Mentions are dropped even when the busy check below rejects the send.
        atOne.clear()
        if (isLoading) {
            myToast("上一条还在发送中")
            return
        }
        loading.show()
        isLoading = true
        pubSubOrChatPresenter.submitWithNoImg("${UrlList.GROUPMESSAGE}/$groupId", map.toList())

    }


    override fun onUserDefEmoticonClicked(tag: String, uri: String) {
    }

    override fun onLeftIconClicked(view: View): Boolean {
        return false
    }

    override fun onRightIconClicked(view: View): Boolean {
        return false
    }

    override fun onKeyboardHeightChanged(height: Int) {
    }

    override fun onKeyboardPop() {
    }

    override fun onKeyboardDown() {
    }

    override fun finish() {
        super.finish()
    }


    override fun onDestroy() {
        // Leaves the group channel before the activity is torn down.
        SocketService.getInstance().leaveteamchat(groupId)
        super.onDestroy()
    }
}
