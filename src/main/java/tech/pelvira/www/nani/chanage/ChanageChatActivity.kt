/*
 * Drives a non-personal debate room around MainChanageFragment. initData reads chanageId, wires
 * the keyboard, buttons and presenter, registers with EventBus and adds the fragment; the fragment
 * calls initMainView once the room has loaded. That call starts the countdown and either the
 * replay or the audio session, then initCollData loads the members and leads on to
 * finfishCollection's seat sign-up. Messages go out through submitPresenter, with loading blocking
 * a second send until onFinnally. Socket events edit the fragment's member list and subData in
 * place, and the socket room is joined on each onResume and left in onDestroy.
 */
package tech.pelvira.www.nani.chanage

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.chat.SessionActivity
import tech.pelvira.www.nani.chat.chanage.SimiChatActivity
import tech.pelvira.www.nani.databinding.ActivityChanageBinding
import tech.pelvira.www.nani.databinding.ChanageResultPopBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemai
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.chanagequit
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.saizhitemplate.PopTemplateListAdapter
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.len
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.fuqiu

/**
 * The room of a debate that is not personal: MainChanageFragment shows the members, the flow timer
 * and the chat; this screen holds the chat keyboard, the start and add-time buttons, the room's
 * countdown and the socket events. The intent carries "chanageId".
 */
class ChanageChatActivity : BaseActivity(false), MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe {
    lateinit var binding: ActivityChanageBinding
    /**
     * Stays 0 until initData reads the extra; while it is 0, joining and leaving the socket room
     * are skipped.
     */
    var chanageId = 0

    /**
     * The room's body. chanageId is set before the fragment is added, because its chat reads it on
     * first access.
     */
    val mainChanage: MainChanageFragment by lazy {
        val fragment = MainChanageFragment()
        fragment.chanageId = chanageId
        fragment
    }
    lateinit var submitPresenter: SubmitPresenter

    /** True while a message is on its way; cleared in onFinnally. */
    var loading = false

    /** The chat this screen posts to: 0 is the room's open chat. */
    var secret = 0
    /**
     * The id of the message being replied to, or 0 for none. It is sent with each text and reset
     * to 0 after a successful send.
     */
    var replyTo = 0
    var popTool: WeakReference<BottomSheetDialog>? = null

    /** Unread messages per side chat (is_secret), shown on the keyboard's side-chat badge. */
    private val unread = HashMap<Int, Int>()

    override fun getLayoutId(inflater: LayoutInflater): View {
        binding = ActivityChanageBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        // Read before super.initData and before mainChanage is first touched, because the lazy
        // fragment copies chanageId only once, when it is built.
        chanageId = intent.getIntExtra("chanageId", 0)
        super.initData()
        // The media row has one item, id 0, and onMediaClick acts only on that id.
        binding.keyboardLayout.initMediaContents(
            arrayListOf(MediaBean(0, R.drawable.images, getString(R.string.tupian), this))
        )
        binding.keyboardLayout.setOnChatKeyBoardListener(this)
        // This screen's onSuccess, onFail and onFinnally receive the presenter's answers.
        submitPresenter = SubmitPresenter(WeakReference<presenterRe>(this))
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        binding.back.setOnClickListener { finish() }
        // The format's topic cards, as the personal room's keyboard opens them.
        binding.keyboardLayout.card.setOnClickListener { showCard() }
        // The voice button toggles publishing on the fuqiu instance. If getInstance returns null,
        // the safe calls do nothing.
        binding.keyboardLayout.voiceBtn.setOnClickListener {
            if (fuqiu.getInstance()?.isStreaming == true) {
                fuqiu.getInstance()?.stopPublish()
            } else {
                fuqiu.getInstance()?.startPublish()
            }
        }
        // The transaction goes through even if the state has already been saved; in that case it
        // is missing from that saved state.
        supportFragmentManager.beginTransaction().replace(R.id.mainView, mainChanage)
            .commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Joins on every resume using the current secret.
        if (chanageId != 0) SocketService.getInstance().joinChanage(chanageId, secret)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (chanageId != 0) SocketService.getInstance().leaveChanage(chanageId, secret)
        // Resets the shared audio player as the room closes.
        fuqiu.getInstance()?.reset()
        super.onDestroy()
    }

