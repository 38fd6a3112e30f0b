/*
 * Runs the main panel of a session screen: it keeps the session record subData and the member
 * adapter, fetches the session by chanageId, and lays out the member grid, the NewJishiView
 * timeline, a child ChanageChatFragment, vote buttons, rank and role sheets, and replay controls.
 * Control starts in initData, which installs the chat fragment and calls getData. A 200 reply
 * makes the parent ChanageChatActivity refresh, and then initMainView builds every view from the
 * current subData. After that the activity pushes changes through resetStatus, the setJishiStatus
 * methods and the update* methods, which find adapter rows through one shared position rule. Most
 * view-touching methods first check context, so calls that arrive while the fragment is detached
 * do nothing. User actions go out as Fuel POSTs, and their replies show only as toasts.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import java.lang.ref.WeakReference
import org.jetbrains.anko.runOnUiThread
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClick3Listener
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnItemClickListenerChanage
import tech.pelvira.www.nani.intl.OnItemClickViewListener
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.datamodel.LiuChen
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenContent
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiRole
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.datamodel.toupiao
import tech.pelvira.www.nani.models.urls.datamodel.updatetype
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_chanagestatus
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_rank
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.NewZhibo.paipai.PaipaiView
import tech.pelvira.www.nani.ui.NewZhibo.paipai.PkView
import tech.pelvira.www.nani.ui.activitys.MemberCenterActivity
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.ui.adapters.MemoAdapter
import tech.pelvira.www.nani.ui.adapters.SelectItemAdapter
import tech.pelvira.www.nani.ui.fragments.chanage.ApplyListGroupAdapter
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageChatFragment
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageMemberAdapter
import tech.pelvira.www.nani.ui.fragments.chanage.PopDuizhanAdapter
import tech.pelvira.www.nani.ui.fragments.deal.MakeDealActivity
import tech.pelvira.www.nani.ui.fragments.jishiqi.NewJishiView
import tech.pelvira.www.nani.ui.fragments.jishiqi.NewJishiViewDelegate
import tech.pelvira.www.nani.ui.groups.GroupCenterActivity
import tech.pelvira.www.nani.ui.saishi.SaishiCenterActivity
import tech.pelvira.www.nani.utils.CommonLoadingDialog
import tech.pelvira.www.nani.utils.DownloadByManyThread
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.PermissionInterceptor
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.CountNum
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.VoiceButton
import tech.pelvira.www.nani.widget.fuqiu

/**
 * Also serves as the BaseChanage the rest of the screen talks to, overriding subData, adapter and
 * canFayan, so other components can read session and member state through that interface without
 * knowing this fragment's views.
 */
class MainChanageFragment : BaseFragment(), BaseChanage {
    /**
     * Starts as an empty chanage whose id is 0, which makes getLost and initMainView return at
     * once until a real record is assigned, normally through resetStatus. The member-lookup
     * helpers, updateRole and the position rule all read whichever record is current.
     */
    override var subData: chanage = chanage()
    /**
     * Slot index recorded by showJoin when a member cell is tapped. It is later sent as "type" to
     * JOINCHANAGE, as "position" to WebActivity and /yaoqing, and it decides one branch of the
     * seat-card check in goJoin.
     */
    var chooseType: Int = 0


    var popXiao: WeakReference<BottomSheetDialog>? = null

    var popMe: WeakReference<BottomSheetDialog>? = null

    var bottomSheetView1: View? = null

    /**
     * Rating sheet, inflated on the first dafen call and reused afterwards, so its adapter and
     * click handler are built only once.
     */
    var bottomSheetView3: View? = null

    /**
     * Target of the current rating. It lives in a field because the sheet's click handler is built
     * only once, on the first dafen call. The handler must read the latest target from here; if it
     * captured dafen's argument, it would always rate the first member.
     */
    private var dafenMemberId = 0

    /**
     * Resolved on first access and then cached by lazy. Every use goes through ?., so when no
     * ChanageChatActivity is found, the parent callbacks are skipped quietly instead of throwing.
     */
    val parentActivity: ChanageChatActivity? by lazy {
        lookupParentActivity<ChanageChatActivity>()
    }

    /**
     * Host layout for the rating and rank sheets, cached after the first lookup. When it is null,
     * dafen and showRank build their views but show nothing.
     */
    val bottomSheetLayout: BottomSheetLayout? by lazy {
        bottomSheetLayoutOf()
    }

    var bottomSheetView5: View? = null

    /**
     * Rank sheet, inflated once by showRank. Its slots and tabs are reset on every later call, so
     * the same view is reused.
     */
    var bottomSheetView7: View? = null

    var bottomSheetView8: View? = null

    /**
     * Forces the timeline out of host mode, then applies item's step status and auto flag to it.
     * The flow list still comes from subData.liuchen, not from item. If updateStatus reports true,
     * the parent is asked to show its card. This differs from setJishiStatusOnly only in the
     * setZhuchi(false) call.
     */
    fun setJishiStatus(item: chanage) {
        if (context != null) {
            requireView().findViewById<NewJishiView>(R.id.newJishiView).setZhuchi(false)
            val s =
                requireView().findViewById<NewJishiView>(R.id.newJishiView).updateStatus(
                    item.liuchenStatus,
                    item.is_auto(),
                    subData.liuchen,
                    item.updateType
                )
            if (s) {
                parentActivity?.showCard(true)
            }
        }
    }

    /**
     * Same status update as setJishiStatus, but leaves the timeline's host mode as it is. Use it
     * when only the step needs to change.
     */
    fun setJishiStatusOnly(item: chanage) {
        if (context != null) {
            val s =
                requireView().findViewById<NewJishiView>(R.id.newJishiView).updateStatus(
                    item.liuchenStatus,
                    item.is_auto(),
                    subData.liuchen,
                    item.updateType
                )
            if (s) {
                parentActivity?.showCard(true)
            }
        }
    }

    /**
     * Created anew by each initMainView call. Until then it is null, so every
     * adapter?.joinmemberList lookup falls through to its default: an empty role name, false, 0 or
     * no refresh.
     */
    override var adapter: ChanageMemberAdapter? = null

    /**
     * The value is stored even while detached, but the skip button is updated only while attached.
     * The button shows only when the flag is true, the session is in auto mode (is_auto() is 1),
     * canStep is 1, and the timeline is not yet on its last step. Example: with 5 steps,
     * currentIndex 3 passes because 3 < 4, but at index 4 the button hides.
     */
    var isShowNextBtn = false
        set(value) {
            field = value
            if (context == null) {
                return
            }
            if (field) {
                if (subData.is_auto() == 1 && requireView().findViewById<NewJishiView>(R.id.newJishiView).currentIndex < requireView().findViewById<NewJishiView>(
                        R.id.newJishiView
                    ).data.liuchen.size - 1 && (subData.liuchenStatus?.canStep == 1)
                ) {
                    requireView().findViewById<MyTextView>(R.id.tiaoguoBtn).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<MyTextView>(R.id.tiaoguoBtn).visibility = View.GONE
                }
            } else {
                requireView().findViewById<MyTextView>(R.id.tiaoguoBtn).visibility = View.GONE
            }
        }

    /**
     * Also hides the title link icon and writes the text into subData.title, so later code that
     * reads the record sees the new title. The font size is fixed at 20 here.
     */
    fun setTitle(text: String) {
        if (context == null) {
            return
        }
        requireView().findViewById<MyTextView>(R.id.titles).text = text
        requireView().findViewById<ImageView>(R.id.titleUrl).visibility = View.GONE
        subData.title = text
        requireView().findViewById<MyTextView>(R.id.titles).textSize = 20F
    }

    /**
     * Asks the timeline for its content list. In host mode it uses the host variant; otherwise it
     * uses the variant for the current user's role from getRole. It returns a new empty list while
     * detached.
     */
    fun getTemplateData(): ArrayList<LiuchenContent> {
        if (context == null) {
            return arrayListOf()
        }
        return if (isZhuchi()) {
            requireView().findViewById<NewJishiView>(R.id.newJishiView).xiansuoZhuchi()
        } else {
            requireView().findViewById<NewJishiView>(R.id.newJishiView)
                .xiansuo(getRole(AppApplication.userinfo.id))
        }
    }

    /**
     * Resets the timeline through NewSetStatus(0); nothing happens while detached.
     */
    fun initLiuchen() {
        if (context != null) {
            requireView().findViewById<NewJishiView>(R.id.newJishiView).NewSetStatus(0)
        }
    }

    /**
     * Matches by text, so the id string must equal memberId as written in decimal. The first match
     * wins. A member with type 0 always gets the literal "主持人", whatever its roleName. No match,
     * or no adapter yet, gives "".
     */
    fun getRoleName(id: String): String {
        adapter?.joinmemberList?.forEach {
            if ("${it.memberId}" == id) {
                return if (it.type == 0) {
                    "主持人"
                } else {
                    it.roleName
                }
            }
        }
        return ""
    }

