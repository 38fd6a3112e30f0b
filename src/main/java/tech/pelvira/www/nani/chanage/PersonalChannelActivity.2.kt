package tech.pelvira.www.nani.chanage

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.Lazy
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.chat.chanage.ChanageChatFragment
import tech.pelvira.www.nani.databinding.ActivityPersonalBinding
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenContent
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.len
import unnamed.UriTool

// Excerpt of the class PersonalChannelActivity. This file holds the fields, the
// keyboard and send handling, the media picking flow, and the lifecycle hooks.
// Members used here but declared elsewhere in the class:
//   fun getRole(i: Int): chanagemember
//   fun isZhuchi(): Boolean
//   fun showReply(data: subjectchatmessage)
//   val submitPresenter: SubmitPresenter
//   fun syncS()
//   fun getPosition(i: Int): String
//   fun startRtc(z: Boolean = false)
//   fun updateRole()
class PersonalChannelActivity : BaseActivity(),
    MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe, BaseChanage {
    var chanageId: Int = 0
    lateinit var binding: ActivityPersonalBinding
    private var isRecord = false
    private var isLoading = false
    private var replyTo = 0
    override lateinit var subData: chanage
    private var joinmemberList: ArrayList<chanagemember> = ArrayList()
    var isMe: Boolean = false
        get() = field
        set(value) {
            field = value
        }
    var isCollection: Boolean = false
        get() = field
        set(value) {
            field = value
        }
    lateinit var audioPath: String
        private set
    var chooseType = 0

    private lateinit var chatFragmentDelegate: Lazy<Fragment>
    /**
     * Throws if the delegate is unset or its fragment is not a ChanageChatFragment.
     */
    val chatFragment: ChanageChatFragment get() = chatFragmentDelegate.value as ChanageChatFragment

    override var adapter: ChanageMemberAdapter? = null

    fun keyboard11() {
        binding.keyboardLayout.hideKeyboard()
        binding.keyboardLayout.isKeyBoardPop = true
    }

    fun keyboard12() {
        binding.keyboardLayout.isKeyBoardPop = false
    }

    fun setTitle(text: String) {
        binding.titles.text = text
        binding.titleUrl.visibility = GONE
        // The title is also written into subData so later reads see the new text.
        subData.title = text
        binding.titles.textSize = 20F
    }

    fun getTemplateData(): ArrayList<LiuchenContent> {
        return if (isZhuchi()) {
            binding.newJishiView.xiansuoZhuchi()
        } else {
            binding.newJishiView.xiansuo(getRole(AppApplication.userinfo.id))
        }
    }

    fun resetStatus(data: chanage) {
        subData = data
        binding.newJishiView.resetData(subData)

        // The host flag is pushed to newJishiView only when saizhiAuto is 0.
        if (subData.saizhiAuto == 0) binding.newJishiView.zhuchi = isZhuchi()

        // Mode 2 hides the voice and keyboard-switch buttons and shows inputI, which pops the
        // keyboard on tap.
        if (subData.mode == 2) {
            binding.keyboardLayout.voiceBtn.visibility = GONE
            binding.keyboardLayout.jianpan.visibility = GONE
            binding.keyboardLayout.inputI.visibility = VISIBLE
            binding.keyboardLayout.inputI.setOnClickListener {
                binding.keyboardLayout.popKeyboard()
            }
        } else {
            binding.keyboardLayout.voiceBtn.visibility = VISIBLE
            binding.keyboardLayout.jianpan.visibility = VISIBLE
            binding.keyboardLayout.inputI.visibility = GONE
        }

        // These run after subData is replaced so they read the new channel data.
        updateRole()
        updateDui()
    }

    fun updateDui() {
        // duizhan shows only when quanziYouxi and saizhiRandom are both 1 and is_anonymous is 0. A
        // null liuchenStatus hides it.
        if (subData.quanziYouxi != 1) {
            binding.duizhan.visibility = GONE
        } else {
            if (subData.saizhiRandom != 1) {
                binding.duizhan.visibility = GONE
            } else {
                when (subData.liuchenStatus?.is_anonymous) {
                    1 -> {
                        binding.duizhan.visibility = GONE
                    }

                    0 -> {
                        binding.duizhan.visibility = VISIBLE
                    }

                    else -> {
                        binding.duizhan.visibility = GONE
                    }
                }
            }
        }
    }

    override fun canFayan(str: String): Boolean = binding.newJishiView.canFayan(str)

    fun canTiaoguo(str: String): Boolean = binding.newJishiView.canTiaoguo(str)

    fun getJoinmemberList(): ArrayList<chanagemember> {
        return joinmemberList
    }

    fun setJoinmemberList(joinmemberList: ArrayList<chanagemember>) {
        // The caller's list is stored, not copied, so later changes to it show here.
        this.joinmemberList = joinmemberList
    }

    fun sendRollback(type: Int, data: subjectchatmessage) {
        // Type 0 asks the server to roll back the message. Any other type opens a reply to it.
        if (type == 0) {
            isLoading = true
            submitPresenter.submit(
                UrlList.SUBJECTCHAT + "/" + chanageId, listOf(
                    Pair("type", "roll_back"), Pair("id", data.id),
                    Pair(
                        "text",
                        AppApplication.userinfo.nickname + " " + getString(R.string.cehuixiaoxi)
                    )
                )
            )
        } else {
            showReply(data)
        } // reply
    }

    // 文字发送监听
    override fun onSendButtonClicked(msg: String) {
        // In speaking mode 2 at status 2, only the host or a user whose position passes canFayan
        // may send. This check runs before the input is cleared, so a blocked message stays in the
        // box.
        if (subData.mode == 2 && subData.status == 2 && !isZhuchi() && !canFayan(getPosition(AppApplication.userinfo.id))) {
            myToast(getString(R.string.gaijieduanwufayan))
            return
        }

        syncS()

        // Clear input text
        binding.keyboardLayout.clearInputContent()

        if (msg == "") {
            myToast(getString(R.string.neirongbunengweikong))
            return
        } else if (len(msg) > 3000) {
            myToast(getString(R.string.huifubuchaoguo3000))
            return
        }

        isLoading = true
        submitPresenter.submit(
            UrlList.SUBJECTCHAT + "/" + chanageId, listOf(
                Pair("type", "text"),
                Pair("text", msg),
                Pair("replyTo", replyTo)
            )
        )
    }

    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding = ActivityPersonalBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // If the floating instance holds another channel, it is reset. If it holds this channel,
        // it is hidden. If it holds nothing, nothing happens.
        if (fuqiu.getInstance()?.chanageData == null || fuqiu.getInstance()?.chanageData?.id != chanageId) {
            if (fuqiu.getInstance()?.chanageData != null) {
                fuqiu.getInstance()?.reset()
            }
        } else {
            fuqiu.getInstance()?.hide()
        }
    }

    override fun onResume() {
        super.onResume()
        // Unlike onStart, reset runs here even when no channel data is held.
        if (fuqiu.getInstance()?.chanageData == null || fuqiu.getInstance()?.chanageData?.id != chanageId) {
            fuqiu.getInstance()?.reset()
        }


        // An id of 0 means no channel is loaded yet, so no socket join or RTC start. subData must
        // already be assigned, since reading an unset lateinit throws.
        if (subData.id != 0) {
            SocketService.getInstance().joinChanage(subData.id,0)
            if (!isRecord) startRtc()
        }
    }

    override fun onMediaClick(position: Int) {
        // Only item 0 opens the picker. Other positions do nothing.
        if (position == 0) {
            MediaUtil.openPhotoes(this, null, object : OnSelect {
                override fun onclick(arr: ArrayList<LocalMedia?>) {
                    arr.forEach { media ->
                        val file = UriTool.getFileByUri(
                            this@PersonalChannelActivity,
                            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Uri.parse(media?.path) else Uri.fromFile(
                                File(
                                    media?.realPath ?: ""
                                )
                            ))
                        )

                        if (file != null) {
                            // Each file gets its own stream, mapped on the io scheduler and
                            // delivered on the main thread.
                            Flowable.just(file).observeOn(Schedulers.io())
                                .map(MediaFileMapper(this@PersonalChannelActivity))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(MediaFileSubscriber(this@PersonalChannelActivity))
                        }
                    }
                }
            }, 9);
        }
    }

    lateinit var startActivity11: ActivityResultLauncher<Intent>
    lateinit var startActivity22: ActivityResultLauncher<Intent>
    lateinit var startActivity3: ActivityResultLauncher<Intent>
}