    /** Called by mainChanage once the room is loaded and its views are built. */
    fun initMainView() {
        // data is captured once here; the add-time dialog instead reads mainChanage.subData again
        // each time it opens.
        val data = mainChanage.subData
        binding.loading1.visibility = View.GONE
        // The start button begins hidden; per the member loading's comment, InitCollDataOnSuccess
        // fills it in later.
        binding.startBtn.visibility = View.GONE
        binding.startBtn.setOnClickListener {
            // Disabled on press, so repeated taps send only one PUT.
            binding.startBtn.isEnabled = false
            Fuel.put(UrlList.CHANAGE + "/start/" + chanageId)
                .response(StartBtnDeserializer(Gson()), StartBtnResultCallback(this))
        }
        binding.addTime.setOnClickListener {
            AlertDialog.Builder(this).setTitle(getString(R.string.jiashika))
                .setMessage(getString(R.string.jiashika) + ":" + mainChanage.subData.jiashi_cards)
                .setNegativeButton(getString(R.string.quxiao), ChanageChatDismissListener())
                .setPositiveButton(getString(R.string.confirm), ChanageChatSubmitListener(this))
                .show()
        }
        // The close button appears only for the host, in a room that has started (status 2 or
        // more) and is not finished.
        binding.closeBtn.visibility =
            if (mainChanage.isZhuchi() && data.status >= 2 && data.is_finish == 0) View.VISIBLE else View.GONE
        binding.closeBtn.setOnClickListener {
            AlertDialog.Builder(this).setMessage(getString(R.string.jieshu))
                .setNegativeButton(getString(R.string.quxiao), ChanageChatDismissListener())
                .setPositiveButton(getString(R.string.confirm), ChanageChatStopListener(this))
                .show()
        }
        // The countdown listener reaches this screen through an ObjectRef that holds a
        // WeakReference.
        val weakReference = Ref.ObjectRef<WeakReference<ChanageChatActivity>>()
        weakReference.element = WeakReference(this)
        binding.countTime.setOnCountdownIntervalListener(1000, ChanageTimeListener(weakReference, this))
        // The countdown takes remain times 1000, so a remain of 90 runs 90000, ticking every 1000.
        binding.countTime.start((data.remain * 1000).toLong())
        // A finished room (is_finish 1 or more) goes to setHuifang instead of starting audio;
        // members load in both cases.
        if (data.is_finish >= 1) {
            mainChanage.setHuifang(data)
        } else {
            startRtc()
        }
        initCollData()
    }

    fun startRtc() {
        val weakReference = Ref.ObjectRef<WeakReference<ChanageChatActivity>>()
        weakReference.element = WeakReference(this)
        // The delegate is set before startRtc, so the session's callbacks reach StartRtcDelegate.
        fuqiu.getInstance()?.delegate = StartRtcDelegate(weakReference)
        fuqiu.getInstance()?.startRtc(
            mainChanage.subData, mainChanage.isXianshang(AppApplication.userinfo.id), false
        )
    }

    /** Loads the room's members; InitCollDataOnSuccess fills the grid and the start button. */
    fun initCollData() {
        // Success and failure each go to their own handler; InitCollDataOnSuccess receives this
        // screen so it can act on the result.
        Fuel.get(UrlList.CHANAGEMEMBER + "/" + chanageId)
            .response(InitCollDataResponseDeserializer(Gson())) { _, _, result ->
                result.success(InitCollDataOnSuccess(result, this))
                result.failure(InitCollDataOnError)
            }
    }

    /** True once every seat the format needs is taken. */
    fun renshuStart(): Boolean =
        (mainChanage.adapter?.joinmemberList?.size ?: 0) >= mainChanage.getNeedNum()

    /**
     * After the members load: a member signed up for a room that has not started takes a free seat
     * of the kind they signed up for.
     */
    fun finfishCollection() {
        // The member answer can arrive after the screen starts closing; in that case nothing is
        // done.
        if (isDestroyed || isFinishing) return
        val data = mainChanage.subData
        // The flow timer, as the personal room sets it once its members are in: host controls
        // for the host (none in an automatic format), and the step the live room is at.
        if (mainChanage.isZhuchi()) mainChanage.showZhuchi() else mainChanage.setJishiUpdateViewOnly()
        if (data.status >= 2 && data.is_finish == 0) mainChanage.setJishiStatusOnly(data)
        // A seat is taken only when the room has not started (status below 2), the member signed
        // up (is_baoming above 0) and isXianshang is false for them. The seat is chosen by
        // maiPosition(canyu_type).
        if (data.status < 2 && data.is_baoming > 0 && !mainChanage.isXianshang(AppApplication.userinfo.id)) {
            Fuel.post(
                UrlList.JOINCHANAGE,
                listOf("chanageId" to chanageId, "type" to mainChanage.maiPosition(data.canyu_type))
            ).response(FinfishCollectionDeserializer(Gson())) { _, _, result ->
                result.success(FinfishCollectionOnSuccess(result, this))
                result.failure(FinfishCollectionOnError)
            }
        }
    }