    /**
     * subData is replaced first, so that resetData, the title branch and updateRole below all read
     * the new record. The whole update is skipped while detached, and then subData keeps its old
     * value too.
     */
    fun resetStatus(data: chanage) {
        if (context != null) {
            subData = data
            requireView().findViewById<NewJishiView>(R.id.newJishiView).resetData(subData)
            // With a subject id, the title shows subData.title plus the link icon, and tapping
            // opens SubjectDetailActivity for that subject. Without one, the icon hides and
            // chanage_title shows instead.
            if (subData.subjectId != 0) {
                requireView().findViewById<ImageView>(R.id.titleUrl).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.titles).text = subData.title
                requireView().findViewById<LinearLayout>(R.id.titleD).setOnClickListener {
                    val intent =
                        Intent(context, SubjectDetailActivity::class.java)
                    intent.putExtra("subjectId", subData.subjectId)
                    startActivity(intent)
                }
            } else {
                requireView().findViewById<ImageView>(R.id.titleUrl).visibility = View.GONE
                requireView().findViewById<MyTextView>(R.id.titles).text = subData.chanage_title
            }
            updateRole()
            // The duizhan button appears only when quanziYouxi and saizhiRandom are both 1.
            // initMainView applies the same rule.
            if (subData.quanziYouxi == 1 && subData.saizhiRandom == 1) {
                requireView().findViewById<LinearLayout>(R.id.duizhan).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.duizhan).visibility = View.GONE
            }
        }
    }

    fun setJishiUpdateViewOnly() {
        if (context != null) {
            requireView().findViewById<NewJishiView>(R.id.newJishiView).setZhuchi(false)
        }
    }

    /**
     * When saizhiAuto is 1, the timeline never enters host mode, even for the host. Otherwise it
     * does.
     */
    fun showZhuchi() {
        if (context != null) {
            if (subData.saizhiAuto == 1) {
                requireView().findViewById<NewJishiView>(R.id.newJishiView).setZhuchi(false)
            } else {
                requireView().findViewById<NewJishiView>(R.id.newJishiView).setZhuchi(true)
            }
        }
    }

    /**
     * True only for room_type 1 or 2.
     */
    fun isNotime(): Boolean {
        if (subData.room_type == 1 || subData.room_type == 2) {
            return true
        }
        return false
    }

    /**
     * Delegates the speaking check for str to the timeline. It answers false while detached, so a
     * detached fragment denies the check.
     */
    override fun canFayan(str: String): Boolean {
        return if (context != null) {
            requireView().findViewById<NewJishiView>(R.id.newJishiView).canFayan(str)
        } else {
            false
        }
    }

    /**
     * Same delegation for the skip check, and also false while detached.
     */
    fun canTiaoguo(str: String): Boolean {
        return if (context != null) {
            requireView().findViewById<NewJishiView>(R.id.newJishiView).canTiaoguo(str)
        } else {
            false
        }
    }

    /**
     * Switches the panel into replay mode: the timeline hides and the huifang block shows. When
     * canLook is 0, voiceBtn1 turns into a purchase button that opens MakeDealActivity for this
     * session's id, and the playback branch below is skipped.
     */
    fun setHuifang(item: chanage) {
        if (context != null) {
            requireView().findViewById<LinearLayout>(R.id.huifang).visibility = View.VISIBLE
            requireView().findViewById<NewJishiView>(R.id.newJishiView).visibility = View.GONE
            if (subData.canLook == 0) {
                requireView().findViewById<MyTextView>(R.id.huifangL)
                    .setText("查看回放需付费或开通会员")
                requireView().findViewById<VoiceButton>(R.id.voiceBtn1)
                    .setGold(subData.gold)
                requireView().findViewById<VoiceButton>(R.id.voiceBtn1).setOnClickListener {
                    val intent = Intent(requireContext(), MakeDealActivity::class.java)
                    intent.putExtra("chanage_id", subData.id)
                    startActivity(intent)
                }
            } else {
                // The comment button passes chanageId, not subData.id. The two hold the same
                // session only if the caller has kept them in step.
                requireView().findViewById<MyTextView>(R.id.commentBtn).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.commentBtn).setOnClickListener {
                    val intent = Intent(requireContext(), WebActivity::class.java)
                    intent.putExtra("type", "评价")
                    intent.putExtra("chanage_id", chanageId)
                    startActivity(intent)
                }
                // A duration of 0 means it is not known yet. It is measured on a background thread
                // through the app's proxy URL for playUrl, then posted to the UI thread. The
                // view?. lookups skip the update if the view was destroyed in the meantime. setUrl
                // still gets the original playUrl, not the proxy URL.
                if (item.duration == 0) {
                    Thread {
                        var duration = 0.0F
                        val proxyUrl =
                            AppApplication.instance.getProxy(requireContext())
                                .getProxyUrl(item.playUrl, true)
                        duration = MediaUtil.getAudioDuration(proxyUrl)
                        context?.runOnUiThread {
                            view?.findViewById<VoiceButton>(R.id.voiceBtn1)
                                ?.setDuration(duration.toString())
                            view?.findViewById<VoiceButton>(R.id.voiceBtn1)
                                ?.setUrl(item.playUrl)
                        }
                    }.start()
                } else {
                    requireView().findViewById<VoiceButton>(R.id.voiceBtn1)
                        .setDuration(item.duration.toString())
                    requireView().findViewById<VoiceButton>(R.id.voiceBtn1)
                        .setUrl(item.playUrl)
                }
            }
            // Sharing is offered only when result or best_canyu is non-zero. Tapping it asks the
            // parent for popResult.
            if (subData.result != 0 || subData.best_canyu != 0) {
                requireView().findViewById<MyTextView>(R.id.shareBtn).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.shareBtn).setOnClickListener {
                    parentActivity?.popResult()
                }
            }
            requireView().findViewById<MyTextView>(R.id.downloadBtn)
                .setText("下载语音(${subData.downGold}论否币)")
            requireView().findViewById<MyTextView>(R.id.downloadBtn).setOnClickListener {
                // Below API 30, the purchase prompt opens directly. From API 30 on,
                // MANAGE_EXTERNAL_STORAGE is requested first, with an interceptor message, and
                // buyH runs only from onGranted. A denial does nothing.
                if (Build.VERSION.SDK_INT < 30) {
                    buyH()
                } else {
                    XXPermissions.with(requireActivity())
                        .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                        .interceptor(PermissionInterceptor("下载文件到公共目录需要开启所有文件访问权限"))
                        .request(object : OnPermissionCallback {
                            override fun onGranted(
                                permissions: MutableList<String>?,
                                all: Boolean
                            ) {
                                buyH()
                            }

                            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {

                            }
                        })
                }
            }
            // The AI commentary panel is shown only when aiPingwei is not empty. It is never
            // hidden again here.
            if (!util.isEmpty(item.aiPingwei)) {
                requireView().findViewById<ScrollView>(R.id.aiPingwei).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.pingweiText).text =
                    item.aiPingwei
            }
        }
    }

    /**
     * Asks for confirmation in a two-option bottom picker, and only "是" sends /useCard with type
     * 6, this session and downGold. A 200 reply shows nothing here. Any other status shows the
     * server's msg.
     */
    fun buyH() {
        util.popBottomView(
            requireActivity(),
            arrayListOf("是", "否"),
            object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    if (text == "是") {
                        val `is` = Fuel.post(
                            "/useCard",
                            listOf(
                                "type" to 6,
                                "chanageId" to chanageId,
                                "gold" to subData.downGold
                            )
                        )
                        `is`.responseObject<res_general> { _, _, result ->
                            result.success {
                                if (it.status != 200) {
                                    myToast(it.msg)
                                }
                            }
                            result.failure {
                                // This check appears in many callbacks in this class. A failure
                                // whose message contains "Unable to resolve host" is shown as a
                                // network-disconnect toast. Every other failure gets the generic
                                // server toast.
                                if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                                    myToast("网络可能断开了")
                                } else {
                                    myToast("服务器开小差了")
                                }
                            }
                        }
                    }
                }

            },
            "下载回放需要支付${subData.downGold}论否币或者一张语音下载卡"
        )
    }

    /**
     * Shows a loading dialog, then runs DownloadByManyThread with an ".mp4" suffix on a new
     * thread. The dialog is dismissed on the download's callback, whatever text and index that
     * callback carries.
     */
    fun startDownload(url: String) {
        var dialog: CommonLoadingDialog? = CommonLoadingDialog(requireContext())
        dialog?.showLoading("正在下载中")
        Thread {
            DownloadByManyThread(requireContext(), ".mp4")
                .url(url)
                .download(
                    requireActivity(),
                    object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            dialog?.dismiss()
                        }
                    }
                )
        }.start()
    }


    /**
     * Inflates fragment_chanage with no parent, so the layout's root LayoutParams are not applied
     * here.
     */
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_chanage, null)
    }

    /**
     * Handed to ChanageMemberAdapter when initMainView builds it. The lookup helpers in this class
     * read adapter?.joinmemberList, not this field.
     */
    var joinmemberList = arrayListOf<chanagemember>()


    /**
     * Must be set before chatFragment is first touched. The lazy block copies the value into the
     * child's arguments once, so a later change does not reach the chat fragment.
     */
    var chanageId = 0

    lateinit var adapterMemo: MemoAdapter

    /**
     * Built on first access with this session's id and is_light set to true. The same instance is
     * reused by initData and getLost.
     */
    val chatFragment: ChanageChatFragment by lazy {
        ChanageChatFragment().apply {
            arguments = Bundle().apply {
                putInt("chanageId", this@MainChanageFragment.chanageId)
                putBoolean("is_light", true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Uses commitAllowingStateLoss, so replacing the chat fragment does not throw if state was
     * already saved, but the change can be lost on restore. The touch listeners return false, so
     * touches still reach the children after keyboard11 runs. getData(true) comes last, after the
     * timeline has been given this fragment.
     */
    override fun initData() {
        view?.setBackgroundColor(context!!.getColor(R.color.trans))
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentPage, chatFragment)
            .commitAllowingStateLoss()
        requireView().findViewById<ConstraintLayout>(R.id.content).setOnTouchListener(View.OnTouchListener { v, event ->
            parentActivity?.keyboard11()
            false
        })
        requireView().findViewById<RecyclerView>(R.id.memberList).setOnTouchListener(View.OnTouchListener { v, event ->
            parentActivity?.keyboard11()
            false
        })
        requireView().findViewById<LinearLayout>(R.id.rankBtn).setOnClickListener {
            showRank()
        }
        requireView().findViewById<NewJishiView>(R.id.newJishiView).setMainChanage(this)
        getData(true)
    }

    /**
     * Records the target and builds the rating sheet only on the first call. The three options
     * post PINGWEIDAFEN with level set to the tapped index plus one.
     */
    fun dafen(memberId: Int) {
        dafenMemberId = memberId
        if (bottomSheetView3 == null) {
            val inflater = LayoutInflater.from(context)
            bottomSheetView3 =
                inflater.inflate(R.layout.sub_detail_pop, activity?.window?.decorView as ViewGroup, false)
            val recy = bottomSheetView3!!.findViewById<RecyclerView>(R.id.recyclerView)
            recy.layoutManager = LinearLayoutManager(context)
            recy.adapter = SelectItemAdapter(context,
                null,
                arrayListOf<selectitem>(
                    selectitem("非常厉害", 0, false),
                    selectitem("一般般", 0, false),
                    selectitem("差强人意", 0, false)
                ),
                object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        // Example: tapping "非常厉害" (index 0) sends level 1, and tapping "差强人意"
                        // (index 2) sends level 3. memberId is read from dafenMemberId when the
                        // tap happens.
                        Fuel.post(
                            UrlList.PINGWEIDAFEN,
                            listOf("chanageId" to chanageId, "memberId" to dafenMemberId, "level" to index + 1)
                        )
                            .responseObject<res_general> { _, _, result ->
                                result.success {
                                    if (it.status != 200) {
                                        myToast(it.msg)
                                    }
                                }
                                result.failure {
                                    if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                                        myToast("网络可能断开了")
                                    } else {
                                        myToast("服务器开小差了")
                                    }
                                }
                            }
                    }
                })
        }
        // Dimming is requested before each show, and the same cached sheet view is passed every
        // time.
        bottomSheetLayout?.setShouldDimContentView(true)
        bottomSheetLayout?.showWithSheetView(bottomSheetView3)
    }

    /**
     * Request code 30 is the one onActivityResult handles. chooseType goes along as "position", so
     * the invite that follows targets the slot picked in showJoin.
     */
    fun goYaoqing() {
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("type", "关注列表")
        intent.putExtra("chanageId", chanageId)
        intent.putExtra("position", chooseType)
        intent.putExtra("typeS", "chanage")
        startActivityForResult(intent, 30)
    }

    fun goJoin() {
        // cando becomes 0 only when all of these hold: the user has not registered (is_baoming()
        // <= 0), the user is not the owner of an is_organize 1 room, a non-zero slot was chosen,
        // status is at least 2, and the user has none of membership, canTui, needPosition 0 or
        // saizhiYouxi 1. Example: an unregistered non-member choosing slot 3 in a status 2 room
        // with needPosition 1 gets the confirmation dialog.
        var cando = 1
        //判断是否加入抢位
        if (subData.is_baoming() <= 0 && !(subData.memberId == AppApplication.userinfo.id && subData.is_organize() == 1) && chooseType != 0 && subData.status >= 2) {
            if (AppApplication.userinfo.membership > 0 || subData.canTui > 0 || subData.needPosition == 0 || subData.saizhiYouxi == 1) {
                cando = 1
            } else {
                cando = 0
            }
        } else {
            cando = 1
        }
        // The confirmed path toasts only errors. The direct path below also toasts "加入成功" on 200
        // and stays silent on network failure.
        if (cando == 0) {
            val dialog = AlertDialog.Builder(requireContext())
                .setMessage("未报名用户将使用一张上座卡，确认继续？")
                .setNegativeButton("取消") { dialog, _ ->

                }
                .setPositiveButton(
                    "确定"
                ) { _, which ->
                    Fuel.post(
                        UrlList.JOINCHANAGE,
                        listOf(
                            "chanageId" to chanageId, "type" to chooseType
                        )
                    )
                        .responseObject<res_general> { _, _, result ->
                            result.success {
                                if (it.status != 200) {
                                    myToast(it.msg)
                                }
                            }
                            result.failure {
                                if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                                    myToast("网络可能断开了")
                                } else {
                                    myToast("服务器开小差了")
                                }
                            }
                        }
                }.show()
        } else {
            Fuel.post(
                UrlList.JOINCHANAGE,
                listOf(
                    "chanageId" to chanageId, "type" to chooseType
                )
            )
                .responseObject<res_general> { _, _, result ->
                    result.success {
                        if (it.status != 200) {
                            myToast(it.msg)
                        } else {
                            myToast("加入成功")
                        }
                    }
                    result.failure {
                    }
                }
        }
    }

    /**
     * chooseType is set before the popup opens, so both options, through goYaoqing and goJoin, act
     * on the slot that was tapped. Each option dismisses the popup before it acts.
     */
    fun showJoin(index: Int, view: View) {
        chooseType = index
        val contentView =
            View.inflate(context, R.layout.chanage_join, null)

        val textView =
            contentView.findViewById<TextView>(com.core.libs.R.id.add)
        val textView2 = contentView.findViewById<TextView>(R.id.yaoqing)
        var popWindow: PopupWindow? = PopupWindow(contentView)
        popWindow?.isFocusable = true
        popWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popWindow?.showAsDropDown(view)

        textView2.setOnClickListener {
            popWindow?.dismiss()
            goYaoqing()
        }
        textView.setOnClickListener {
            popWindow?.dismiss()
            goJoin()
        }
    }

    /**
     * The sheet is inflated once. On every call all six slots are hidden and the renqi tab is made
     * visible before the request, so rows from an earlier opening do not linger while loading.
     * Income fills slots 1 to 3 and outcome fills slots 4 to 6, at most three entries each, in
     * list order.
     */
    fun showRank() {
        if (bottomSheetView7 == null) {
            val inflater = LayoutInflater.from(context)
            bottomSheetView7 = inflater.inflate(
                R.layout.pop_rank,
                activity?.window?.decorView as ViewGroup,
                false
            )
        }
        bottomSheetView7!!.findViewById<MyTextView>(R.id.title).visibility = View.VISIBLE
        val loading = bottomSheetView7!!.findViewById<LoadingView>(com.luck.picture.lib.R.id.loading)
        val content = bottomSheetView7!!.findViewById<LinearLayout>(com.core.libs.R.id.content)
        val zanzhuB = bottomSheetView7!!.findViewById<LinearLayout>(R.id.zanzhuB)
        val renqiB = bottomSheetView7!!.findViewById<LinearLayout>(R.id.renqiB)
        val renqiBtn = bottomSheetView7!!.findViewById<MyTextView>(R.id.renqiBtn)
        val zanzhuBtn = bottomSheetView7!!.findViewById<MyTextView>(R.id.zanzhuBtn)
        val renqiW = bottomSheetView7!!.findViewById<MyTextView>(R.id.renqiW)
        val renqiW1 = bottomSheetView7!!.findViewById<LinearLayout>(R.id.renqiW1)
        val zanzhuW = bottomSheetView7!!.findViewById<MyTextView>(R.id.zanzhuW)
        val zanzhuW1 = bottomSheetView7!!.findViewById<LinearLayout>(R.id.zanzhuW1)
        val head1 = bottomSheetView7!!.findViewById<Head>(R.id.head1)
        val nickname1 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname1)
        val gold1 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold1)

        val head2 = bottomSheetView7!!.findViewById<Head>(R.id.head2)
        val nickname2 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname2)
        val gold2 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold2)

        val head3 = bottomSheetView7!!.findViewById<Head>(R.id.head3)
        val nickname3 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname3)
        val gold3 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold3)

        val head4 = bottomSheetView7!!.findViewById<Head>(R.id.head4)
        val nickname4 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname4)
        val gold4 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold4)

        val head5 = bottomSheetView7!!.findViewById<Head>(R.id.head5)
        val nickname5 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname5)
        val gold5 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold5)

        val head6 = bottomSheetView7!!.findViewById<Head>(R.id.head6)
        val nickname6 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname6)
        val gold6 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold6)
        head1.visibility = View.GONE
        nickname1.visibility = View.GONE
        gold1.visibility = View.GONE
        head2.visibility = View.GONE
        nickname2.visibility = View.GONE
        gold2.visibility = View.GONE
        head3.visibility = View.GONE
        nickname3.visibility = View.GONE
        gold3.visibility = View.GONE
        head4.visibility = View.GONE
        nickname4.visibility = View.GONE
        gold4.visibility = View.GONE
        head5.visibility = View.GONE
        nickname5.visibility = View.GONE
        gold5.visibility = View.GONE
        head6.visibility = View.GONE
        nickname6.visibility = View.GONE
        gold6.visibility = View.GONE
        renqiB.visibility = View.VISIBLE
        zanzhuB.visibility = View.GONE
        renqiBtn.setOnClickListener {
            renqiBtn.setTextColor(requireContext().getColor(R.color.colorBlue))
            renqiBtn.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            zanzhuBtn.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            zanzhuBtn.setTextColor(requireContext().getColor(R.color.normalColor))
            renqiB.visibility = View.VISIBLE
            zanzhuB.visibility = View.GONE
        }
        zanzhuBtn.setOnClickListener {
            zanzhuBtn.setTextColor(requireContext().getColor(R.color.colorBlue))
            zanzhuBtn.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            renqiBtn.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            renqiBtn.setTextColor(requireContext().getColor(R.color.normalColor))
            zanzhuB.visibility = View.VISIBLE
            renqiB.visibility = View.GONE
        }
        // The rank for this session is fetched by appending chanageId to CHANAGERANK.
        Fuel.get(
            UrlList.CHANAGERANK + "/" + chanageId
        )
            .responseObject<res_rank> { _, _, result ->
                result.success {
                    // Inside this callback, this is the fragment, so the util.isEmpty check on it
                    // runs before the loading and content views are touched.
                    if (util.isEmpty(this)) {
                        return@success
                    }
                    loading.visibility = View.GONE
                    content.visibility = View.VISIBLE
                    if (it.status == 200) {
                        val income = it.data.income
                        // Each next slot is filled only if the list is long enough. Example: two
                        // income entries show slots 1 and 2, and slot 3 stays hidden from the
                        // reset above. An empty list shows the renqiW placeholder.
                        if (income.size > 0) {
                            renqiW.visibility = View.GONE
                            renqiW1.visibility = View.VISIBLE
                            head1.setMemberId(income[0].id)
                            head1.setData(income[0].head)
                            nickname1.setText(income[0].nickname, income[0].level, income[0].role)
                            gold1.setText(income[0].gold.toString())
                            head1.visibility = View.VISIBLE
                            nickname1.visibility = View.VISIBLE
                            gold1.visibility = View.VISIBLE
                            if (income.size > 1) {
                                head2.visibility = View.VISIBLE
                                nickname2.visibility = View.VISIBLE
                                gold2.visibility = View.VISIBLE
                                head2.setMemberId(income[1].id)
                                head2.setData(income[1].head)
                                nickname2.setText(
                                    income[1].nickname,
                                    income[1].level,
                                    income[1].role
                                )
                                gold2.setText(income[1].gold.toString())
                                if (income.size > 2) {
                                    head3.visibility = View.VISIBLE
                                    nickname3.visibility = View.VISIBLE
                                    gold3.visibility = View.VISIBLE
                                    head3.setMemberId(income[2].id)
                                    head3.setData(income[2].head)
                                    nickname3.setText(
                                        income[2].nickname,
                                        income[2].level,
                                        income[2].role
                                    )
                                    gold3.setText(income[2].gold.toString())
                                }
                            }
                        } else {
                            renqiW.visibility = View.VISIBLE
                            renqiW1.visibility = View.GONE
                        }
                        val outcome = it.data.outcome
                        // Same cascade for the sponsor list into slots 4 to 6. An empty list shows
                        // the zanzhuW placeholder instead.
                        if (outcome.size > 0) {
                            head4.visibility = View.VISIBLE
                            nickname4.visibility = View.VISIBLE
                            gold4.visibility = View.VISIBLE
                            zanzhuW.visibility = View.GONE
                            zanzhuW1.visibility = View.VISIBLE
                            head4.setMemberId(outcome[0].id)
                            head4.setData(outcome[0].head)
                            nickname4.setText(
                                outcome[0].nickname,
                                outcome[0].level,
                                outcome[0].role
                            )
                            gold4.setText(outcome[0].gold.toString())
                            if (outcome.size > 1) {
                                head5.visibility = View.VISIBLE
                                nickname5.visibility = View.VISIBLE
                                gold5.visibility = View.VISIBLE
                                head5.setMemberId(outcome[1].id)
                                head5.setData(outcome[1].head)
                                nickname5.setText(
                                    outcome[1].nickname,
                                    outcome[1].level,
                                    outcome[1].role
                                )
                                gold5.setText(outcome[1].gold.toString())
                                if (outcome.size > 2) {
                                    head6.visibility = View.VISIBLE
                                    nickname6.visibility = View.VISIBLE
                                    gold6.visibility = View.VISIBLE
                                    head6.setMemberId(outcome[2].id)
                                    head6.setData(outcome[2].head)
                                    nickname6.setText(
                                        outcome[2].nickname,
                                        outcome[2].level,
                                        outcome[2].role
                                    )
                                    gold6.setText(outcome[2].gold.toString())
                                }
                            }
                        } else {
                            zanzhuW.visibility = View.VISIBLE
                            zanzhuW1.visibility = View.GONE
                        }
                    } else {
                        myToast(it.msg)
                    }
                }
                result.failure {
                    if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                        myToast("网络可能断开了")
                    } else {
                        myToast("服务器开小差了")
                    }
                }
            }
        // The sheet shows right away with the loading state. The callback above fills it in when
        // the reply arrives.
        bottomSheetLayout?.setShouldDimContentView(true)

        bottomSheetLayout?.showWithSheetView(bottomSheetView7)
    }

    /**
     * Hides the word button shown by showWord, and only while attached.
     */
    fun removeW() {
        if (context != null) {
            requireView().findViewById<MyTextView>(R.id.wordBtn).visibility = View.GONE
        }
    }

    /**
     * Does nothing until a session is loaded (id 0). Otherwise it asks the chat fragment for
     * missed messages and refetches the session, with needReset deciding between a full parent
     * reset and a member-list rebuild.
     */
    fun getLost(needReset: Boolean = false) {
        if (subData.id == 0) {
            return
        }
        chatFragment.getLost()
        getData(false, needReset)
    }

    /**
     * Skipped once the timeline index has run past the last step. Otherwise it requests
     * /getNewStatus for this session. Both reply handlers are empty, so the visible result of this
     * call comes from elsewhere.
     */
    fun syncS() {
        if (!util.isEmpty(requireView().findViewById<NewJishiView>(R.id.newJishiView))) {
            if (requireView().findViewById<NewJishiView>(R.id.newJishiView).currentIndex >= requireView().findViewById<NewJishiView>(
                    R.id.newJishiView
                ).data.liuchen.size
            ) {
                return
            }
            Fuel.get(
                "/getNewStatus?chanageId=${chanageId}"
            )
                .responseObject<res_chanagestatus> { _, _, result ->
                    result.success {
                    }
                    result.failure {

                    }
                }
        }
    }

    /**
     * Shows or hides the modify button, and only while attached.
     */
    fun showM(ss: Boolean) {
        if (context != null) {
            requireView().findViewById<LinearLayout>(R.id.modifyBtn).visibility =
                if (ss) View.VISIBLE else View.GONE
        }
    }

    /**
     * The session is fetched from CHANAGE joined with SUBJECT and chanageId. On 200 with
     * needReset, only the parent's resetData runs. Otherwise the parent rebuilds its member list
     * first and initMainView runs after it. Network failures are silent here.
     */
    fun getData(isFirst: Boolean, needReset: Boolean = false) {
        Fuel.get(
            UrlList.CHANAGE + "${UrlList.SUBJECT}/" + chanageId
        )
            .responseObject<res_general> { _, _, result ->
                result.success {
                    if (it.status == 200) {
                        if (needReset) {
                            parentActivity?.resetData()
                        } else {
                            parentActivity?.resetMemberList()
                            initMainView()
                        }
                    } else {
                        myToast(it.msg)
                    }
                }
                result.failure {

                }
            }
    }

    var isIn = false

    /**
     * Finds the adapter row for slot type. If the slot has a non-empty canseeRoles list, the whole
     * list is refreshed instead. Slot 0 is row 0. In random mode, the row is the slot's index in
     * positionList plus 2; otherwise it is type plus 1. Example: type 3 gives row 4 in fixed mode,
     * or row 3 in random mode when positionList[1].position is 3.
     */
    fun updateMember(type: Int) {
        if (context != null) {
            subData.positionList.forEach {
                if (it.position == type && !util.isEmpty(it.canseeRoles)) {
                    adapter?.notifyDataSetChanged()
                    return
                }
            }
            if (type == 0) {
                adapter?.notifyItemChanged(0)
            } else {
                if (subData.saizhiRandom == 1) {
                    subData.positionList.forEachIndexed { index, it ->
                        if (it.position == type) {
                            adapter?.notifyItemChanged(index + 2)
                        }
                    }
                } else {
                    adapter?.notifyItemChanged(type + 1)
                }
            }
        }
    }

    /**
     * Partial refresh carrying an updatetype with id 1 and the volume. It uses the same row rule
     * as updateMember but without the canseeRoles check, so only the adapter's payload handling
     * runs for that row.
     */
    fun updateV(type: Int, volume: Int) {
        if (context != null) {
            val updatetype = updatetype()
            updatetype.id = 1
            updatetype.volume = volume
            if (type == 0) {
                adapter?.notifyItemChanged(0, updatetype)
            } else {
                if (subData.saizhiRandom == 1) {
                    subData.positionList.forEachIndexed { index, it ->
                        if (it.position == type) {
                            adapter?.notifyItemChanged(index + 2, updatetype)
                        }
                    }
                } else {
                    adapter?.notifyItemChanged(type + 1, updatetype)
                }
            }
        }
    }

    /**
     * Same row rule, with updatetype id 4 and the tag carried in the gift field.
     */
    fun updateT(type: Int, tag: String) {
        if (context != null) {
            val updatetype = updatetype()
            updatetype.id = 4
            updatetype.gift = tag
            if (type == 0) {
                adapter?.notifyItemChanged(0, updatetype)
            } else {
                if (subData.saizhiRandom == 1) {
                    subData.positionList.forEachIndexed { index, it ->
                        if (it.position == type) {
                            adapter?.notifyItemChanged(index + 2, updatetype)
                        }
                    }
                } else {
                    adapter?.notifyItemChanged(type + 1, updatetype)
                }
            }
        }
    }

    /**
     * Looks up rows by member id, not by slot. Each member with that id has its row notified with
     * updatetype id 2 and the gift, using the shared row rule on the member's type.
     */
    fun updateGift(memberId: Int, gift: String) {
        if (context != null) {
            val updatetype = updatetype()
            updatetype.id = 2
            updatetype.gift = gift
            adapter?.joinmemberList?.forEach {
                if (it.memberId == memberId) {
                    if (it.type == 0) {
                        adapter?.notifyItemChanged(0, updatetype)
                    } else {
                        if (subData.saizhiRandom == 1) {
                            subData.positionList.forEachIndexed { index, kt ->
                                if (kt.position == it.type) {
                                    adapter?.notifyItemChanged(index + 2, updatetype)
                                }
                            }
                        } else {
                            adapter?.notifyItemChanged(it.type + 1, updatetype)
                        }
                    }
                }
            }
        }
    }

    /**
     * Notifies every member sitting in slot type with updatetype id 3. The role comes from
     * getRoleFromType and the status is carried in the volume field. If no member holds that slot,
     * no row is refreshed.
     */
    fun updateMai(type: Int, status: Int) {
        if (context != null) {
            val updatetype = updatetype()
            updatetype.id = 3
            updatetype.role = getRoleFromType(type)
            updatetype.volume = status
            adapter?.joinmemberList?.forEach {
                if (it.type == type) {
                    if (it.type == 0) {
                        adapter?.notifyItemChanged(0, updatetype)
                    } else {
                        if (subData.saizhiRandom == 1) {
                            subData.positionList.forEachIndexed { index, kt ->
                                if (kt.position == it.type) {
                                    adapter?.notifyItemChanged(index + 2, updatetype)
                                }
                            }
                        } else {
                            adapter?.notifyItemChanged(it.type + 1, updatetype)
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs an attached view, since there is no context check and requireView throws. Both counts
     * reset to 0 first. Then only type 0 entries count: result 1 sets des1 and result 2 sets des2,
     * and a later entry with the same result overwrites an earlier one.
     */
    fun updateToupiao(data: ArrayList<toupiao>) {
        requireView().findViewById<MyTextView>(R.id.des1).setText("获0票")
        requireView().findViewById<MyTextView>(R.id.des2).setText("获0票")
        data.forEach {
            if (it.type == 0) {
                if (it.result == 2) {
                    requireView().findViewById<MyTextView>(R.id.des2).setText("获${it.total}票")
                } else if (it.result == 1) {
                    requireView().findViewById<MyTextView>(R.id.des1).setText("获${it.total}票")
                }
            }
        }
    }

    /**
     * True when member i holds a role whose is_ping() is 2. It is false when the member or role is
     * not found, or when there is no adapter.
     */
    fun isPing(i: Int): Boolean {
        adapter?.joinmemberList?.forEach {
            if (it.memberId == i) {
                subData.roleList.forEach { kt ->
                    if (kt.id == it.roleId && kt.is_ping() == 2) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Same as isPing but tests is_ping() == 1. addPaopiao uses it to keep such members from
     * voting.
     */
    fun isPing1(i: Int): Boolean {
        adapter?.joinmemberList?.forEach {
            if (it.memberId == i) {
                subData.roleList.forEach { kt ->
                    if (kt.id == it.roleId && kt.is_ping() == 1) {
                        return true
                    }
                }
            }
        }
        return false
    }


    /**
     * Returns the first slot in positionList that belongs to roleId and that no member's type
     * occupies yet, or 0 if none is free. Example: if slots 2 and 5 both belong to the role and a
     * member sits in slot 2, the result is 5.
     */
    fun maiPosition(roleId: Int): Int {
        subData.positionList.forEach {
            if (it.roleId == roleId) {
                var can = true
                adapter?.joinmemberList?.forEach { kt ->
                    if (kt.type == it.position) {
                        can = false
                    }
                }
                if (can) {
                    return it.position
                }
            }
        }
        return 0
    }

    /**
     * True when any role in roleList has is_ping() of 2, whether or not anyone holds it.
     */
    fun hasPing(): Boolean {
        subData.roleList.forEach {
            if (it.is_ping() == 2) {
                return true
            }
        }
        return false
    }

    /**
     * result is 1 or 2, coming from the two vote buttons in initMainView. Members whose role
     * passes isPing1 get a toast, and no request is sent.
     */
    fun addPaopiao(type: Int) {
        if (isPing1(AppApplication.userinfo.id)) {
            myToast("只有非参与人员可以投票")
            return
        }
        Fuel.post(
            "/paopiao",
            listOf("result" to type, "chanageId" to chanageId, "type" to 0)
        )
            .responseObject<res_general> { _, _, result ->
                result.success {
                    if (it.status != 200) {
                        myToast(it.msg)
                    }
                }
                result.failure {
                    if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                        myToast("网络可能断开了")
                    } else {
                        myToast("服务器开小差了")
                    }
                }
            }
    }

    /**
     * The role strip shows only for quanziYouxi rooms. PaipaiView and PkView are each enabled by
     * their own saizhi_id checks, where the second id counts only when AppConfig.DOMAIN contains
     * "test". A disabled view is hidden, and that visibility is what updatePaipai relies on.
     */
    fun updateRole() {
        if (context != null) {
            if (subData.quanziYouxi == 1) {
                requireView().findViewById<MyTextView>(R.id.memo1).text = "角色"
                requireView().findViewById<ImageView>(R.id.yinxiao).setImageResource(R.drawable.question)
                requireView().findViewById<LinearLayout>(R.id.memosL1).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.memosL1).visibility = View.GONE
            }
            if ((subData.saizhi_id == 2833) || (subData.saizhi_id == 417 && AppConfig.DOMAIN.contains(
                    "test"
                ))
            ) {
                requireView().findViewById<PaipaiView>(R.id.paipai).visibility = View.VISIBLE
                requireView().findViewById<PaipaiView>(R.id.paipai).initData(chanageId)
                requireView().findViewById<PaipaiView>(R.id.paipai)
                    .setListener(
                        object :
                            OnItemClick3Listener {
                            // The code in i picks the action. 0 means add a player, for the host
                            // only. 1 means index is a member id: the host confirms removal, and
                            // anyone else opens that member's page. 2 opens the gift popup, with
                            // index as the user id and text as the head.
                            override fun onclick(text: String, index: Int, i: Int) {
                                when (i) {
                                    0 -> {
                                        if (isZhuchi()) {
                                            // Names are listed in joinmemberList order, so the
                                            // picker's index maps straight back to a member.
                                            // getOrNull returns quietly if the list shrank before
                                            // the tap.
                                            val list = arrayListOf<String>()
                                            adapter?.joinmemberList?.forEach {
                                                list.add("${it.nickname}")
                                            }
                                            util.popBottomView(
                                                requireActivity(),
                                                list,
                                                object : OnItemClickListener {
                                                    override fun onclick(text: String, index: Int) {
                                                        val member = adapter?.joinmemberList?.getOrNull(index) ?: return
                                                        operatePaipai(0, member.memberId, 1, 0)
                                                    }
                                                },
                                                "选择上拍玩家？"
                                            )
                                        } else {
                                            myToast("只有主持人可以安排上拍哦")
                                        }
                                    }
                                    1 -> {
                                        if (isZhuchi()) {
                                            // The member id is copied out because the inner
                                            // onclick's own index parameter hides the outer one.
                                            val memberId = index
                                            util.popBottomView(
                                                requireActivity(),
                                                arrayListOf("是", "否"),
                                                object : OnItemClickListener {
                                                    override fun onclick(text: String, index: Int) {
                                                        if (text == "是") {
                                                            operatePaipai(0, memberId, 0, 0)
                                                        }
                                                    }
                                                },
                                                "确定下拍该玩家？"
                                            )
                                        } else {
                                            val intent = Intent(
                                                requireActivity(),
                                                MemberCenterActivity::class.java
                                            )
                                            intent.putExtra("memberId", index)
                                            requireActivity().startActivity(intent)
                                        }
                                    }
                                    2 -> {
                                        val userinfo = userinfo()
                                        userinfo.id = index
                                        userinfo.head = text
                                        if (activity != null) {
                                            if (activity is ChanageChatActivity) {
                                                (activity as ChanageChatActivity).popGifts(userinfo)
                                            }
                                        }

                                    }

                                }
                            }

                        }
                    )
            } else {
                requireView().findViewById<PaipaiView>(R.id.paipai).visibility = View.GONE
            }
            if ((subData.saizhi_id == 2834) || (subData.saizhi_id == 407 && AppConfig.DOMAIN.contains(
                    "test"
                ))
            ) {
                requireView().findViewById<PkView>(R.id.pkView).visibility = View.VISIBLE
                requireView().findViewById<PkView>(R.id.pkView).initData(chanageId)
                requireView().findViewById<PkView>(R.id.pkView)
                    .setListener(
                        object :
                            OnItemClick3Listener {
                            // Same action codes as the PaipaiView listener. Here operatePaipai
                            // gets 1 as its first argument, and for adds it also gets the slot
                            // index the view reported.
                            override fun onclick(text: String, index: Int, i: Int) {
                                when (i) {
                                    0 -> {
                                        if (isZhuchi()) {
                                            val list = arrayListOf<String>()
                                            adapter?.joinmemberList?.forEach {
                                                list.add("${it.nickname}")
                                            }
                                            // Saved before the picker opens, because the inner
                                            // onclick's index is the picker row, not the slot.
                                            val position = index
                                            util.popBottomView(
                                                requireActivity(),
                                                list,
                                                object : OnItemClickListener {
                                                    override fun onclick(text: String, index: Int) {
                                                        val member = adapter?.joinmemberList?.getOrNull(index) ?: return
                                                        operatePaipai(1, member.memberId, 1, position)
                                                    }
                                                },
                                                "选择上pk玩家？"
                                            )
                                        } else {
                                            myToast("只有主持人可以安排上pk哦")
                                        }
                                    }
                                    1 -> {
                                        if (isZhuchi()) {
                                            val memberId = index
                                            util.popBottomView(
                                                requireActivity(),
                                                arrayListOf("是", "否"),
                                                object : OnItemClickListener {
                                                    override fun onclick(text: String, index: Int) {
                                                        if (text == "是") {
                                                            operatePaipai(1, memberId, 0, 0)
                                                        }
                                                    }
                                                },
                                                "确定下pk该玩家？"
                                            )

                                        } else {
                                            val intent = Intent(
                                                requireActivity(),
                                                MemberCenterActivity::class.java
                                            )
                                            intent.putExtra("memberId", index)
                                            requireActivity().startActivity(intent)
                                        }
                                    }
                                    2 -> {
                                        val userinfo = userinfo()
                                        userinfo.id = index
                                        userinfo.head = text
                                        if (activity is ChanageChatActivity) {
                                            (activity as ChanageChatActivity).popGifts(userinfo)
                                        }

                                    }

                                }
                            }
                        })
            } else {
                requireView().findViewById<PkView>(R.id.pkView).visibility = View.GONE
            }
        }
    }

    /**
     * Passes status only to whichever of the two views updateRole left visible, so a hidden view
     * never fetches.
     */
    fun updatePaipai(status: Int) {
        if (context != null) {
            if (requireView().findViewById<PaipaiView>(R.id.paipai).visibility == View.VISIBLE) {
                requireView().findViewById<PaipaiView>(R.id.paipai).getData(status)
            }
            if (requireView().findViewById<PkView>(R.id.pkView).visibility == View.VISIBLE) {
                requireView().findViewById<PkView>(R.id.pkView).getData(status)
            }
        }
    }

    /**
     * Returns early when no session is loaded, the fragment is detached or its view or content
     * layout is missing. Otherwise it wires every control from the current subData and ends with
     * the parent's initMainView, so the activity runs only after these views are set up.
     */
    fun initMainView() {
        if (subData.id == 0 || util.isEmpty(this) || isDetached || view == null || util.isEmpty(
                requireView().findViewById<ConstraintLayout>(
                    R.id.content
                )
            ) || context == null
        ) {
            return
        }
        // The vote bar is used only when quanziType is 1; in any other case it is hidden. Each
        // vote button plays a shrink-and-restore pulse and sends its vote right away, without
        // waiting for the animation.
        if (subData.quanziType == 1) {
            updateToupiao(subData.paopiao)
            requireView().findViewById<MyTextView>(R.id.paopiaoBtn1).setOnClickListener {
                var animator =
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<MyTextView>(R.id.paopiaoBtn1),
                        "scaleX",
                        1f,
                        0.6f
                    ).setDuration(150)
                var animator2 =
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<MyTextView>(R.id.paopiaoBtn1),
                        "scaleX",
                        0.6f,
                        1f
                    ).setDuration(150)
                var animator3 =
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<MyTextView>(R.id.paopiaoBtn1),
                        "scaleY",
                        1f,
                        0.6f
                    ).setDuration(150)
                var animator4 =
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<MyTextView>(R.id.paopiaoBtn1),
                        "scaleY",
                        0.6f,
                        1f
                    ).setDuration(150)
                var set =
                    AnimatorSet()
                // after() chains the restore to the end of the shrink: 0.6 scale over 150 ms, then
                // back to 1 over 150 ms, 300 ms in all. The X and Y pairs run side by side.
                set.play(animator2).after(animator)
                set.play(animator4).after(animator3)
                set.start()
                addPaopiao(1)
            }
            requireView().findViewById<MyTextView>(R.id.paopiaoBtn2).setOnClickListener {
                val animator =
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<MyTextView>(R.id.paopiaoBtn2),
                        "scaleX",
                        1f,
                        0.6f
                    ).setDuration(150)
                val animator2 =
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<MyTextView>(R.id.paopiaoBtn2),
                        "scaleX",
                        0.6f,
                        1f
                    ).setDuration(150)
                val animator3 =
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<MyTextView>(R.id.paopiaoBtn2),
                        "scaleY",
                        1f,
                        0.6f
                    ).setDuration(150)
                val animator4 =
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<MyTextView>(R.id.paopiaoBtn2),
                        "scaleY",
                        0.6f,
                        1f
                    ).setDuration(150)
                val set =
                    AnimatorSet()
                set.play(animator2).after(animator)
                set.play(animator4).after(animator3)
                set.start()
                addPaopiao(2)
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.paopiao).visibility = View.GONE
        }
        requireView().findViewById<MyTextView>(R.id.fangjian).text = "房间ID:" + subData.id
        if (subData.subjectId != 0) {
            requireView().findViewById<MyTextView>(R.id.titles).text = subData.title
            requireView().findViewById<LinearLayout>(R.id.titleD).setOnClickListener {
                val intent =
                    Intent(context, SubjectDetailActivity::class.java)
                intent.putExtra("subjectId", subData.subjectId)
                startActivity(intent)
            }
        } else {
            requireView().findViewById<ImageView>(R.id.titleUrl).visibility = View.GONE
            requireView().findViewById<MyTextView>(R.id.titles).text = subData.chanage_title
        }

        requireView().findViewById<LinearLayout>(R.id.modifyBtn).setOnClickListener {
            parentActivity?.goModify()
        }
        //角色
        val manager = GridLayoutManager(
            context, 2
        )
        // Two-column vertical grid. The member rows that the update* methods address by index are
        // laid out in this order.
        manager.orientation = RecyclerView.VERTICAL

        requireView().findViewById<RecyclerView>(R.id.memberList).layoutManager = manager
        // A new adapter replaces the old one on each call. A slot tap first calls syncS, then
        // opens the join popup. For is_organize 1 the popup opens only for the room owner, and
        // values outside 0 to 3 do nothing.
        adapter = ChanageMemberAdapter(requireContext(), this, joinmemberList,
            object : OnItemClickViewListener {
                override fun onclick(text: String, index: Int, view: View) {
                    syncS()
                    if (subData.is_organize() == 0 || subData.is_organize() == 2 || subData.is_organize() == 3) {
                        showJoin(index, view)
                    } else if (subData.is_organize() == 1) {
                        if (subData.memberId != AppApplication.userinfo.id) {
                            myToast("熟人场只能房主安排")
                            return
                        }
                        showJoin(index, view)
                    }

                }

            }, object : OnItemClickListenerChanage {
                override fun onclick(item: chanagemember, view: View) {
                    if (activity != null) {
                        (activity as ChanageChatActivity).popHead(item, view)
                    }
                }

                override fun onClickMemo(index: Int) {

                }

            })
        // The adapter gets the record before it is attached to the RecyclerView, so its first bind
        // can read it.
        adapter?.subData = subData
        requireView().findViewById<RecyclerView>(R.id.memberList).adapter = adapter
        // The button hides itself before the request is sent, so a second tap cannot send another
        // nextStep. The server's msg is toasted whatever the status.
        requireView().findViewById<MyTextView>(R.id.tiaoguoBtn).setOnClickListener {
            requireView().findViewById<MyTextView>(R.id.tiaoguoBtn).visibility = View.GONE
            Fuel.post(UrlList.CHANAGE + "/nextStep/${chanageId}")
                .responseObject<res_general> { _, _, result ->
                    result.success {
                        myToast(it.msg)
                    }
                    result.failure {}
                }
        }
        if (subData.quanziYouxi == 1 && subData.saizhiRandom == 1) {
            requireView().findViewById<LinearLayout>(R.id.duizhan).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.duizhan).visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.duizhan).setOnClickListener {
            popDuizhan()
        }
        requireView().findViewById<LinearLayout>(R.id.memosL1).setOnClickListener {
            if (subData.quanziYouxi == 1) {
                popRole()
            }
        }

        // Opens the notes dialog through fragmentManager. When its listener fires, the dialog
        // closes and syncS runs.
        requireView().findViewById<LinearLayout>(R.id.memosL).setOnClickListener {
            val loadingFragment = PopBijiFragment()
            loadingFragment.show(fragmentManager!!, "dialog")
            parentActivity?.keyboard12()
            loadingFragment.setListenter(object : OnItemStatusClickListener {
                override fun onclick(text: String, index: Int) {
                    loadingFragment.dismiss()
                    syncS()
                }
            })
        }
        requireView().findViewById<NewJishiView>(R.id.newJishiView).setOnTouchListener(
            View.OnTouchListener { _, _ ->
                parentActivity?.keyboard11()
                false
            }
        )

        // setData gets the record before setDelegate attaches the callbacks below.
        requireView().findViewById<NewJishiView>(R.id.newJishiView).visibility = View.VISIBLE
        requireView().findViewById<NewJishiView>(R.id.newJishiView).setData(subData)
        requireView().findViewById<NewJishiView>(R.id.newJishiView)
            .setDelegate(object : NewJishiViewDelegate {
                // The step type is written into the caller's LiuChen before it is serialized with
                // Gson. Only the host, and only once status is 2 or more, sends newStatus with
                // is_auto and that JSON. For anyone else no request is made.
                override fun setStatus(data1: LiuChen, type: Int, is_auto: Int) {
                    data1.type = type
                    val toJson = Gson().toJson(data1, LiuChen::class.java)
                    if (isZhuchi() && subData.status >= 2) {
                        Fuel.post(
                            "${UrlList.CHANAGE}/newStatus/${chanageId}",
                            listOf("chanageId" to subData.id, "is_auto" to is_auto, "params" to toJson)
                        )
                            .responseObject<res_general> { _, _, result ->
                                result.success {
                                    if (it.status != 200) {
                                        myToast(it.msg)
                                    }
                                }
                                result.failure {
                                }
                            }
                    }
                }

                // A refresh from the timeline goes through getLost(false), which also refetches
                // missed chat messages.
                override fun update() {
                    getLost(false)
                    myToast("同步成功")
                }

            })

        // The guide link sits inside the timeline view. It opens the static H5 guide page for this
        // session's saizhi_id with dingzhi=0.
        requireView().findViewById<NewJishiView>(R.id.newJishiView)
            .findViewById<LinearLayout>(R.id.shuominBtn)
            .setOnClickListener {
                val intent =
                    Intent(context, WebActivity::class.java)
                intent.putExtra("type", "网页")
                intent.putExtra(
                    "url",
                    AppConfig.H5STATICDOMAIN + "/library/guide?dingzhi=0&saizhiId=${subData.saizhi_id}"
                )
                startActivity(intent)
            }
        //公告
        requireView().findViewById<LinearLayout>(R.id.gonggao).setOnClickListener {
            // The host gets util.popPass prefilled with the remark and a "修改" button. Everyone
            // else gets a read-only util.popDialog of the same text, and only while an activity is
            // attached.
            if (isZhuchi()) {

                util.popPass(
                    requireContext(), "公告",
                    subData.remark,
                    "修改", object : OnPassClickListener {
                        override fun onclick(text: String) {
                        }

                    }
                )
            } else {
                if (activity != null) {
                    util.popDialog(activity!!, "公告", subData.remark)
                }
            }
        }

        // The icon shows the mute state of the fuqiu singleton. A null instance counts as not
        // muted.
        if (fuqiu.getInstance()?.isMute() == true) {
            requireView().findViewById<ImageView>(R.id.muteBtn)
                .setImageResource(R.drawable.chanage_jingyin1)
        } else {
            requireView().findViewById<ImageView>(R.id.muteBtn)
                .setImageResource(R.drawable.chanage_jingyin)
        }
        requireView().findViewById<ImageView>(R.id.muteBtn)
            .setOnClickListener {
                // Toggles against the current state and redraws from the state read back. Example:
                // not muted, so setMute(true) runs and the icon becomes chanage_jingyin1. With a
                // null instance nothing changes, and the unmuted icon stays.
                fuqiu.getInstance()?.setMute(fuqiu.getInstance()?.isMute() != true)
                if (fuqiu.getInstance()?.isMute() == true) {
                    requireView().findViewById<ImageView>(R.id.muteBtn)
                        .setImageResource(R.drawable.chanage_jingyin1)
                } else {
                    requireView().findViewById<ImageView>(R.id.muteBtn)
                        .setImageResource(R.drawable.chanage_jingyin)
                }
            }
        parentActivity?.initMainView()
    }

    /**
     * A new sheet is built on every call. The layout params are cast to FrameLayout.LayoutParams,
     * so the recycler in sub_detail_pop must sit in a FrameLayout. The bottom sheet container's
     * background is made transparent, so only the list's own black background shows.
     */
    fun popRole() {
        val inflater =
            LayoutInflater.from(requireContext())
        val view = inflater.inflate(R.layout.sub_detail_pop, (activity?.window?.decorView) as ViewGroup, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setBackgroundColor(
            requireContext().getColor(R.color.black0)
        )
        recyclerView.layoutManager = LinearLayoutManager(
            requireContext()
        )
        var lp = recyclerView.layoutParams as FrameLayout.LayoutParams
        lp.bottomMargin = 0
        recyclerView.layoutParams = lp
        recyclerView.adapter = ApplyListGroupAdapter(
            requireContext(),
            subData,
            object : OnItemInt2ClickListener {
                override fun onclick(index: Int, index2: Int) {
                }
            }, true
        )
        val pops = WeakReference(
            util.popBottomCustomView(requireActivity(), view)
        ).get()
        pops?.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.trans)
    }

    /**
     * Counts members per role, never counting role id 0. It keeps only roles with at least one
     * member and writes each count into renshu, which changes the entries in subData.roleList.
     * With no such roles, it toasts and opens nothing.
     */
    fun popDuizhan() {
        val inflater =
            LayoutInflater.from(requireContext())
        val view = inflater.inflate(R.layout.sub_detail_pop, (activity?.window?.decorView) as ViewGroup, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setBackgroundColor(
            requireContext().getColor(R.color.black0)
        )
        recyclerView.layoutManager = LinearLayoutManager(
            requireContext()
        )
        var lp = recyclerView.layoutParams as FrameLayout.LayoutParams
        lp.bottomMargin = 0
        recyclerView.layoutParams = lp
        val list = arrayListOf<SaizhiRole>()
        subData.roleList.forEach { role ->
            var i = 0
            adapter?.joinmemberList?.forEach {
                if (role.id == it.roleId && role.id != 0) {
                    i++
                }
            }
            if (i > 0) {
                role.renshu = i
                list.add(role)
            }
        }
        if (list.size == 0) {
            myToast("暂无对局信息")
            return
        }
        // A hint is built only for the saizhi_id in the check below. A player's number is the
        // position, counted from 1, of their type in the comma-separated xuhao. Example: with
        // xuhao "5,2,7", a member in slot 7 is number 3. The current user's roleName decides which
        // numbers are listed.
        var tipsComu = ""
        //赛制2743的身份提示
        if (subData.saizhi_id == 2743) {
            val xuhao = subData.xuhao.split(",").toList()
            adapter?.joinmemberList?.forEach {
                if (it.memberId == AppApplication.userinfo.id) {
                    // A "先知" sees red-side numbers and blue-side numbers. A red-side "隐王" is
                    // counted with the blue numbers, and members in any other group are left out.
                    if (it.roleName == "先知") {
                        val redNum = arrayListOf<String>()
                        val blueNum = arrayListOf<String>()
                        adapter?.joinmemberList?.forEach {
                            if (it.groupName == "红方") {
                                if (it.roleName == "隐王") {
                                    xuhao.forEachIndexed { index, s ->
                                        if (s == it.type.toString()) {
                                            blueNum.add("${index + 1}")
                                        }
                                    }
                                } else {
                                    xuhao.forEachIndexed { index, s ->
                                        if (s == it.type.toString()) {
                                            redNum.add("${index + 1}")
                                        }
                                    }
                                }
                            } else if (it.groupName == "蓝方") {
                                xuhao.forEachIndexed { index, s ->
                                    if (s == it.type.toString()) {
                                        blueNum.add("${index + 1}")
                                    }
                                }
                            }
                        }
                        tipsComu = "红方:${redNum.joinToString(",")}号玩家 蓝方:${
                            blueNum.joinToString(
                                ","
                            )
                        }号玩家"
                    } else if (it.roleName == "骑士") {
                        val redNum = arrayListOf<String>()
                        adapter?.joinmemberList?.forEach {
                            if (it.roleName == "先知" || it.roleName == "假先知") {
                                xuhao.forEachIndexed { index, s ->
                                    if (s == it.type.toString()) {
                                        redNum.add("${index + 1}")
                                    }
                                }
                            }
                        }
                        tipsComu = "${redNum.joinToString(",")}号玩家，一个是真先知，一个是假先知"
                    } else if (it.roleName == "假先知" || it.roleName == "刺客" || it.roleName == "隐王" || it.roleName == "明妖") {
                        val blueNum = arrayListOf<String>()
                        adapter?.joinmemberList?.forEach {
                            if (it.roleName == "刺客" || it.roleName == "假先知" || it.roleName == "隐王" || it.roleName == "明妖") {
                                xuhao.forEachIndexed { index, s ->
                                    if (s == it.type.toString()) {
                                        blueNum.add("${index + 1}")
                                    }
                                }
                            }
                        }
                        tipsComu = "${blueNum.joinToString(",")}号玩家，属于红方阵营"
                    }
                }
            }
        }
        // tipsComu stays empty for every other saizhi or role.
        recyclerView.adapter = PopDuizhanAdapter(requireContext(), list, tipsComu, "")
        val pops = WeakReference(
            util.popBottomCustomView(requireActivity(), view)
        ).get()
        pops?.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.trans)
    }

    /**
     * Shows the new word and also stores it in subData.title. The title text view itself is not
     * changed. Nothing happens while detached.
     */
    fun showWord(text: String) {
        if (context != null) {
            requireView().findViewById<MyTextView>(R.id.wordBtn).visibility = View.VISIBLE
            requireView().findViewById<MyTextView>(R.id.wordBtn).text = text
            subData.title = text
            myToast("已更换新词")
        }
    }

    /**
     * True when member i has is_forbidden() of 1.
     */
    fun isInJinmai(i: Int): Boolean {
        adapter?.joinmemberList?.forEach {
            if (it.memberId == i && it.is_forbidden() == 1) {
                return true
            }
        }
        return false
    }

    /**
     * True when member i has taotai set to 1.
     */
    fun isTaotai(i: Int): Boolean {
        adapter?.joinmemberList?.forEach {
            if (it.memberId == i && it.taotai == 1) {
                return true
            }
        }
        return false
    }

    /**
     * True when member i sits in any slot other than 0.
     */
    fun isXuanshou(i: Int): Boolean {
        adapter?.joinmemberList?.forEach {
            if (it.memberId == i && it.type != 0) {
                return true
            }
        }
        return false
    }


    /**
     * Checks only the current user, who must be a member with is_secret() of 1.
     */
    fun isNiming(): Boolean {
        adapter?.joinmemberList?.forEach {
            if (it.is_secret() == 1 && it.memberId == AppApplication.userinfo.id) {
                return true
            }
        }
        return false
    }

    /**
     * True when the current user sits in slots 9 to 13 inclusive.
     */
    fun canInSimi(): Boolean {
        adapter?.joinmemberList?.forEach {
            if (it.type <= 13 && it.type >= 9 && it.memberId == AppApplication.userinfo.id) {
                return true
            }
        }
        return false
    }

    /**
     * Only the current user's slot counts, and only below 9. An even slot returns 3 and an odd
     * slot returns 2, so slot 4 gives 3 and slot 5 gives 2. Slot 0 is even and also gives 3. It
     * returns 0 when the user has no such slot.
     */
    fun isBianshou(): Int {
        adapter?.joinmemberList?.forEach {
            if (it.type < 9 && it.memberId == AppApplication.userinfo.id) {
                return if (it.type % 2 == 0) {
                    3
                } else {
                    2
                }
            }
        }
        return 0
    }

    /**
     * True when position is listed with is_need() of 1.
     */
    fun isNeed(position: Int): Boolean {
        subData.positionList.forEach {
            if (it.is_need() == 1 && position == it.position) {
                return true
            }
        }
        return false
    }

    /**
     * Counting starts at 1, not 0. Example: three positions with is_need() of 1 return 4.
     */
    fun getNeedNum(): Int {
        var num = 1
        subData.positionList.forEach {
            if (it.is_need() == 1) {
                num++
            }
        }
        return num
    }

    /**
     * Counts positions with is_random() of 1, and returns 0 for an empty list.
     */
    fun getRandomNum(): Int {
        var num = 0
        subData.positionList.forEach {
            if (it.is_random() == 1) {
                num++
            }
        }
        return num
    }

    /**
     * Type 1 shows fixed text and leads to the WebActivity "认证" page. Any other type names the
     * event, or the group when saishiName is null. An empty but non-null saishiName stays as the
     * name, while util.isEmpty switches the button label. The button prefers saishi_id over
     * groupId, and does nothing when both are 0.
     */
    fun popSaishi(type: Int) {
        val inflater =
            LayoutInflater.from(requireContext())
        val view =
            inflater.inflate(R.layout.saishi_baoming_pop, requireActivity().window?.decorView as ViewGroup, false)
        val saishiName = view.findViewById<MyTextView>(R.id.saishiName)
        val btn = view.findViewById<MyTextView>(R.id.baomingBtn)
        if (type == 1) {
            saishiName.text = "辩论礼仪测试"
            btn.text = "去完成"
        } else {
            if (util.isEmpty(subData.saishiName)) {
                btn.text = "加入社团"
            }
            saishiName.text = subData.saishiName ?: subData.groupName
        }
        // Declared before the listener and assigned after the sheet is shown. The click reads it
        // at tap time, by which point it holds the dialog.
        var pops: WeakReference<BottomSheetDialog>? = null
        btn.setOnClickListener {
            pops?.get()?.dismiss()
            if (type == 1) {
                val intent = Intent(requireContext(), WebActivity::class.java)
                intent.putExtra("type", "认证")
                startActivity(intent)
            } else {
                if (subData.saishi_id != 0) {
                    val intent =
                        Intent(requireContext(), SaishiCenterActivity::class.java)
                    intent.putExtra("saishiId", subData.saishi_id)
                    startActivity(intent)
                } else if (subData.groupId != 0) {
                    val intent =
                        Intent(requireContext(), GroupCenterActivity::class.java)
                    intent.putExtra("groupId", subData.groupId)
                    startActivity(intent)
                }
            }
        }
        pops = WeakReference(
            util.popBottomCustomView(requireActivity(), view)
        )


    }

    /**
     * Only RESULT_OK with request code 30, from goYaoqing, is handled. A returned userinfo leads
     * to an invite dialog whose amount starts at 0, can't go below 0 and moves in steps of 5. A
     * missing extra does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    30 -> {
                        val userinfo = data?.getParcelableExtra<userinfo>("userinfo")
                        if (userinfo != null) {
                            val inflater =
                                LayoutInflater.from(context)
                            val view = inflater.inflate(
                                R.layout.item_yaoqing,
                                activity?.window?.decorView as ViewGroup,
                                false
                            )
                            val yaoqingBtn = view!!.findViewById<Button>(R.id.yaoqingBtn)
                            val countNum = view.findViewById<CountNum>(R.id.countNum)
                            countNum.setNums(0)
                            countNum.setMinNum(0)
                            countNum.setStep(5)
                            val head = view.findViewById<Head>(R.id.head)
                            head.setData(userinfo.head ?: "")
                            var dialog: AlertDialog? = null
                            // Sends /yaoqing with the chosen gold, the invited user, this session
                            // and the slot from chooseType. The dialog closes only on 200, and the
                            // server's msg is toasted in both cases.
                            yaoqingBtn.setOnClickListener {
                                Fuel.post(
                                    "/yaoqing",
                                    listOf(
                                        "gold" to countNum.getNums(),
                                        "toMemberId" to userinfo.id,
                                        "chanageId" to chanageId,
                                        "position" to chooseType
                                    )
                                )
                                    .responseObject<res_general> { _, _, result ->
                                        result.success {
                                            if (it.status == 200) {
                                                dialog?.dismiss()
                                            }
                                            myToast(it.msg)
                                        }
                                        result.failure {

                                        }
                                    }
                            }
                            // dialog is assigned here, after the click listener was set. The
                            // listener reads it only when tapped, so it dismisses this instance.
                            dialog = AlertDialog.Builder(requireContext()).setView(view).create()
                            dialog.show()
                        }
                    }
                }
            }
        }
    }

}