    /** Asks for (1) or gives up (0) the mic; QiangmaiFailure retries. */
    fun qiangmai(status: Int, restart: Int = 0) {
        // restart and status are passed to QiangmaiFailure so it can retry with the same status;
        // restart defaults to 0.
        Fuel.post(UrlList.CHANAGE + "/mai/" + chanageId, listOf("status" to status))
            .response(QiangmaiDeserializer(Gson())) { _, _, result ->
                result.success(QiangmaiSuccess(result, this))
                result.failure(QiangmaiFailure(restart, this, status))
            }
    }

    /** Reloads what was missed while the socket was away. */
    fun getLostChat() {
        mainChanage.getLost()
    }

    fun keyboard11() {
        binding.keyboardLayout.hideKeyboard()
        binding.keyboardLayout.isKeyBoardPop = true
    }

    /** The format's topic cards; with needCheck, only when one of them is marked. */
    fun showCard(needCheck: Boolean = false) {
        val templateData = mainChanage.getTemplateData()
        // With needCheck, nothing shows unless some card has isColl 1; without it, only an empty
        // list stops the popup.
        if (needCheck && templateData.none { it.isColl == 1 }) return
        if (templateData.isEmpty()) return
        val view = LayoutInflater.from(this)
            .inflate(R.layout.fragment_tiaozhan_sub, window.decorView as ViewGroup, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // adapter is declared first so the click callback can refer to it; it is assigned before
        // any row can be tapped.
        var adapter: PopTemplateListAdapter? = null
        adapter = PopTemplateListAdapter(
            this, mainChanage.subData.templateId, mainChanage.isZhuchi(), chanageId, templateData,
            object : OnItemInt2ClickListener {
                override fun onclick(id: Int, index: Int) {
                    // id is a row index into templateData. The chosen index becomes that row's
                    // isColl, and only that row is redrawn.
                    templateData[id].isColl = index
                    adapter?.notifyItemChanged(id)
                }
            })
        recyclerView.adapter = adapter
        util.popBottomCustomView(this, view)
    }

    /** The owner edits the room's format, as from the lobby. */
    fun goModify() {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("type", getString(R.string.saizhi))
        // subData is sent as a Parcelable extra, alongside its quanzi fields.
        intent.putExtra("chanageData", mainChanage.subData as android.os.Parcelable)
        intent.putExtra("quanziId", mainChanage.subData.saizhiQuanziId)
        intent.putExtra("quanziType", mainChanage.subData.quanziType)
        startActivity(intent)
    }

    /** The result of a finished debate: the winning side, the comment and the best speaker. */
    fun popResult() {
        val data = mainChanage.subData
        val pop = ChanageResultPopBinding.inflate(layoutInflater)
        pop.name.text = data.title
        // A result of 1 shows agree, 2 shows opposing, and any other value leaves the text empty.
        pop.des.text = if (data.result == 1) data.agree else if (data.result == 2) data.opposing else ""
        pop.pingyu.text = data.pingyu
        // The best speaker is looked up among the loaded members by best_canyu. If none matches,
        // or no members have loaded, that block is hidden.
        val best = mainChanage.adapter?.joinmemberList?.firstOrNull { it.memberId == data.best_canyu }
        if (best == null) {
            pop.bestCanyu.visibility = View.GONE
        } else {
            GlideUtil.loadImage(this, best.head, pop.bestHead)
            pop.bestNickname.text = best.nickname
        }
        // popBottomCustomView returns the dialog, which both the close and share buttons dismiss.
        val dialog = util.popBottomCustomView(this, pop.root)
        pop.resultClose.setOnClickListener { dialog.dismiss() }
        pop.shareBtn.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", getString(R.string.fabudongtai))
            intent.putExtra("transferId", chanageId)
            intent.putExtra("transferType", "chanage")
            // The room's title travels under the "url" key.
            intent.putExtra("url", data.title)
            startActivity(intent)
        }
    }

    /** A member's menu: their profile, or a private message. */
    fun popHead(item: chanagemember, view: View) {
        val list = arrayListOf(getString(R.string.gerenziliao))
        // A private message is offered only for another member, and only where is_secret is 0.
        if (item.memberId != AppApplication.userinfo.id && item.is_secret == 0) {
            list.add(getString(R.string.sixin))
        }
        util.popBottomView(this, list, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                // Index 0 is the profile; the only other entry the list can hold is the private
                // message.
                val intent = if (index == 0) {
                    Intent(this@ChanageChatActivity, MemberCenterActivity::class.java)
                        .putExtra("memberId", item.memberId)
                } else {
                    Intent(this@ChanageChatActivity, SessionActivity::class.java)
                        .putExtra("chatWith", item.memberId)
                }
                startActivity(intent)
            }
        })
    }

    /** A message arrived in side chat is_secret while this screen is on top. */
    fun updateCount(is_secret: Int) {
        // Counts are kept per side chat and the badge shows their total. For example, two in chat
        // 1 and one in chat 3 show 3.
        unread[is_secret] = (unread[is_secret] ?: 0) + 1
        binding.keyboardLayout.simi.text = unread.values.sum().toString()
        binding.keyboardLayout.simi.visibility = View.VISIBLE
        // The click listener is replaced on each update, so it reads the counts as they are when
        // tapped.
        binding.keyboardLayout.simi.setOnClickListener {
            binding.keyboardLayout.simi.visibility = View.GONE
            val intent = Intent(this, SimiChatActivity::class.java)
            intent.putExtra("chanageId", chanageId)
            // HashMap order is unspecified, so with several side chats this opens whichever key
            // comes first; all counts are then cleared.
            intent.putExtra("is_secret", unread.keys.first())
            unread.clear()
            startActivity(intent)
        }
    }

    /** Type 0 withdraws the message; any other type replies to it. */
    fun sendRollback(type: Int, data: subjectchatmessage) {
        if (type == 0) {
            // A withdrawal also sets loading, so onSendButtonClicked refuses a text until
            // onFinnally.
            loading = true
            submitPresenter.submit(
                UrlList.SUBJECTCHAT + "/" + chanageId, listOf(
                    "type" to "roll_back", "id" to data.id, "is_secret" to secret,
                    "text" to AppApplication.userinfo.nickname + " " + getString(R.string.cehuixiaoxi)
                )
            )
        } else {
            showReply(data)
        }
    }

    fun showReply(data: subjectchatmessage) {
        val input = binding.keyboardLayout.inputEditText
        // "@nickname " is inserted at the cursor rather than at the end of the input.
        input.text.insert(input.selectionStart, "@" + data.sendnickname + " ")
        // Text messages show their text; image, video and voice show a bracketed label; any other
        // type shows a label followed by its text.
        val what = when (data.type) {
            "text" -> data.text
            "image" -> "[" + getString(R.string.tupian) + "]"
            "video" -> "[" + getString(R.string.shipin) + "]"
            "voice" -> "[" + getString(R.string.voice) + "]"
            else -> "[" + getString(R.string.urllianjie) + "]" + data.text
        }
        binding.keyboardLayout.showReply(data.sendnickname + ":" + what)
        replyTo = data.id
        // The keyboard is popped 50 ms later on the main looper, not at once.
        Handler(Looper.getMainLooper()).postDelayed({ binding.keyboardLayout.popKeyboard() }, 50)
    }

    override fun onSendButtonClicked(msg: String) {
        // Checked in order: empty, then more than 3000 by len, then a send in flight. Each case
        // shows a toast and returns with the input left as it was.
        if (msg == "") {
            myToast(getString(R.string.neirongbunengweikong))
            return
        } else if (len(msg) > 3000) {
            myToast(getString(R.string.huifubuchaoguo3000))
            return
        } else if (loading) {
            myToast(getString(R.string.zhengzaifasong))
            return
        }
        // The input is cleared and loading set before the request; onFinnally clears loading.
        binding.keyboardLayout.clearInputContent()
        loading = true
        submitPresenter.submit(
            UrlList.SUBJECTCHAT + "/" + chanageId,
            listOf("type" to "text", "text" to msg, "replyTo" to replyTo, "is_secret" to secret)
        )
    }

    /** Item 0 picks pictures, which are compressed off the main thread and then sent. */
    override fun onMediaClick(id: Int) {
        // Only the single media item, id 0, is handled.
        if (id != 0) return
        MediaUtil.openPhotoes(this, null, object : OnSelect {
            override fun onclick(arr: ArrayList<LocalMedia>) {
                // On Android 10 and later, media.path is parsed as a URI; earlier versions build
                // one from realPath, with a null realPath giving File("").
                arr.forEach { media ->
                    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Uri.parse(media.path)
                    else Uri.fromFile(File(media.realPath ?: ""))
                    // Pictures UriTool cannot resolve are skipped, and the rest are still sent.
                    val file = UriTool.getFileByUri(this@ChanageChatActivity, uri) ?: return@forEach
                    // Each picture gets its own chain: compression runs on the io scheduler and
                    // submission on the main thread, and an error shows a toast.
                    Flowable.just(file).observeOn(Schedulers.io())
                        .map(ChanageChatCompressFunction(this@ChanageChatActivity))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ChanageChatImageSubmit(this@ChanageChatActivity), { myToast("该图片已损坏") })
                }
            }
        }, 9)
    }

    override fun onSuccess(item: returnData) {
        binding.keyboardLayout.hideKeyboard()
        // After a successful send, an open reply is closed and replyTo returns to 0.
        if (replyTo != 0) {
            binding.keyboardLayout.closeReply()
            replyTo = 0
        }
    }

    override fun onFail(msg: String) {
        myToast(msg)
    }

    override fun onFinnally() {
        loading = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        // Every case returns early for an event whose room id is not this chanageId.
        when (msg.type) {
            "chanageadd" -> {
                val data = Gson().fromJson(msg.data, chanagemember::class.java)
                if (data.chanageId != chanageId) return
                // The new member is appended, then the fragment refreshes the seats of that type.
                mainChanage.adapter?.joinmemberList?.add(data)
                mainChanage.updateMember(data.type)
            }
            "chanagequit" -> {
                val data = Gson().fromJson(msg.data, chanagequit::class.java)
                if (data.chanageId != chanageId) return
                // A rejoin reloads through getLost(true) instead of editing the list.
                if (data.type == "rejoin") {
                    mainChanage.getLost(true)
                    return
                }
                val members = mainChanage.adapter?.joinmemberList ?: return
                // The loop walks backwards so removeAt never shifts entries not yet visited. A
                // memberType of 100 removes the member from every seat type.
                for (i in members.size - 1 downTo 0) {
                    val member = members[i]
                    if (member.memberId == data.id && (member.type == data.memberType || data.memberType == 100)) {
                        members.removeAt(i)
                        mainChanage.updateMember(member.type)
                    }
                }
            }
            "chanageMai" -> {
                val data = Gson().fromJson(msg.data, chanagemai::class.java)
                if (data.chanageId != chanageId) return
                for (member in mainChanage.adapter?.joinmemberList ?: ArrayList()) {
                    if (member.memberId == data.memberId) {
                        // A status of 1 puts the member on the mic; any other status takes them
                        // off.
                        member.isTalk = if (data.status == 1) 1 else 0
                        mainChanage.updateMai(member.type, member.isTalk)
                    }
                }
            }
            "chanageStart" -> {
                val data = Gson().fromJson(msg.data, chanage::class.java)
                if (data.id != chanageId) return
                // The fields are copied onto the existing subData rather than replacing it, so
                // everything that reads subData sees the change.
                mainChanage.subData.status = data.status
                mainChanage.subData.is_finish = data.is_finish
                mainChanage.subData.liuchenStatus = data.liuchenStatus
                mainChanage.subData.is_auto = data.is_auto
                // The room's time left, lengthened by an added-time card.
                if (data.remain > 0) binding.countTime.start((data.remain * 1000).toLong())
                if (data.status >= 2) binding.startBtn.visibility = View.GONE
                // A finished room shows a toast, hides the close button and switches to replay.
                if (data.is_finish >= 1) {
                    myToast(getString(R.string.fangjianguanbi))
                    binding.closeBtn.visibility = View.GONE
                    mainChanage.setHuifang(data)
                } else {
                    mainChanage.setJishiStatusOnly(data)
                    if (mainChanage.isZhuchi() && data.status >= 2) binding.closeBtn.visibility = View.VISIBLE
                    // The skip button, for a speaker whose seat may step on (the personal room's rule).
                    mainChanage.isShowNextBtn = mainChanage.canTiaoguo(mySeats())
                }
            }
        }
    }

    /** The seats the member holds but the host's, comma-joined, as the timer's checks take them. */
    private fun mySeats(): String = (mainChanage.adapter?.joinmemberList ?: ArrayList())
        .filter { it.memberId == AppApplication.userinfo.id && it.type != 0 }
        .joinToString(",") { it.type.toString() }

    /**
     * None of these keyboard callbacks act here, and both icon handlers return false.
     */
    override fun onRecordingAction(action: ChatKeyboardLayout.RecordingAction?) {
    }

    override fun onUserDefEmoticonClicked(tag: String?, uri: String?) {
    }

    override fun onKeyboardHeightChanged(height: Int) {
    }

    override fun onInputTextChanged(text: String?) {
    }

    override fun onLeftIconClicked(view: View?): Boolean = false

    override fun onRightIconClicked(view: View?): Boolean = false

    override fun onKeyboardPop() {
    }

    override fun onKeyboardDown() {
    }
}
