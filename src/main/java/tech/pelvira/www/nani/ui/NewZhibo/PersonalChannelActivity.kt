/*
 * Runs a live channel screen: it loads the channel record over HTTP with Fuel, builds the member
 * grid, the chat fragment and the NewJishiView timer, and then keeps them current as noticeEvent
 * messages arrive through EventBus on the main thread. Two pieces of state are shared by nearly
 * every method: subData, the latest channel record, and the adapter's joinmemberList, the members
 * in seats. The seat queries (getPosition, canVote11 and the is… helpers) read these two, and the
 * update helpers turn a seat type into an adapter row. Control starts in initData, which calls
 * getData(true); initData1 then refuses entry, or calls initMainView, while later reloads go
 * through resetStatus and initCollData. Voice publishing runs through the fuqiu singleton, whose
 * delegate is installed by startRtc. Chat sends go through submitPresenter, whose onLoading,
 * onSuccess, onFail and onFinnally callbacks drive the progress dialog.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zyyoona7.popup.EasyPopup
import java.lang.ref.WeakReference
import java.util.ArrayList
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageChatFragment
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageMemberAdapter
import tech.pelvira.www.nani.utils.Preference
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Button
import android.widget.ImageView
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.models.urls.datamodel.Collections
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenContent
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.jishiqi.NewJishiView
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.widget.CountNum
import tech.pelvira.www.nani.widget.ZhiboButton
import top.zibin.luban.Luban
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZUtils
import com.opensource.svgaplayer.SVGAParser
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.ui.adapters.SelectItemAdapter
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.widget.fuqiu
import android.util.Log
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiPosition
import tech.pelvira.www.nani.models.urls.datamodel.updatetype
import tech.pelvira.www.nani.models.urls.net.res_base
import tech.pelvira.www.nani.models.urls.net.res_chanagestatus
import tech.pelvira.www.nani.utils.util
import android.widget.FrameLayout
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import android.content.DialogInterface
import android.os.VibrationEffect
import android.os.Vibrator
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.util.ScaleType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.models.urls.datamodel.ChanageGift
import tech.pelvira.www.nani.models.urls.datamodel.ChanageRuchang
import tech.pelvira.www.nani.models.urls.datamodel.chanagemai
import tech.pelvira.www.nani.models.urls.datamodel.chanagequit
import tech.pelvira.www.nani.models.urls.datamodel.chanagestatus
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.ui.NewZhibo.paipai.CpView
import tech.pelvira.www.nani.ui.NewZhibo.paipai.PaipaiView
import tech.pelvira.www.nani.ui.NewZhibo.paipai.PkView
import tech.pelvira.www.nani.utils.FileUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.SvgaUtil
import tech.pelvira.www.nani.utils.dp2px
import com.opensource.svgaplayer.SVGADrawable
import tech.pelvira.www.nani.models.urls.datamodel.toupiao
import tech.pelvira.www.nani.utils.ToastUtil
import tech.pelvira.www.nani.widget.Toupiao.PopMultiToupiaoAdapter
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.WordList
import tech.pelvira.www.nani.ui.adapters.GridPopListAdapter
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.widget.FuqiuDelegate
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.utils.TimeUtil
import android.view.KeyEvent
import tech.pelvira.www.nani.intl.OnItemClick3Listener
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.models.urls.net.res_chanagemember
import tech.pelvira.www.nani.ui.NewZhibo.paipai.QuickView
import tech.pelvira.www.nani.ui.activitys.MemberCenterActivity
import android.view.Gravity
import android.widget.SeekBar
import com.blankj.utilcode.util.LogUtils
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import java.io.Reader
import java.util.Date
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.ui.activitys.SessionActivity
import tech.pelvira.www.nani.widget.gift.emotionViewFragment
import tech.pelvira.www.nani.widget.gift.giftViewFragment
import tech.pelvira.www.nani.widget.onlineList
import tech.pelvira.www.nani.widget.popupView
import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.datamodel.CommonData
import tech.pelvira.www.nani.models.urls.datamodel.CommonData2
import tech.pelvira.www.nani.widget.tag.TagList
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiRole
import tech.pelvira.www.nani.ui.fragments.chanage.PopDuizhanAdapter
import tech.pelvira.www.nani.widget.LoadingButton
import java.io.InputStream
import tech.pelvira.www.nani.intl.OnItemClickListenerChanage
import tech.pelvira.www.nani.intl.OnItemClickViewListener
import tech.pelvira.www.nani.models.urls.datamodel.LiuChen
import tech.pelvira.www.nani.ui.adapters.GridButtonAdapter
import tech.pelvira.www.nani.ui.fragments.jishiqi.NewJishiViewDelegate

/**
 * The activity acts as listener for the media tray (MediaBean.MediaListener) and for the input bar
 * (ChatKeyboardLayout). It also takes SubmitPresenter results through presenterRe, and through
 * BaseChanage it overrides subData, canFayan, setAdapter/getAdapter and finfishCollection.
 */
open class PersonalChannelActivity : BaseActivity(false), MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe, BaseChanage {
    /**
     * Created in initMainView. Until then every seat query falls back to an empty list, so
     * isInJinmai, isTaotai and similar checks answer false, and getPosition answers "".
     */
    private var adapter: ChanageMemberAdapter? = null
    /**
     * List adapter inside the template sheet; showCard builds a new one on every call, and its
     * item callbacks refresh rows through this field.
     */
    private var adapterS: PopTemplateListAdapter? = null
    /**
     * Cached sheet views. bottomSheetView3, 7, 10 and 11 are inflated on first use and then
     * reused, while goSimi replaces bottomSheetView6 on every call.
     */
    private var bottomSheetView1: View? = null
    private var bottomSheetView10: View? = null
    private var bottomSheetView11: View? = null
    private var bottomSheetView2: View? = null
    private var bottomSheetView3: View? = null
    private var bottomSheetView4: View? = null
    private var bottomSheetView5: View? = null
    private var bottomSheetView6: View? = null
    private var bottomSheetView7: View? = null
    private var bottomSheetView8: View? = null
    private var bottomSheetView9: View? = null
    /**
     * Starts as the "chanageId" intent extra, or 0 when the extra is missing. initData1 then
     * overwrites it with the id in the server record, and every request path in the class reads
     * it.
     */
    var chanageId = 0
    /**
     * Member row id set by popHead just before popStatus; the tag callback reads it back through
     * getChooseId() as chanageMemberId.
     */
    private var chooseId = 0
    private var chooseMemberId = 0
    /**
     * Seat type the user picked in showJoin or popMai. goJoin sends it as "type", goYaoqing and
     * the invite dialog send it as "position", and buyCard joins only when it is above 0.
     */
    private var chooseType = 0
    /**
     * Progress dialog created lazily by onLoading; onSuccess and onFail dismiss it. Some methods
     * declare a local dialog with the same name, which leaves this field alone.
     */
    private var dialog: AlertDialog? = null
    /**
     * Content view of the progress dialog, inflated once and reattached on every onLoading call.
     */
    private var inflate: View? = null
    private var isCollection = false
    /**
     * Set by showFloat when the channel is handed to the floating window just before finish().
     */
    private var isFloat = false
    /**
     * Set true right before each submit or upload and cleared in onFinnally.
     */
    private var isLoading = false
    private var isMe = false
    /**
     * True while QuickView holds the audio (its status callback was not 1); onResume skips
     * startRtc while it is set.
     */
    private var isRecord = false
    private var isStoping = false
    private var isUp = false
    /**
     * The anchored menu from popHead; every item click dismisses it before acting.
     */
    private var mCirclePop: EasyPopup? = null
    /**
     * Bottom sheets are held through WeakReference, so get() may return null and every dismiss
     * goes through ?. .
     */
    private var popHead: WeakReference<BottomSheetDialog>? = null
    private var popMai: WeakReference<BottomSheetDialog>? = null
    private var popModi: WeakReference<BottomSheetDialog>? = null
    private var popShare: WeakReference<BottomSheetDialog>? = null
    private var popTem: WeakReference<BottomSheetDialog>? = null
    private var popTiefenD: WeakReference<BottomSheetDialog>? = null
    private var popTool: WeakReference<BottomSheetDialog>? = null
    /**
     * Content of the template sheet; when that sheet is already showing, showCard rebinds this
     * same view instead of inflating a new one.
     */
    private var popView: View? = null
    private var popXiao: WeakReference<BottomSheetDialog>? = null
    /**
     * Id of the message being replied to, 0 for none. Every chat and upload submit sends it, and
     * onCloseReply resets it.
     */
    var replyTo = 0
    /**
     * Registered in initData because the Activity Result API needs registration before the
     * activity is started. The result callback stores planTime and yuyueTitle on subData.
     */
    lateinit var startActivity11: ActivityResultLauncher<Intent>
    /**
     * Built in initData around a WeakReference to this activity; its progress and outcome come
     * back through onLoading, onSuccess, onFail and onFinnally.
     */
    lateinit var submitPresenter: SubmitPresenter
    val TAG = "PersonalChannelActivity"
    private var joinmemberList = ArrayList<chanagemember>()
    private var joinmemberList1 = ArrayList<chanagemember>()
    /**
     * Replaced as a whole by initData1 and resetStatus, while event handlers patch single fields
     * such as status, reward, is_qiangmai or positionList in place.
     */
    override var subData: chanage = chanage()
    /**
     * Lazy, so the bundle takes chanageId at first access. That first access is initMainView,
     * which runs after initData1 has stored the server's id.
     */
    private val chatFragment: ChanageChatFragment by lazy {
        val fragment = ChanageChatFragment()
        fragment.isPersonal = true
        val bundle = Bundle()
        bundle.putInt("chanageId", chanageId)
        bundle.putBoolean("is_light", true)
        fragment.arguments = bundle
        fragment
    }
    private val audioPath = Environment.getExternalStorageDirectory().toString() + "/recorded_audio.wav"
    /**
     * Persisted through the Preference delegate under the key "isAutoOpenMai", default 0.
     */
    private var isAutoOpenMai by Preference("isAutoOpenMai", 0)
    private var list: List<String> = emptyList()
    // 1 turns on long-press mode for the voice button
    private var isChanganMai by Preference("isChanganMai", 0)

    fun showReply(data: subjectchatmessage) {
        val keyboardLayout = findViewById<ChatKeyboardLayout>(R.id.keyboardLayout)
        val s = "@"+data.sendnickname
        val selectionStart = keyboardLayout.inputEditText.selectionStart
        // Inserting at selectionStart keeps text already typed. For example, with the cursor at 3
        // in "abc" and the nickname Tom, the field becomes "abc@Tom ".
        keyboardLayout.inputEditText.text.insert(selectionStart, "$s ")
        // Text messages preview their body; image, video and voice show a bracketed tag; every
        // other type shows the link tag followed by the text.
        if (data.type == "text") {
            keyboardLayout.showReply(data.sendnickname+":"+data.text)
        } else if (data.type == "image") {
            keyboardLayout.showReply(data.sendnickname+":[图片]")
        } else if (data.type == "video") {
            keyboardLayout.showReply(data.sendnickname+":[视频]")
        } else if (data.type == "voice") {
            keyboardLayout.showReply(data.sendnickname+":[语音]")
        } else {
            keyboardLayout.showReply(data.sendnickname+":[链接]"+data.text)
        }
        replyTo = data.id
        Handler(Looper.getMainLooper()).postDelayed({
            runOnUiThread {
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).popKeyboard()
            }
        }, 50)
    }

    override fun onCloseReply() {
        replyTo = 0
    }

    /**
     * Sends an image message whose text field carries the image reference. In mode 2 with status
     * 2, a sender who fails the isZhuchi check needs a seat that canFayan accepts; otherwise a
     * toast is shown and nothing is posted.
     */
    override fun onSendImg(text: String?) {
        if(subData.mode==2&&subData.status==2&&!isZhuchi){
            if(!canFayan(getPosition(AppApplication.userinfo.id))){
                myToast("该阶段您无发言权限")
                return
            }
        }
        // Asks the server for a newer status before posting, so the speaking-permission state is
        // refreshed alongside the send.
        syncS()
        submitPresenter.submit(
            UrlList.SUBJECTCHAT + "/" + chanageId,
            listOf(
                "text" to text,"type" to "image","replyTo" to replyTo
            )
        )
    }



    /**
     * Closes the keyboard and the progress dialog after a send. closeReply is called only when a
     * reply was pending (replyTo not 0).
     */
    override fun onSuccess(data: returnData) {
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).hideKeyboard()
        if (dialog != null)
            dialog!!.dismiss()
        if (replyTo != 0)
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).closeReply()
    }
    /**
     * Swaps the two status strips while the keyboard is up; onKeyboardDown swaps them back.
     */
    override fun onKeyboardPop() {
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).topStatus.visibility = View.VISIBLE
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).bottomStatus.visibility = View.GONE
    }


    /**
     * Opens the ranking sheet, which is inflated on the first call and reused afterwards. Each
     * call hides every slot, selects the first tab, starts the request and shows the sheet at
     * once, so the loading view is visible until showRankHandler fills the slots.
     */
    fun showRank() {
        if (bottomSheetView7 == null) {
            val inflater1 = LayoutInflater.from(this)
            val decorView = window?.decorView
            bottomSheetView7 = inflater1.inflate(R.layout.pop_rank, decorView as ViewGroup, false)
        }

        val loading = bottomSheetView7!!.findViewById<View>(com.luck.picture.lib.R.id.loading)
        val contents = bottomSheetView7!!.findViewById<View>(com.core.libs.R.id.content)
        val zanzhuB = bottomSheetView7!!.findViewById<LinearLayout>(R.id.zanzhuB)
        val renqiB = bottomSheetView7!!.findViewById<LinearLayout>(R.id.renqiB)
        val renqiBtn = bottomSheetView7!!.findViewById<MyTextView>(R.id.renqiBtn)
        val zanzhuBtn = bottomSheetView7!!.findViewById<MyTextView>(R.id.zanzhuBtn)
        val renqiW = bottomSheetView7!!.findViewById<View>(R.id.renqiW)
        val renqiW1 = bottomSheetView7!!.findViewById<View>(R.id.renqiW1)
        val zanzhuW = bottomSheetView7!!.findViewById<View>(R.id.zanzhuW)
        val zanzhuW1 = bottomSheetView7!!.findViewById<View>(R.id.zanzhuW1)

        val rankHead1 = bottomSheetView7!!.findViewById<Head>(R.id.rankHead1)
        val rankName1 = bottomSheetView7!!.findViewById<NickName>(R.id.rankName1)
        val rankScore1 = bottomSheetView7!!.findViewById<MyTextView>(R.id.rankScore1)
        val rankHead2 = bottomSheetView7!!.findViewById<Head>(R.id.rankHead2)
        val rankName2 = bottomSheetView7!!.findViewById<NickName>(R.id.rankName2)
        val rankScore2 = bottomSheetView7!!.findViewById<MyTextView>(R.id.rankScore2)
        val rankHead3 = bottomSheetView7!!.findViewById<Head>(R.id.rankHead3)
        val rankName3 = bottomSheetView7!!.findViewById<NickName>(R.id.rankName3)
        val gold3 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold3)
        val rankHead4 = bottomSheetView7!!.findViewById<Head>(R.id.rankHead4)
        val rankName4 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname4)
        val rankScore4 = bottomSheetView7!!.findViewById<MyTextView>(R.id.rankScore4)
        val rankHead5 = bottomSheetView7!!.findViewById<Head>(R.id.rankHead5)
        val rankName5 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname5)
        val gold5 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold5)
        val rankHead6 = bottomSheetView7!!.findViewById<Head>(R.id.rankHead6)
        val rankName6 = bottomSheetView7!!.findViewById<NickName>(R.id.nickname6)
        val gold6 = bottomSheetView7!!.findViewById<MyTextView>(R.id.gold6)

        // All 18 head, name and score views start hidden, so a reopened sheet does not keep slots
        // from the previous ranking; showRankHandler decides which ones to show.
        rankHead1.visibility = View.GONE
        rankName1.visibility = View.GONE
        rankScore1.visibility = View.GONE
        rankHead2.visibility = View.GONE
        rankName2.visibility = View.GONE
        rankScore2.visibility = View.GONE
        rankHead3.visibility = View.GONE
        rankName3.visibility = View.GONE
        gold3.visibility = View.GONE
        rankHead4.visibility = View.GONE
        rankName4.visibility = View.GONE
        rankScore4.visibility = View.GONE
        rankHead5.visibility = View.GONE
        rankName5.visibility = View.GONE
        gold5.visibility = View.GONE
        rankHead6.visibility = View.GONE
        rankName6.visibility = View.GONE
        gold6.visibility = View.GONE
        // The renqi panel is the default tab each time the sheet opens.
        renqiB.visibility = View.VISIBLE
        zanzhuB.visibility = View.GONE

        // Tab switch: the tapped tab turns blue and bold, the other turns normal colour and
        // weight, and only the matching panel stays visible.
        renqiBtn.setOnClickListener {
            renqiBtn.setTextColor(getColor(R.color.colorBlue))
            renqiBtn.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            zanzhuBtn.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            zanzhuBtn.setTextColor(getColor(R.color.normalColor))


            renqiB.visibility = View.VISIBLE
            zanzhuB.visibility = View.GONE
        }
        zanzhuBtn.setOnClickListener {
            zanzhuBtn.setTextColor(getColor(R.color.colorBlue))
            zanzhuBtn.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            renqiBtn.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            renqiBtn.setTextColor(getColor(R.color.normalColor))

            zanzhuB.visibility = View.VISIBLE
            renqiB.visibility = View.GONE
        }
        // The request is asynchronous and the sheet is shown below without waiting. The loading
        // and content views, plus every slot, are handed to showRankHandler to fill in.
        Fuel.get("${UrlList.CHANAGERANK}/${chanageId}")
                .response(responseObjectDeserializer(Gson()), showRankHandler(loading,contents,renqiW,renqiW1,rankHead1,
                rankName1,rankScore1,rankHead2,rankName2,rankScore2,rankHead3,rankName3,gold3,rankHead4,
                rankName4,rankScore4,zanzhuW,zanzhuW1,rankHead5,rankName5,gold5,rankHead6,
                rankName6,gold6,this))

        val bsl = findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)
        bsl?.setShouldDimContentView(true)
        bsl?.showWithSheetView(bottomSheetView7)
    }


    /**
     * Shows upload progress in a modal dialog that cannot be cancelled. The dialog and its view
     * are built once and shown on each call; nothing happens once the activity is finishing or
     * destroyed.
     */
    @SuppressLint("SetTextI18n")
    override fun onLoading(title: String, num: Float) {
        if (isDestroyed || isFinishing)
            return
        if (inflate == null)
            inflate = LayoutInflater.from(this).inflate(R.layout.title_loading, null)
        if (dialog == null)
            dialog = AlertDialog.Builder(this).setCancelable(false).create()
        dialog?.show()
        // AlertDialog installs its own layout when it is first shown, so the custom content has to
        // be set after show().
        dialog?.setContentView(inflate!!)
        val titleView = inflate?.findViewById<MyTextView>(R.id.title)
        val progressBar = inflate?.findViewById<ProgressBar>(R.id.progressBar)
        // The percentage is formatted with one decimal in the default locale. For example, num
        // 42.37 and title "T" give "T(42.4%)" and progress 42, since toInt() truncates.
        titleView?.text = "$title(${String.format("%.1f", num)}%)"
        progressBar?.progress = num.toInt()
    }


    /**
     * Failure from the presenter: shows the message and closes the progress dialog, if one exists.
     */
    override fun onFail(msg: String) {
        myToast(msg)
        if (dialog != null) dialog!!.dismiss()
    }


    /**
     * Clears isLoading after any submit outcome, unless the activity is already going away.
     */
    override fun onFinnally() {
        if (isDestroyed || isFinishing)
            return
        isLoading = false
    }
    /**
     * Request codes checked in onActivityResult. goYaoqing starts with the literal 30, the same as
     * ACTION_INVATE, and the backpack entry in popToolView uses 40, the same as
     * REQUEST_CHANAGEBACKIMG.
     */
    companion object {
        private const val REQUEST_SELECTED_COLLECTION = 200
        private const val ACTION_INVATE =30
        private const val REQUEST_CHANAGEBACKIMG = 40

    }
    /**
     * Positions match the MediaBean ids 0, 1 and 2 registered in initData: photos, a video, or a
     * saved collection item.
     */
    override fun onMediaClick(position: Int) {
        when (position) {
            0 -> {
                // Up to 9 photos can be chosen. Each one is compressed and uploaded as its own
                // message, so 3 picks lead to 3 submits.
                MediaUtil.openPhotoes(
                    this@PersonalChannelActivity,
                    null,
                    object : OnSelect {
                        override fun onclick(arr: ArrayList<LocalMedia>) {
                            for (item in arr) {
                                // From API 29 the media path is parsed as a Uri; below that a file
                                // Uri is built from realPath, or from "" when realPath is null.
                                val uri =
                                    if (android.os.Build.VERSION.SDK_INT >= 29) Uri.parse(item?.path)
                                    else Uri.fromFile(File(item?.realPath ?: ""))
                                val file =
                                    UriTool.getFileByUri(this@PersonalChannelActivity, uri)

                                // A pick whose Uri cannot be resolved to a file is skipped without
                                // a message.
                                if (file != null) {
                                    // compress on the io thread, upload on the main thread
                                    Flowable.just(file)
                                        .observeOn(Schedulers.io())
                                        .map { luban ->
                                            Luban.with(this@PersonalChannelActivity)
                                            .load(luban)
                                            .get()
                                        }
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe { list ->
                                            isLoading = true

                                            // Luban's get() returns the compressed files, and this
                                            // list is uploaded with replyTo and the image type.
                                            submitPresenter.submitWithImgsNew(
                                                UrlList.SUBJECTCHAT + "/" + chanageId,
                                                listOf(
                                                    "replyTo" to replyTo,
                                                    "type" to "image"
                                                ),
                                                list
                                            )
                                        }

                                }
                            }

                        }
                    },
                    9
                )

            }

            // The picker is limited to 1 video, and only arr[0] is uploaded, with its Uri chosen
            // by the same API-29 rule as photos.
            1 -> {
                MediaUtil.openVideos(
                    this@PersonalChannelActivity,
                    null,
                    object : OnSelect {
                        override fun onclick(arr: ArrayList<LocalMedia>) {
                            if (arr.size > 0) {
                                val media = arr[0]

                                isLoading = true
                                submitPresenter.submitWithVideoNew(
                                    UrlList.SUBJECTCHAT + "/" + chanageId,
                                    if (android.os.Build.VERSION.SDK_INT >= 29) Uri.parse(media?.path)
                                    else Uri.fromFile(File(media?.realPath ?: "")),
                                    listOf(
                                        "replyTo" to replyTo,
                                        "type" to "video"
                                    )
                                )
                            }
                        }
                    }, 1
                )
            }

            2 -> {
                // The chosen collection item comes back in onActivityResult under
                // REQUEST_SELECTED_COLLECTION.
                val myCollectionIntent = Intent(this@PersonalChannelActivity, WebActivity::class.java)
                myCollectionIntent.putExtra("type", "我的收藏")
                startActivityForResult(myCollectionIntent, REQUEST_SELECTED_COLLECTION)
            }

        }
    }


    /**
     * Hides the keyboard and sets isKeyBoardPop. Touch listeners on the content area, the timer
     * and the member list call it, and they return false so the touch is not consumed.
     */
    fun keyboard11() {
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).hideKeyboard()
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).isKeyBoardPop = true    }
    fun keyboard12() {
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).isKeyBoardPop = false
    }


    /**
     * Handles four results: a picked collection item (200), an invite target (30), overlay
     * permission (1010), and a chosen chat background (40).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // collection picked from WebActivity
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECTED_COLLECTION) {
            // Uses the same speaking check as text messages: in mode 2 with status 2, a non-zhuchi
            // sender without a speaking seat gets a toast and nothing is sent.
            if (subData.mode==2 &&subData.status==2 && !isZhuchi() && !canFayan(getPosition(AppApplication.userinfo.id))) {
                myToast("该阶段您无发言权限")
                return
            } else {
                syncS()
                data?.run {
                    val collectionData = data?.getParcelableExtra<Collections>("collectionData") // 将collectionData从Intent中解析出来
                    // Only "image" and "url" collection items are posted. An image sends its
                    // content as the text; a url sends the content as url and the title as text.
                    // Other types send nothing.
                    if (collectionData?.type == "image") {
                        isLoading = true
                        submitPresenter.submit(
                            UrlList.SUBJECTCHAT + "/" + chanageId, listOf(
                                "text" to collectionData?.content,
                                "replyTo" to replyTo,
                                "type" to "image"
                            )
                        )
                    } else if (collectionData?.type == "url") {
                        isLoading = true
                        submitPresenter.submit(
                            UrlList.SUBJECTCHAT + "/" + chanageId, listOf(
                                "type" to "url",
                                "replyTo" to replyTo,
                                "url" to collectionData?.content,
                                "text" to collectionData?.title
                            )
                        )
                    }
                }


            }
        }
        //邀请回调

        if (resultCode == Activity.RESULT_OK && requestCode == ACTION_INVATE) {
            // Opens an invite dialog for the chosen user. Its gold counter starts at 0 with a
            // minimum of 0 and a step of 5, so two taps up give 10. Confirming posts /yaoqing with
            // that gold, the user's id, this channel and chooseType as the position.
            val user = data?.getParcelableExtra<userinfo?>("userinfo")
            if (user != null) {
                val context: Context = this
                val view = LayoutInflater.from(context).inflate(
                    R.layout.item_yaoqing,
                    window.decorView as ViewGroup,
                    false
                )
                var ssure = view.findViewById<Button>(R.id.sure)
                var numNews = view.findViewById<CountNum>(R.id.countnums)
                numNews.setNums(0)
                numNews.setMinNum(0)
                numNews.setStep(5)
                var head = view.findViewById<Head>(R.id.touxiang)
                head.setData(user.head ?: "")
                var dialog = androidx.appcompat.app.AlertDialog.Builder(context)
                    .setView(view)
                    .create()
                ssure.setOnClickListener { v ->
                    dialog.dismiss()
                    Fuel.post(
                        "/yaoqing", listOf(
                            "gold" to numNews.getNums(),
                            "toMemberId" to user.id,
                            "chanageId" to chanageId,
                            "position" to chooseType
                        )
                    ).responseObject<res_general> { req, res, result ->

                        when (result) {
                            is Result.Success -> {
                                val user = result.get()
                                if (user?.status == 200) {
                                    myToast("邀请成功")
                                } else {

                                    myToast(user.msg!!)
                                }
                            }
                            is Result.Failure -> {
                                // A failure message containing "Unable to resolve host" is
                                // reported as a lost network; anything else gets the generic
                                // server toast. goJoin, buyCard, changeSaizhiS and showY use the
                                // same split.
                                if (result?.error?.localizedMessage?.contains("Unable to resolve host") == true) {
                                    myToast("网络可能断开了")
                                } else {

                                    myToast("服务器开小差了")
                                }
                            }
                        }
                    }
                }
                dialog.show()
            }
        }
        else if (requestCode == 1010) {
            // This else-if belongs to the invite check above, so the 1010 branch runs whatever
            // resultCode is. Below API 23 it does nothing.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(this)) {
                    showFloat()
                } else {
                    myToast("未授权弹窗")
                }
            }
        }

//聊天背景回调
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CHANAGEBACKIMG) {
            // Posts the returned "url" extra, or "" when it is missing, as the channel background;
            // on status 200 the tool sheet is dismissed.
            Fuel.post(
                "/caiyongBackImg", listOf(
                    "chanageId" to chanageId,
                    "backImg" to (data?.getStringExtra("url") ?: ""),
                )
            ).responseObject<res_general> { req, res, result ->
                when (result) {
                    is Result.Success -> {
                        val rep = result.get()
                        if (rep?.status == 200) {
                            popTool?.get()?.dismiss()
                        } else {

                            myToast(rep.msg)
                        }
                    }
                    is Result.Failure -> {
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                            myToast("网络可能断开了")
                        } else {
                            myToast("服务器开小差了")
                        }

                    }
                }
            }


        }


    }




    /**
     * Also stores the text in subData.title. updateWord compares new words against that field, so
     * a word already shown is not shown again.
     */
    fun setTitle(text: String) {
        findViewById<MyTextView>(R.id.titles).setText(text)
        findViewById<ImageView>(R.id.titleUrl).setVisibility(View.GONE)
        subData.title=text
        findViewById<MyTextView>(R.id.titles).textSize =20f
    }

    /**
     * Zhuchi users get the timer's xiansuoZhuchi list; everyone else gets xiansuo filtered by
     * their own role.
     */
    fun getTemplateData(): ArrayList<LiuchenContent> {
        if (isZhuchi()) return findViewById<NewJishiView>(R.id.newJishiView).xiansuoZhuchi()
        else return findViewById<NewJishiView>(R.id.newJishiView).xiansuo(getRole(AppApplication.userinfo.id))
    }

    /**
     * Applies a fresh record: it resets the timer, sets the input mode, refreshes the role views
     * and updates the duizhan button. The timer's setZhuchi runs only when saizhiAuto is 0.
     */
    fun resetStatus(data: chanage) {
        subData= data
        findViewById<NewJishiView>(R.id.newJishiView).resetData(subData)
        if (subData.saizhiAuto == 0) {
            findViewById<NewJishiView>(R.id.newJishiView).setZhuchi(isZhuchi())
        }


        // Mode 2 hides the voice button and the keyboard toggle and shows a text-only entry that
        // pops the keyboard; other modes restore the voice controls. initMainView applies the same
        // mode-2 setup on first load.
        if(subData.mode ==2  ){
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).visibility =View.GONE
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ImageView>(R.id.jianpan).visibility =View.GONE
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<MyTextView>(R.id.inputI).visibility =View.VISIBLE
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<MyTextView>(R.id.inputI).setOnClickListener { v: View? ->
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).popKeyboard()
            }

        }
        else{
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).visibility =View.VISIBLE
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ImageView>(R.id.jianpan).visibility =View.VISIBLE
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<MyTextView>(R.id.inputI).visibility =View.GONE
        }
        updateRole()
        updateDui()
    }

    /**
     * The duizhan entry appears only when quanziYouxi is 1, saizhiRandom is 1 and the stage's
     * is_anonymous is 0. A null liuchenStatus fails the last test, so the entry is hidden.
     */
    fun updateDui() {

        if (subData.quanziYouxi == 1 && subData.saizhiRandom == 1 && subData.liuchenStatus?.is_anonymous == 0) {
            findViewById<LinearLayout>(R.id.duizhan).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.duizhan).visibility = View.GONE
        }


    }

    /**
     * Delegates to the timer view. The argument is usually a getPosition string, which can hold
     * several comma-separated seats or be "" for no seat.
     */
    open override fun canFayan(str: String): Boolean {
        return findViewById<NewJishiView>(R.id.newJishiView).canFayan(str)
    }

    fun canTiaoguo(str: String): Boolean {
        return findViewById<NewJishiView>(R.id.newJishiView).canTiaoguo(str)
    }


    open override fun setAdapter(adapter: ChanageMemberAdapter?) {
        this.adapter = adapter
    }

    open override fun getAdapter(): ChanageMemberAdapter? {
        return adapter
    }

    /**
     * Type 0 posts a roll_back message naming the message id, with a notice built from the user's
     * nickname; any other type starts a reply to that message.
     */
    fun sendRollback(type: Int, data: subjectchatmessage) {
        if (type == 0) {
            isLoading = true
            submitPresenter.submit("${UrlList.SUBJECTCHAT}/$chanageId", listOf(Pair("type", "roll_back"), Pair("id", data.id),Pair("text", AppApplication.userinfo.nickname+" 撤回消息")))
        } else {
            showReply(data)
        }
    }

    /**
     * Text send. The steps run in order: speaking check, syncS, clearing the input, then the empty
     * and length checks. So rejected text is already cleared. A 3001-character message is refused;
     * one of exactly 3000 is sent.
     */
    override fun onSendButtonClicked(msg: String) {
        if (subData.mode == 2 && subData.status == 2) {
            if (!isZhuchi() && !canFayan(getPosition(AppApplication.userinfo.id))) {
                myToast("该阶段您无发言权限")
                return
            }
        }
        syncS()
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).clearInputContent()
        if (msg == "") {
            myToast("内容不能为空")
            return
        }
        if (msg.length > 3000) {
            myToast("内容不能超过3000个字符")
            return
        }
        isLoading = true
        submitPresenter.submit("${UrlList.SUBJECTCHAT}/$chanageId", listOf(Pair("type", "text"), Pair("text", msg),Pair("replyTo",replyTo)))
    }

    /**
     * If the floating window shows this channel, it is hidden while the full screen is open; if it
     * holds another channel's data, it is reset. If it has no data, nothing happens.
     */
    override fun onStart() {
        super.onStart()
        if (fuqiu.getInstance() != null && fuqiu.getInstance()!!.chanageData != null
            && fuqiu.getInstance()!!.chanageData!!.id == chanageId
        ) {
            fuqiu.getInstance()?.hide()
        } else if (fuqiu.getInstance()?.chanageData != null){
            fuqiu.getInstance()?.reset()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resets the floating window unless it already belongs to this channel, then rejoins the
        // socket room and restarts RTC. That happens only after data has loaded (id not 0) and
        // while QuickView is not recording.
        if (fuqiu.getInstance() == null || fuqiu.getInstance()!!.chanageData == null || fuqiu.getInstance()!!.chanageData!!.id != chanageId) {
            fuqiu.getInstance()?.reset()
        }
        if (subData.id != 0) {
            SocketService.getInstance().joinChanage(subData.id, 0)
            if (!isRecord){
                startRtc()
            }
        }
    }

    /**
     * Setup in order: the result launcher, the id, the background size, super.initData, the media
     * tray, the presenter, EventBus registration and the click listeners, and last the first
     * getData(true).
     */
    override fun initData() {
        startActivity11 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data != null && result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    myToast("创建成功")
                    subData.plan_time=it.getStringExtra("planTime")?:""
                    subData.yuyueTitle=it.getStringExtra("yuyueTitle")?:""
                }
            }
        }
        chanageId = intent?.getIntExtra("chanageId", 0)!!
        SVGAParser.shareParser().init(this)
        val params = findViewById<ImageView>(R.id.backImage).layoutParams as ConstraintLayout.LayoutParams
        // The background image is sized to the full screen height in pixels.
        params.height = ScreenUtil.getScreenHeightPx(this)
        findViewById<ImageView>(R.id.backImage).layoutParams = params
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            AnimationUtil.backToRightAnimation(findViewById<LinearLayout>(R.id.toupiaoDiv),-200,0)
        }
        super.initData()
        val contents = ArrayList<MediaBean>()
        contents.add(MediaBean(0, R.drawable.images, "图片", this))
        contents.add(MediaBean(1, R.drawable.videos, "视频", this))
        contents.add(MediaBean(2, R.drawable.direct_heart, "收藏", this))
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).initMediaContents(contents)
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).setOnChatKeyBoardListener(this)
        submitPresenter = SubmitPresenter(WeakReference(this))
        // After registration, onMessageEvent receives noticeEvent posts on the main thread.
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.more).setOnClickListener {
            goSimi()
        }
        findViewById<LinearLayout>(R.id.rankBtn).setOnClickListener {
            showRank()
        }

        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ImageView>(R.id.jianpan).setOnClickListener {
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).popKeyboard()
        }
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).card.setOnClickListener {
            showCard()
        }
        // Keeps the screen on while this window is visible.
        JZUtils.getWindow(this).addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        findViewById<ConstraintLayout>(R.id.content123).setOnTouchListener { _, _ ->
            keyboard11()
            false
        }
        findViewById<NewJishiView>(R.id.newJishiView).setMainChanage(this)
        // isFirst true lets initData1 enforce canCome and build the main view on the first
        // response.
        getData(true)
        findViewById<ImageView>(R.id.switchCamera).setOnClickListener{
            rtcEngine.switchCamera()
            CustomToast.showToast("切换了摄像头")
        }
    }

    /**
     * Rating sheet with three options. The chosen index is sent as level index + 1, so the first
     * option posts 1 and the last posts 3. Only success shows a toast; a failure is silent.
     */
    fun dafen(memberId: Int) {
        if (bottomSheetView3 == null) {
            bottomSheetView3 = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop, window?.decorView as ViewGroup, false)
            val rvPop = bottomSheetView3!!.findViewById<View>(R.id.rvPop) as RecyclerView
            rvPop.layoutManager = LinearLayoutManager(this)
            rvPop.adapter = SelectItemAdapter(this, null, arrayListOf(
                selectitem("非常厉害", 0),
                selectitem("一般般", 0),
                selectitem("差强人意", 0)
            ), object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    Fuel.post(
                        UrlList.PINGWEIDAFEN, listOf(
                            Pair("chanageId", this@PersonalChannelActivity.chanageId),
                            Pair("memberId", memberId),
                            Pair("level", index + 1)
                        )
                    ).responseObject<Any> { _, _, result ->
                        result.fold({ myToast("评分成功") }, { })
                    }
                }
            })
        }
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)?.setShouldDimContentView(true)
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)?.showWithSheetView(bottomSheetView3)
    }

    /**
     * Opens the follow list for inviting someone to seat chooseType; the picked user comes back in
     * onActivityResult under code 30.
     */
    fun goYaoqing() {
        var intent = Intent(this, WebActivity::class.java)
        intent.putExtra("type", "关注列表")
        intent.putExtra("chanageId", chanageId)
        intent.putExtra("position", chooseType)
        intent.putExtra("typeS", "chanage")
        startActivityForResult(intent, 30)
    }

    /**
     * Joins seat chooseType. Only a non-200 status or a network failure shows anything; on success
     * nothing changes locally here.
     */
    fun goJoin() {
        Fuel.post(UrlList.JOINCHANAGE, listOf(Pair("chanageId", chanageId), Pair("type", chooseType))).responseObject<res_general> { _, _, result ->
            when (result) {
                is Result.Success -> {
                    if (result.value.status != 200) {
                        myToast(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        myToast("网络可能断开了")
                    } else {
                        myToast("服务器开小差了")
                    }
                }
            }
        }
    }

    /**
     * Stores the seat index before the popup opens, since both "join" and "invite" read chooseType
     * afterwards.
     */
    fun showJoin(index: Int, view: View) {
        chooseType = index
        var contentView = View.inflate(this, R.layout.chanage_join, null)
        val text1 = contentView.findViewById<TextView>(com.core.libs.R.id.add)
        val text2 = contentView.findViewById<TextView>(R.id.yaoqing)
        val popupWindow = PopupWindow(contentView).apply {
            isFocusable = true
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        popupWindow.showAsDropDown(view)
        text2.setOnClickListener {
            popupWindow.dismiss()
            goYaoqing()
        }
        text1.setOnClickListener {
            popupWindow.dismiss()
            goJoin()
        }
    }

    /**
     * Setting true shows tiaoguoBtn only when is_auto() is 1, the timer is not on its last stage
     * and canStep is 1. For example, with 4 stages and currentIndex 3 it stays hidden. Setting
     * false always hides it.
     */
    var isShowNextBtn: Boolean = false //是否显示下一阶段
        set(value) {
            field = value
            if (value) {
                val newJishiView = findViewById<NewJishiView>(R.id.newJishiView)
                if (subData.is_auto() == 1 && newJishiView.currentIndex < newJishiView.data.liuchen.size - 1 && subData.liuchenStatus?.canStep == 1) {
                    findViewById<MyTextView>(R.id.tiaoguoBtn).visibility = View.VISIBLE
                } else {
                    findViewById<MyTextView>(R.id.tiaoguoBtn).visibility = View.GONE
                }
            } else {
                findViewById<MyTextView>(R.id.tiaoguoBtn).visibility = View.GONE
            }
        }

    /**
     * Does nothing until a record has loaded (id 0). Otherwise it refreshes the chat fragment and
     * reloads the channel; needReset also re-applies the status through resetStatus.
     */
    fun getLost(needReset: Boolean = false) {
        if (subData.id == 0) {
            return
        }
        chatFragment.getLost()
        getData(false, needReset)
    }

    /**
     * Skipped once the timer index is past the last stage. Otherwise it asks /getNewStatus and
     * reloads the channel only when the reply's success flag is set; a failure is only logged.
     */
    fun syncS() {
        val newJishiView = findViewById<NewJishiView>(R.id.newJishiView)
        if (newJishiView.currentIndex >= newJishiView.data.liuchen.size) {
            return
        }
        Fuel.get("/getNewStatus?chanageId=${chanageId}")
            .responseObject<res_chanagestatus> { _, _, result ->
                result.success {
                    if (it.success) {
                        getData(false)
                    }
                }
                result.failure {
                    Log.e("asdf", it.message ?: "")
                }
            }
    }

    /**
     * Loads the channel record; a success goes to initData1 with the same flags, and a failure is
     * only logged.
     */
    fun getData(isFirst: Boolean, needReset: Boolean = false) {
        Fuel.get(UrlList.CHANAGE + UrlList.SUBJECT + "/" + chanageId)
            .responseObject<chanage> { _, _, result ->
                result.success {
                    initData1(it, isFirst, needReset)
                }
                result.failure {
                    Log.e("asdf", it.message ?: "")
                }
            }
    }

    /**
     * canCome 2 closes the screen. canCome 1 shows a blocking dialog and stops. Any other value
     * builds the main view on the first load; later loads re-apply the status when needReset is
     * set and then call initCollData.
     */
    fun initData1(data: chanage, isFirst: Boolean, needReset: Boolean) {
        subData = data
        chanageId = subData.id
        if (isFirst) {
            if (subData.canCome == 2) {
                this.finish()
                return
            } else if (subData.canCome == 1) {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", "会员中心")
                val dialog_can_in = AlertDialog.Builder(this)
                    .setCancelable(false)
                    .create()
                dialog_can_in.show()
                val dialog_can_in_view = LayoutInflater.from(this).inflate(tech.pelvira.www.nani.R.layout.can_inroom, null)
                dialog_can_in.setContentView(dialog_can_in_view)
                val cancel_can_in = dialog_can_in_view.findViewById<MyTextView>(R.id.cancel_can_in)
                val huiyuan_can_in = dialog_can_in_view.findViewById<LinearLayout>(R.id.huiyuan_can_in)
                val yinsi_can_in = dialog_can_in_view.findViewById<MyTextView>(R.id.zhifuBtn)
                // With at least one room card, the pay button is relabelled to offer spending a
                // card.
                if (subData.room_cards > 0) {
                    yinsi_can_in.text = "使用一张房卡"
                }
                cancel_can_in.setOnClickListener {
                    dialog_can_in.dismiss()
                    this@PersonalChannelActivity.finish()
                }
                huiyuan_can_in.setOnClickListener {
                    startActivity(intent)
                    dialog_can_in.dismiss()
                    finish()
                }
                yinsi_can_in.setOnClickListener {
                    // The button stays disabled while the purchase request runs and is re-enabled
                    // on both outcomes. The dialog closes only when the reply's success flag is
                    // set.
                    yinsi_can_in.isEnabled = false
                    Fuel.post(UrlList.CHANAGE + "/bugRoom", listOf("chanageId" to chanageId))
                        .responseObject<res_base> { _, _, result ->
                            result.success {
                                if (it.success) {
                                    initCollData()
                                    dialog_can_in.dismiss()
                                }
                                yinsi_can_in.isEnabled = true
                            }
                            result.failure {
                                yinsi_can_in.isEnabled = true
                                Log.e("asdf", it.message ?: "")
                            }
                        }
                }
                return
            }
            initMainView()
        } else {
            if (needReset) {
                resetStatus(subData)
            }
            initCollData()
        }
    }

    /**
     * Sends payload id 4 with the tag text to one member row. Rows map like this: seat 0 is row 0;
     * in random layout (saizhiRandom 1) a seat is at its index in positionList plus 2; otherwise
     * seat type plus 1. For example, seat 3 in the default layout is row 4, and with positions
     * [5,2,7] seat 2 is row 3.
     */
    fun updateT(type: Int, tag: String) {
        val ut = updatetype()
        ut.id = 4
        ut.gift = tag
        if (type == 0) {
            adapter?.notifyItemChanged(0, ut)
        } else {
            if (subData.saizhiRandom == 1) {
                repeat(subData.positionList.size) {
                    if ((subData.positionList[it] as SaizhiPosition).position == type) {
                        adapter?.notifyItemChanged(it + 2, ut)
                    }
                }
            } else {
                adapter?.notifyItemChanged(type + 1, ut)
            }
        }
    }  // 礼物

    /**
     * A full refresh is used when any position of that seat type has canseeRoles set; otherwise
     * only the mapped row is refreshed, with no payload, using the same mapping as updateT.
     */
    fun updateMember(type: Int) {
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
                repeat(subData.positionList.size) {
                    if ((subData.positionList[it] as SaizhiPosition).position == type) {
                        adapter?.notifyItemChanged(it + 2)
                    }
                }
            } else {
                adapter?.notifyItemChanged(type + 1)
            }
        }
    }  // 更新单个成员

    /**
     * Sends payload id 1 carrying the volume to the seat's row, using the same row mapping as
     * updateT.
     */
    fun updateV(type: Int, volume: Int) {
        val ut = updatetype()
        ut.id = 1
        ut.volume = volume
        if (type == 0) {
            adapter?.notifyItemChanged(0, ut)
        } else {
            if (subData.saizhiRandom == 1) {
                repeat(subData.positionList.size) {
                    if ((subData.positionList[it] as SaizhiPosition).position == type) {
                        adapter?.notifyItemChanged(it + 2, ut)
                    }
                }
            } else {
                adapter?.notifyItemChanged(type + 1, ut)
            }
        }
    }

    /**
     * Returns the first position tied to roleId that no seated member occupies, or 0 when every
     * one is taken or none exists. For example, if role 7 owns positions 3 and 5 and someone sits
     * in 3, the result is 5.
     */
    fun maiPosition(roleId: Int): Int {
        l1@ for (p in subData.positionList) {
            if (p.roleId == roleId) {
                val position = p.position
                val jmemList = adapter?.joinmemberList ?: arrayListOf<chanagemember>()
                for (member in jmemList) {
                    if (member.type == position) {
                        continue@l1
                    }
                }
                return position
            }
        }
        return 0
    } // 返回角色对应的空闲位置

    /**
     * True when the member sits in a seat marked is_forbidden() 1; finfishCollection and
     * startStreaming use this check.
     */
    fun isInJinmai(i: Int): Boolean {
        val jmemList = adapter?.joinmemberList ?: arrayListOf<chanagemember>()
        jmemList.forEach {
            if (it.memberId == i && it.is_forbidden() == 1) {
                return true
            }
        }
        return false
    } // 是否在禁麦名单里

    fun isTaotai(i: Int): Boolean {
        val jmemList = adapter?.joinmemberList ?: arrayListOf<chanagemember>()
        jmemList.forEach {
            if (it.memberId == i && it.taotai == 1) {
                return true
            }
        }
        return false
    } // 是否已被淘汰

    /**
     * True when the member holds any seat other than type 0.
     */
    fun isXuanshou(i: Int): Boolean {
        val jmemList = adapter?.joinmemberList ?: arrayListOf<chanagemember>()
        jmemList.forEach {
            if (it.memberId == i && it.type != 0) { //该房间用户已经是选手，直接返回
                return true
            }
        }
        return false
    }

    fun isNiming(): Boolean {
        val jmemList = adapter?.joinmemberList ?: arrayListOf<chanagemember>()
        jmemList.forEach {
            if (it.is_secret() == 1 && it.memberId == AppApplication.userinfo.id) {
                return true
            }
        }
        return false
    } // 我是否在匿名麦上

    fun canInSimi(): Boolean {
        val jmemList = adapter?.joinmemberList ?: arrayListOf<chanagemember>()
        jmemList.forEach {
            if (it.type in 9..13 && it.memberId == AppApplication.userinfo.id) { // 9~13号位可听秘密麦
                return true
            }
        }
        return false
    } // 是否能去听秘密麦

    /**
     * Looks only at seats below 9 held by the current user, and the first such seat in list order
     * decides. An even type gives 3 and an odd type gives 2, so seat 4 returns 3 and seat 1
     * returns 2; no such seat gives 0.
     */
    fun isBianshou(): Int {
        val jmemList = adapter?.joinmemberList ?: arrayListOf<chanagemember>()
        jmemList.forEach {
            if (it.type < 9 && it.memberId == AppApplication.userinfo.id) {
                return if (it.type % 2 == 0) 3 else 2  // 返回本方向
            }
        }
        return 0
    }  //是否属于辩手

    /**
     * True when p is a position marked is_need() 1.
     */
    fun isNeed(p: Int): Boolean {
        subData.positionList.forEach {
            if (it.is_need() == 1 && p == it.position) { // 该岗位必填
                return true
            }
        }
        return false
    }

    /**
     * The count starts at 1 and adds one per required position, so two required positions return
     * 3.
     */
    fun getNeedNum(): Int {
        var max = 1
        subData.positionList.forEach {
            if (it.is_need() == 1) {  // 必填位置数加一
                max++
            }
        }
        return max
    }


    /**
     * With needCheck, nothing happens unless some item has coll 1. If the template sheet is open,
     * its list is rebound in place; otherwise a new sheet is built, unless the list is empty, in
     * which case a toast is shown.
     */
    fun showCard(needCheck:Boolean) {
        var boll=false
        val list = getTemplateData()
        for (i in list) {
            if (i.coll==1) {
                boll=true
            }
        }
        if (needCheck) {
            if (!boll) {
                return
            }
        }
        if (popTem?.get()?.isShowing == true) {
            var recyclerView:RecyclerView?=null
            var caozhi:ImageView?=null
            if (popView!=null){
                recyclerView = popView!!.findViewById<RecyclerView>(R.id.bottom_template)
                caozhi=popView!!.findViewById<ImageView>(R.id.caozhi)
            }
            caozhi?.setBackgroundResource(R.drawable.caozhi)
            var background:FrameLayout?=null
            if (popView!=null){
                background = popView!!.findViewById<FrameLayout>(com.core.libs.R.id.content)
            }
            background?.setBackgroundResource(0)
            recyclerView?.layoutManager = LinearLayoutManager(this)
            // An item callback with id 2 opens a preview web page, for members only. For
            // saizhiCaiyong 2 it is the whole template, for 1 a single template, and for other
            // values the page opens without a url. Any other id is stored in coll and that row is
            // redrawn.
            adapterS=
                PopTemplateListAdapter(this,subData.templateId,isZhuchi(),chanageId,list, OnItemInt2ClickListener { position, id ->
                    if (id==2){

                        if (AppApplication.userinfo.membership==0){
                            util.showTip("该功能仅对会员开放")
                            return@OnItemInt2ClickListener
                        }

                            val intent=Intent(this@PersonalChannelActivity,WebActivity::class.java)
                            intent.putExtra("type","网页")
                            if (subData.saizhiCaiyong==2){
                                intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/saizhi/templatewhole?templateId="+subData.templateId+"&saizhiId="+subData.saizhi_id+"&token="+ AppApplication.userinfo.token+"&isPreview=true")


                            }else if (subData.saizhiCaiyong==1){
                                intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/saizhi/template?templateId="+subData.templateId+"&saizhiId="+subData.saizhi_id+"&token="+ AppApplication.userinfo.token+"&isPreview=true")

                            }
                            startActivity(intent)
                    }else {
                        list[position].coll=id
                        adapterS?.notifyItemChanged(position)
                    }
                })
            recyclerView?.adapter=    adapterS

        } else {


            if (list.size==0){
                myToast("没有题目")
                return
            }
            val inflaterr = LayoutInflater.from(this)
            val containers = window?.decorView as ViewGroup
            popView = inflaterr.inflate(R.layout.sub_detail_pop, containers, false)
            var recyclerView:RecyclerView?=null
            var caozhi:ImageView?=null
            if (popView!=null){
                recyclerView = popView!!.findViewById<RecyclerView>(R.id.bottom_template)
                caozhi=popView!!.findViewById<ImageView>(R.id.caozhi)
            }
            caozhi?.setBackgroundResource(R.drawable.caozhi)
            var background:FrameLayout?=null
            if (popView!=null){
                background = popView!!.findViewById<FrameLayout>(com.core.libs.R.id.content)
            }
            background?.setBackgroundResource(0)
            recyclerView?.layoutManager = LinearLayoutManager(this)
            adapterS=
                PopTemplateListAdapter(this,subData.templateId,isZhuchi(),chanageId,list, OnItemInt2ClickListener { position, id ->
                    if (id==2){
                        if (AppApplication.userinfo.membership==0){
                            util.showTip("该功能仅对会员开放")
                            return@OnItemInt2ClickListener

                        }
                        val intent=Intent(this@PersonalChannelActivity,WebActivity::class.java)
                        intent.putExtra("type","网页")
                        if (subData.saizhiCaiyong==2){
                            intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/saizhi/templatewhole?templateId="+subData.templateId+"&saizhiId="+subData.saizhi_id+"&token="+ AppApplication.userinfo.token+"&isPreview=true")


                        }else if (subData.saizhiCaiyong==1){
                            intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/saizhi/template?templateId="+subData.templateId+"&saizhiId="+subData.saizhi_id+"&token="+ AppApplication.userinfo.token+"&isPreview=true")

                        }
                        startActivity(intent)
                    }else {
                        list[position].coll = id
                        adapterS?.notifyItemChanged(position)
                    }
                })
            recyclerView?.adapter=    adapterS
            // The sheet's own background is cleared to transparent, so the inflated layout's
            // background shows.
            popTem= WeakReference(util.popBottomCustomView(this,popView!!))
            popTem?.get()?.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.trans)
        }
    }
    /**
     * Sends payload id 2 with the gift to every row the member occupies, mapping seat to row as in
     * updateT. A member in several seats gets each row refreshed.
     */
    fun updateGift(memberId: Int, gift: String) {
        val update = updatetype().apply { id = 2; this.gift = gift }
        val joinmemberList = adapter?.joinmemberList ?: arrayListOf()
        for (joinmemberList in joinmemberList) {
            if (joinmemberList.memberId == memberId) {
                if (joinmemberList.type == 0) { //主持
                    adapter?.notifyItemChanged(0, update)
                } else { //嘉宾
                    if (subData.saizhiRandom == 1) { // 随机类型
                        for (index in subData.positionList.indices) {
                            if ((subData.positionList[index] as SaizhiPosition).position == joinmemberList.type) {
                                adapter?.notifyItemChanged(index + 2, update)
                            }
                        }
                    } else { // 默认类型
                        adapter?.notifyItemChanged(joinmemberList.type + 1, update)
                    }
                }
            }
        }
    }

    /**
     * Payload id 3 carries the role for the seat and uses volume to carry the talk status, for
     * every member in that seat type.
     */
    fun updateMai(type: Int, status: Int) {
        val update = updatetype().apply {
            this.role = this@PersonalChannelActivity.getRoleFromType(type); this.id = 3; volume = status
        }
        val joinmemberList = adapter?.joinmemberList ?: arrayListOf()
        for (joinmemberList in joinmemberList) {
            if (joinmemberList.type == type) {
                if (joinmemberList.type == 0) { //主持
                    adapter?.notifyItemChanged(0, update)
                } else { //嘉宾
                    if (subData.saizhiRandom == 1) { // 随机类型
                        for (index in subData.positionList.indices) {
                            if ((subData.positionList[index] as SaizhiPosition).position == joinmemberList.type) {
                                adapter?.notifyItemChanged(index + 2, update)
                            }
                        }
                    } else { // 默认类型
                        adapter?.notifyItemChanged(joinmemberList.type + 1, update)
                    }
                }
            }
        }
    }


    /**
     * Dispatches on msg.type. Each branch parses msg.data with Gson into its own model, and most
     * branches act only when the payload's channel id equals chanageId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(msg: noticeEvent) {
        // A member took a seat. In a started channel (status above 1), canTalk is set from
        // canFayan; if the member is the current user, the floating window switches to RTC, the
        // voice button is enabled and the next button is shown as the timer allows.
        if (msg.type == "chanageadd") {
            var item: chanagemember? = Gson().fromJson(msg.data, chanagemember::class.java)
            if (item!!.chanageId == chanageId) {
                if (getSubData().status > 1) {
                    if (canFayan(item!!.type.toString())) {
                        item!!.canTalk = 1
                    }
                    // The member is appended before its row is refreshed, so the rebind reads the
                    // new entry.
                    adapter?.joinmemberList?.add(item);
                    updateMember(item.type);
                    if (item.memberId == AppApplication.userinfo.id) {
                        fuqiu.getInstance()?.run {
                            playToRtc();
                        };
                        if (canFayan(item.type.toString())) {
                            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).canEnabled = true
                        };
                        if (canTiaoguo(item.type.toString())) {
                            setShowNextBtn( true);
                        };
                    };
                } else {
                    adapter?.joinmemberList?.add(item);
                    updateMember(item.type);
                };
                // When the current user joined, the role views are redrawn. A zhuchi taking seat 0
                // also updates the timer, and with saizhiCaiyong 3 the whole grid is refreshed.
                if (item.memberId == AppApplication.userinfo.id) {
                    updateRole();
                    if (isZhuchi() && item.type == 0) {
                        findViewById<NewJishiView>(R.id.newJishiView).updateZhuchi();
                        if (getSubData().saizhiCaiyong == 3) {
                            adapter?.run {
                                notifyDataSetChanged();
                            };
                        };
                    };
                };
            };
        } else if (msg.type == "chanagequit") {
            // Presence and leave events. "online" and "outline" set the member's out flag to 0 and
            // 1; "rejoin" and "chanageTemplate" reload with a reset; "quit" removes seats.
            var item: chanagequit? = Gson().fromJson(msg.data, chanagequit::class.java);
            if (item!!.chanageId == chanageId) {
                if (item.type == "online") {
                    adapter?.run {
                        for (i in 0 until joinmemberList.size) {
                            if (joinmemberList[i].memberId == item!!.id) {
                                joinmemberList[i].out = 0;
                            };
                        };
                        notifyDataSetChanged();
                    };
                } else if (item.type == "outline") {
                    adapter?.run {
                        for (i in 0 until joinmemberList.size) {
                            if (joinmemberList[i].memberId == item!!.id) {
                                joinmemberList[i].out = 1;
                            };
                        };
                        notifyDataSetChanged();
                    };
                } else if (item.type == "rejoin") {
                    myToast("已切换赛制");
                    getLost( true);
                } else if (item.type == "chanageTemplate") {
                    if (!util.isEmpty(item!!.msg)) {
                        myToast(item!!.msg);
                    };
                    findViewById<MyTextView>(R.id.wordBtn).visibility = View.GONE
                    getLost( true);
                } else if (item.type == "quit") {
                    adapter?.run {
                        // Walks backwards so removeAt does not shift entries not yet visited. A
                        // memberType of 100 removes every seat of that member; any other value
                        // removes only the matching seat type.
                        for (i in joinmemberList.size - 1 downTo 0) {
                            if (joinmemberList[i].memberId == item!!.id && (joinmemberList[i].type == item!!.memberType || item!!.memberType == 100)) {
                                var member: chanagemember? = joinmemberList[i];
                                adapter?.joinmemberList?.removeAt(i);
                                updateMember(member!!.type);
                                if (item.id == AppApplication.userinfo.id) {
                                    updateRole();
                                    if (getSubData().status > 1) {
                                        // When the current user left and no seat is left in a
                                        // started channel, publishing stops, the voice button and
                                        // next button are disabled, and the floating window goes
                                        // back to playback. Leaving seat 0 also clears the timer's
                                        // zhuchi mode.
                                        if (!isXianshang(AppApplication.userinfo.id)) {
                                            stopStreaming();
                                            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).canEnabled = false
                                            setShowNextBtn( false);
                                            fuqiu.getInstance()?.run {
                                                rtcToPlay();
                                            };
                                        };
                                        if (item.memberType == 0) {
                                            findViewById<NewJishiView>(R.id.newJishiView).setZhuchi( false);
                                        };
                                    };
                                };
                            };
                        };
                    };
                };
            };
        } else if (msg.type == "chanageStart") {
            // Start or finish notice. It stores a new liveUrl when one is given, shows a hint for
            // an unstarted channel and a closed notice for a finished one, then passes the record
            // to chanageStatusNew.
            var item: chanage? = Gson().fromJson(msg.data, chanage::class.java);
            if (item!!.id == chanageId) {
                if (!util.isEmpty(item.liveUrl)) {
                    getSubData().liveUrl = item.liveUrl;
                };
                if (item.status == 0 && item.is_finish == 0) {
                    myToast("人数不齐的话，主持人可以更改人少赛制哦");
                };
                if (item.is_finish == 1) {
                    myToast("房间已关闭");
                };
                chanageStatusNew(item);
            };
        } else if (msg.type == "chanageMai") {
            // Tracks who holds the shared mic. Status 1 marks the member talking and stores their
            // seat in mai_type; any other status clears the flag and resets mai_type to 0.
            // startStreaming reads mai_type to refuse others during qiangmai.
            var item: chanagemai? = Gson().fromJson(msg.data, chanagemai::class.java);
            if (item!!.chanageId == chanageId) {
                adapter?.run {
                    for (item1 in (joinmemberList ?: arrayListOf())) {
                        if (item1.memberId == item.memberId) {
                            if (item.status == 1) {
                                item1.isTalk = 1;
                                getSubData().mai_type = item1.type;
                            } else {
                                item1.isTalk = 0;
                                getSubData().mai_type = 0;
                            };
                            updateMai(item1.type, item1.isTalk);
                        };
                    };
                };
            };
        } else if (msg.type == "chanagePlay") {

        } else if (msg.type == "chanageRuchang") {
            // Entry effect: loads "<url>.svga" from assets and plays it once with the member's
            // head, nickname, text and level. A decode error does nothing.
            var item: ChanageRuchang? = Gson().fromJson(msg.data, ChanageRuchang::class.java);
            var parser: SVGAParser = SVGAParser(this);
            findViewById<SVGAImageView>(R.id.svgaPlayer).loops = 1;
            findViewById<SVGAImageView>(R.id.svgaPlayer).setClearsAfterDetached( true);
            findViewById<SVGAImageView>(R.id.svgaPlayer).setClearsAfterStop( true);
            findViewById<SVGAImageView>(R.id.svgaPlayer).scaleType = ImageView.ScaleType.CENTER_INSIDE
            parser.decodeFromAssets(item!!.url + ".svga", object:  SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    SvgaUtil.playSvga(WeakReference(this@PersonalChannelActivity), item.head, item.nickname, item.str, item.level.toString(), videoItem, findViewById<SVGAImageView>(R.id.svgaPlayer))
                };

                override fun onError() {

                };
            });
        } else if (msg.type == "chanageGift") {
            // The sender's own reward grows by the gift amount. Only isAll 0 gifts are animated:
            // an emotion is shown on the receiver for 3000 ms, a money value of 1 plays nothing,
            // and other values pick a head, mp4 or SVGA effect from util.getGift.
            var item = Gson().fromJson(msg.data, ChanageGift::class.java);
            if (item!!.sendId == AppApplication.userinfo.id) {
                getSubData().reward = (getSubData().reward) + (item.money);
            };
            if (item.isAll == 0) {
                if (item.emotion_id > 0) {
                    adapter?.run {
                        for (item1 in (joinmemberList ?: arrayListOf())) {
                            if (item1.memberId == item.receiveId) {
                                item1.emotion_id = item.emotion_id;
                                updateMember(item1.type);
                                Handler(Looper.getMainLooper()).postDelayed({ onGiftMemberDelay(this@PersonalChannelActivity, item1) }, 3000);
                            };
                        };
                    };
                } else if (item.money != 1) {
                    if (util.getGift(item.money).isHead) {
                        // The members field is a comma-separated list of member ids, and each id
                        // gets the head gift on its rows.
                        for (memberId in item.members.split(",")) {
                            updateGift(memberId.toInt(),util.getGift(item.money).str);
                        };
                    } else if (util.getGift(item.money).mp4) {
                        var aniPath: String = AppApplication.instance.applicationContext.getExternalFilesDir("apk")!!.absolutePath + File.separator + util.getGift(item.money).str;
                        // The mp4 is copied out of assets into the app's external "apk" directory
                        // only when it is missing, so later plays reuse that file.
                        if (!File(aniPath).exists()) {
                            FileUtil.CopyAsset(this@PersonalChannelActivity, util.getGift(item.money).str, aniPath);
                        };
                        findViewById<AnimView>(R.id.playerView).setScaleType(ScaleType.CENTER_CROP);
                        findViewById<AnimView>(R.id.playerView).startPlay(File(aniPath));
                    } else {
                        val parser = SVGAParser.shareParser()
                        findViewById<SVGAImageView>(R.id.svgaPlayer).loops = 1;
                        findViewById<SVGAImageView>(R.id.svgaPlayer).setClearsAfterDetached( true);
                        findViewById<SVGAImageView>(R.id.svgaPlayer).setClearsAfterStop( true);
                        findViewById<SVGAImageView>(R.id.svgaPlayer).scaleType = ImageView.ScaleType.CENTER_CROP
                        parser.decodeFromAssets(util.getGift(item.money).str, object :
                                SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                SvgaUtil.playSvga(WeakReference(this@PersonalChannelActivity), videoItem, findViewById<SVGAImageView>(R.id.svgaPlayer))
                            }

                            override fun onError() {
                            }
                        })
                    };
                };
            };
        } else if (msg.type == "weigui") {
            // A violation notice shows its text as a tip when the text is not empty.
            var item = Gson().fromJson(msg.data, subjectchatmessage::class.java);
            if (!util.isEmpty(item!!.text)) {
                util.showTip(item!!.text, 1);
            };
        } else if (msg.type == "chanageTool") {
            // Tool events; the type field selects the action.
            var item: chanagestatus? = Gson().fromJson(msg.data, chanagestatus::class.java);
            if (item!!.type == "vote") {
                if (item!!.chanageId == chanageId) {
                    item.toupiao?.run {
                        // The vote button label depends on canVote11. Status 1 slides the vote
                        // panel in from the right; the click handler is replaced on every vote
                        // event.
                        if (canVote11(this)) {
                            findViewById<MyTextView>(R.id.checkBtn).text = "投票"
                        } else {
                            findViewById<MyTextView>(R.id.checkBtn).text = "查看"
                        };
                    };
                    if (item.status == 1) {
                        findViewById<MyTextView>(R.id.toupiaoTitle).text = item.toupiao?.name
                        AnimationUtil.comeFromRightAnimation(findViewById<LinearLayout>(R.id.toupiaoDiv),-dp2px(200, this).toFloat(),0);
                    } else if (item.status == 0) {

                    };
                    findViewById<MyTextView>(R.id.checkBtn).setOnClickListener {
                        onVoteButtonClick(item, this, it) };
                };
            } else if (item.type == "changeTitle") {
                getSubData().chanage_title = item.text;
                findViewById<MyTextView>(R.id.titles).text = item.text
                myToast("已更换房名");
            } else if (item.type == "cp") {
                // The cp effect runs 3000 ms after the event.
                Handler(Looper.getMainLooper()).postDelayed({ onCpDelayed(this@PersonalChannelActivity) }, 3000);
            } else if (item.type == "changeRemark") {
                getSubData().remark = item.text
                myToast("已更换房名公告");
            } else if (item.type == "changePaipai") {
                // Only the paipai, pk and cp views that are currently visible reload with the new
                // status.
                if (findViewById<PaipaiView>(R.id.paipai).visibility == View.VISIBLE) {
                    findViewById<PaipaiView>(R.id.paipai).getData(item!!.status);
                };
                if (findViewById<PkView>(R.id.pkView).visibility == View.VISIBLE) {
                    findViewById<PkView>(R.id.pkView).getData(item!!.status);
                };
                if (findViewById<CpView>(R.id.cpView).visibility == View.VISIBLE) {
                    findViewById<CpView>(R.id.cpView).getData(item!!.status);
                };
            } else if (item.type == "paipai") {
                if (item.memberId == AppApplication.userinfo.id) {
                    // Timings in milliseconds are 0,20,100,20,100,20, with amplitudes alternating
                    // 0 and 200, so three 20 ms pulses play. A repeat of -1 plays the pattern
                    // once, and the pre-O call ignores the amplitudes.
                    var pattern: LongArray = longArrayOf(0L,20L,100L,20L,100L,20L);
                    var repeat: IntArray = intArrayOf(0,200,0,200,0,200);
                    var vibrator: Vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Android8.0之后这么玩
                        vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat, -1));
                    } else {
                        //Android8.0之前的玩法
                        vibrator.vibrate(pattern, -1);
                    };
                };
            } else if (item.type == "settemplate") {
                // Sets show_type on the first content with the matching id in each stage; break
                // exits only the inner loop. Status 3 also shows a tip, and the card is redrawn
                // afterwards.
                for (item2 in getSubData().liuchen) {
                    for (item3 in item2.contents) {
                        if (item3.id == item.contentId) {
                            item3.show_type = item.status
                            break;
                        };
                    };
                };
                if (item.status == 3) {
                    util.showTip("已公布新线索");
                };
                showCard();
            } else if (item.type == "settag") {
                // Tags apply in every case except quanziType 5 for non-zhuchi users. Rows are
                // matched by member row id (id) against contentId, not by memberId.
                if ((isZhuchi() && getSubData().quanziType == 5) || getSubData().quanziType != 5) {
                    adapter?.run {
                        for (item1 in (joinmemberList ?: arrayListOf())) {
                            if (item1.id == item.contentId) {
                                item1.tags = item.ids;
                                updateT(item1.type, item.ids);
                            };
                        };
                    };
                };
            } else if (item.type == "bianqian") {
                adapter?.run {
                    for (item1 in (joinmemberList ?: arrayListOf())) {
                        if (item1.memberId == item.memberId) {
                            item1.is_show_memo = item.status;
                            updateMember(item1.type);
                        };
                    };
                };
            } else if (item.type == "backimg") {
                // The image view's tag holds the last loaded url, so the same url is not loaded
                // twice; an empty url restores the default background.
                if (!util.isEmpty(item.url)) {
                    if (findViewById<ImageView>(R.id.backImage).tag != item.url) {
                        findViewById<ImageView>(R.id.backImage).tag = item.url
                        GlideUtil.loadImage( this, item.url, findViewById<ImageView>(R.id.backImage),false, R.drawable.chanage_back1);
                    };
                } else {
                    findViewById<ImageView>(R.id.backImage).setImageResource(R.drawable.chanage_back1)
                };
            } else if (item.type == "niming") {
                adapter?.run {
                    for (item1 in (joinmemberList ?: arrayListOf())) {
                        if (item1.memberId == item.memberId) {
                            item1.is_secret = item.status;
                            updateMember(item1.type);
                        };
                    };
                };
            } else if (item.type == "taotai") {
                adapter?.run {
                    for (item1 in (joinmemberList ?: arrayListOf())) {
                        if (item1.memberId == item.memberId) {
                            item1.taotai = item.status
                            updateMember(item1.type);
                        };
                    };
                };
            } else if (item.type == "show_name") {
                adapter?.run {
                    for (item1 in (joinmemberList ?: arrayListOf())) {
                        if (item1.memberId == item.memberId) {
                            item1.show_name = item.status
                            updateMember(item1.type);
                        };
                    };
                };
            } else if (item.type == "assgin_role") {
                // When xuhao is not empty, positionList is rebuilt in the order of the new comma
                // list, and positions missing from the list are dropped. For example, "3,1" over
                // positions [1,2,3] gives [3,1]. The member's row is then replaced with the sent
                // item, and status is used as the seat to refresh.
                if (getSubData().xuhao != "") {
                    getSubData().xuhao = item.ids;
                    val xuhao = item.ids.split(",");
                    var items:ArrayList<SaizhiPosition> = arrayListOf();
                    for (item2 in xuhao) {
                        for (item3 in getSubData().positionList) {
                            if (item3.position.toString() == item2) {
                                items.add(item3);
                            };
                        };
                    };
                    getSubData().positionList = items
                };
                adapter?.run {
                    for (i in 0 until joinmemberList.size) {
                        if (joinmemberList[i].memberId == item.memberId) {
                            joinmemberList[i] = item.item;
                            updateMember(item.status);
                        };
                    };
                };
            } else if (item.type == "qiangmai") {
                // Only the flag is stored here; chanageStatusNew and startStreaming read it.
                getSubData().is_qiangmai = item.status;
            } else if (item.type == "addTime") {

            } else if (item.type == "audit") {
                util.showTip(item.text, 1);
            } else if (item.type == "zhuanxie_all") {
                getSubData().zhuanxie_all = 1;
                myToast("已开启全员实时转写");
            } else if (item.type == "role_reverse" || item.type == "role_random") {
                // A role reversal or shuffle reloads the member list.
                initCollData();
            } else if (item.type == "outline") {
                // Users in a seat, other than the target, are asked to agree or oppose. Agree
                // sends 1 and oppose sends 0 to operateOutline, together with the vote id and the
                // target.
                if (item.toMemberId != AppApplication.userinfo.id && isXianshang(AppApplication.userinfo.id)) {
                    AlertDialog.Builder(this)
                            .setMessage(item.text)
                            .setNegativeButton("反对", DialogInterface.OnClickListener { _, _ ->
                                operateOutline(item.voteId, 0, item.memberId)
                            })
                            .setPositiveButton("同意", DialogInterface.OnClickListener { _, _ ->
                                operateOutline(item.voteId, 1, item.memberId)
                            })
                            .show()
                };
            };
        };
    }

    /**
     * Clears the emotion on the member object and refreshes that seat's row; it runs from the 3000
     * ms delay set for emotion gifts.
     */
    public fun onGiftMemberDelay(activity: PersonalChannelActivity, item: chanagemember) {
        item.emotion_id = 0;
        activity.updateMember(item.type);
    }


    // Clears the member's emotion on the UI thread and refreshes that member group
    private fun clearEmotion(key: chanagemember) {
        runOnUiThread {
            key.emotion_id = 0
            updateMember(key.type)
        }
    }

    /**
     * Opens the vote sheet when the tool status carries a vote; a null vote does nothing.
     */
    private fun toupiaoClickListener(status: chanagestatus) = View.OnClickListener {
        status.toupiao?.let { popToupiao(it) }
    }

    /**
     * Plays the lihua asset once it decodes; the player is shown on success and hidden on a decode
     * error.
     */
    private fun playLihuaAnimation() {
        runOnUiThread {
            val svgaParser = SVGAParser.shareParser()
            findViewById<SVGAImageView>(R.id.svgaPlayer).apply {
                clearsAfterDetached = true
                clearsAfterStop = true
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            svgaParser.decodeFromAssets("lihua.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val svgaPlayer = findViewById<SVGAImageView>(R.id.svgaPlayer)
                    svgaPlayer.visibility = View.VISIBLE
                    val drawable = SVGADrawable(videoItem)
                    svgaPlayer.setImageDrawable(drawable)
                    svgaPlayer.startAnimation()
                }

                override fun onError() {
                    findViewById<SVGAImageView>(R.id.svgaPlayer).visibility = View.GONE
                }
            })
        }
    }

    /**
     * Tool actions: 1 draws a random role name, 2 draws a random seat number, 3 opens the vote
     * page. The first two post the result as a chat notice through operateTool.
     */
    fun operateTool(tag: Int) {
        when (tag) {
            1 -> {
                // Picks a role index from 0 up to size - 1. An empty roleList shows a toast and
                // draws nothing.
                if (getSubData().roleList.isEmpty()) {
                    myToast("暂无角色")
                    return
                }
                // With 4 roles the index is 0 to 3, and forEachIndexed then copies that role's
                // name.
                val ranIndex = (0 until getSubData().roleList.size).random()
                var name = ""
                getSubData().roleList.forEachIndexed { index, data ->
                    if (index == ranIndex) {
                        name = data.name
                    }
                }
                operateTool("random", "${AppApplication.userinfo.nickname} 抽了个签,${name}中签", 0)
            }
            2 -> {
                // The number ranges over 1 to positionList.size, so 6 positions give 1 to 6.
                val positionList = (1..getSubData().positionList.size).random()
                operateTool("random", "${AppApplication.userinfo.nickname} 抽了个签,${positionList}号位置中签", 0)
            }
            3 -> {
                showToupiao()
            }
        }
    }

    /**
     * Posts a tool message with its type, text and status. Success is silent; a failure shows the
     * network toast with the error text.
     */
    fun operateTool(type: String, text: String, status: Int) {
        Fuel.post(UrlList.CHANAGE + "/tool/" + chanageId, listOf("text" to text, "type" to type, "status" to status))
                .responseObject<outlineRes> { request, response, result ->
                    result.fold({
                    }, {
                        ToastUtil.showToast("网络开小差了" + it.localizedMessage)
                    })
                }
    }

    /**
     * Open votes (type 0) allow anyone. Type 1 needs the user's role id among the comma-separated
     * ids, type 2 needs the user's seat type among them, and type 3 allows only users not in a
     * seat. For example, ids "2,5" with the user in seat 5 allow a type 2 vote.
     */
    fun canVote11(toupiaoData: toupiao): Boolean {
        var rval = true
        if (toupiaoData.type == 1) {
            //选择人
            rval = false
            (adapter?.joinmemberList ?: ArrayList<chanagemember>()).forEach {
                if (it.memberId == AppApplication.userinfo.id) {
                    toupiaoData.ids.split(",").forEach { rid ->
                        if (rid == it.roleId.toString()) {
                            rval = true
                        }
                    }
                }
            }
        } else if (toupiaoData.type == 2) {
            //选位置
            rval = false
            (adapter?.joinmemberList ?: ArrayList<chanagemember>()).forEach {
                if (it.memberId == AppApplication.userinfo.id) {
                    toupiaoData.ids.split(",").forEach { rid ->
                        if (rid == it.type.toString()) {
                            rval = true
                        }
                    }
                }
            }
        } else if (toupiaoData.type == 3) {
            rval = !isXianshang(AppApplication.userinfo.id)
        } else if (toupiaoData.type != 0) {
            //非开放，暂时不能投
            rval = false
        }
        // Anyone who already voted on an item cannot vote again
        toupiaoData.items.forEach {
            it.votes.forEach {
                if (it.memberId == AppApplication.userinfo.id) {
                    rval = false
                }
            }
        }
        return rval
    }

    /**
     * Sends the user's answer to an outline vote. The reply's ok() picks the done toast or the
     * failure toast with the server message.
     */
    fun operateOutline(voteId: Int, type: Int, memberId: Int) {
        Fuel.post("/letout/toupiao", listOf("voteId" to voteId, "type" to type, "memberId" to memberId))
                .responseObject<outlineRes> { request, response, result ->
                    result.fold({
                        if (it.ok()) {
                            ToastUtil.showToast("操作完成")
                        } else {
                            ToastUtil.showToast("网络开小差了" + it.msg)
                        }
                    }, {
                        ToastUtil.showToast("网络开小差了" + it.localizedMessage)
                    })
                }
    }

    /**
     * The sheet view is reused, but a new adapter is built each time, with canVote11 worked out
     * from the current data.
     */
    fun popToupiao(data: toupiao) {

        if (bottomSheetView10 == null)
            bottomSheetView10 = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop, window.decorView as ViewGroup, false)
        val cl_content = bottomSheetView10!!.findViewById<RecyclerView>(R.id.memberList)
        cl_content.layoutManager = LinearLayoutManager(this);

        val adapter = PopMultiToupiaoAdapter(this)
        adapter.setData(data)
        adapter.setCanVote(canVote11(data))

        cl_content.adapter = adapter
        val bottomSheetLayout = findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)
        bottomSheetLayout.setShouldDimContentView(true)
        bottomSheetLayout.showWithSheetView(bottomSheetView10)
    }

    /**
     * Seat list sheet, built new on every call. Tapping a row stores its index in chooseType
     * before invite or join runs, chosen by the row label.
     */
    fun popMai() {

        val view = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop, window?.decorView as ViewGroup, false)
        val content = view.findViewById<RecyclerView>(R.id.memberList)
        content.layoutManager = LinearLayoutManager(this);
        val positionList = getSubData().positionList
        val list = adapter?.joinmemberList ?: ArrayList<chanagemember>()
        val clickListener = object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                popMai?.get()?.dismiss()
                setChooseType(index)
                when (text) {
                    "邀请" -> {
                        goYaoqing()
                    }
                    "加入" -> {
                        goJoin()
                    }
                }
            }
        }
        val adapter1 = PopMaiListAdapter(this, false, positionList, list, clickListener)
        content.adapter = adapter1

        popMai = WeakReference(util.popBottomCustomView(this, view))
    }

    /**
     * Hides the input method when a view has focus, then restores the status strips swapped in
     * onKeyboardPop.
     */
    override fun onKeyboardDown() {
        val focusView = currentFocus
        if (focusView != null) {
            AppUtil.hideInputMethod(this, focusView)
        }
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).topStatus.setVisibility(View.GONE)
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).bottomStatus.setVisibility(View.VISIBLE)
    }

    /**
     * Share sheet with six fixed entries in a 4-column grid, with the password entry added for a
     * member on their own channel. Tapping any entry only dismisses the sheet.
     */
    fun goSimi() {
        val parent = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop11, window.decorView as ViewGroup, false)
        bottomSheetView6 = parent
        val mRecyclerView: RecyclerView = parent.findViewById(R.id.sharePopRv) as RecyclerView
        mRecyclerView.layoutManager = GridLayoutManager(this, 4)
        var list: ArrayList<selectitem> = ArrayList<selectitem>(
            listOf(
                selectitem(
                    "微信", R.mipmap.weixin
                ),
                selectitem(
                    "朋友圈", R.mipmap.pengyouquan
                ),
                selectitem("qq", R.mipmap.qq),
                selectitem("qq空间", R.mipmap.qq_zone),
                selectitem("举报", R.mipmap.jubao),
                selectitem("查看隐身", R.drawable.visible)
            )
        )
        // Members may set a password on their own channel
        if (AppApplication.userinfo.membership >= 1 && AppApplication.userinfo.id == getSubData().memberId) list.add(
            selectitem(
                "设置密码", R.drawable.lock3
            )
        )


        val rvPopAdapter =
            GridPopListAdapter(
                this,
                list,
                object : OnItemIntClickListener {
                    override fun onItemClick(position: Int) {
                        popShare?.get()?.dismiss()
                    }
                }
            )
        mRecyclerView.adapter = rvPopAdapter
        val dialog = util.popBottomCustomView(this, bottomSheetView6!!)
        popShare = WeakReference(dialog)
    }

    /**
     * Applies a status record in four cases: finished (is_finish 1 or more), running (status 2),
     * not started (status 0), and any other status. Except for the reset return, every path ends
     * by storing the status on subData and on the floating window's data.
     */
    fun chanageStatusNew(item: chanage) {
        // Finishing stops publishing, resets the floating window, marks the best seat, takes
        // talking rights from every member, and shows the modify sheet to the channel owner.
        if (item.is_finish >= 1) {
            getSubData().is_finish = item.is_finish
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setCanEnabled(false)
            stopStreaming()
            fuqiu.getInstance()?.reset()
            var mlist = getAdapter()?.getJoinmemberList() ?: arrayListOf()
            for (m in mlist) {
                if (item.best_canyu != 0) {
                    if (item.best_canyu == m.type) {
                        m.is_best = 1
                    }
                }
                m.canTalk = 0
                m.talk = 0
            }
            getAdapter()?.notifyDataSetChanged()

            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setCanEnabled(false)
            setShowNextBtn(false)
            if (getSubData().memberId == AppApplication.userinfo.id) {
                goModify()
            }
            findViewById<RelativeLayout>(R.id.previewDiv).setVisibility(View.GONE)
            findViewById<NewJishiView>(R.id.newJishiView).setZhuchi(false)
            findViewById<NewJishiView>(R.id.newJishiView).updateStatus(item.liuchenStatus, item.is_auto, getSubData().liuchen, item.updateType)
            findViewById<LoadingView>(R.id.loading2).setVisibility(View.GONE)
        } else if (item.status == 2) {
            // A reset reloads everything through getLost(true) and returns before the status is
            // stored.
            if (item.reset == 1) {
                getLost(true)
                return
            }
            findViewById<LinearLayout>(R.id.nets).setVisibility(View.VISIBLE)
            val liuchenStatus = item.liuchenStatus
            if (liuchenStatus != null) {
                // Both change flags are worked out before subData.liuchenStatus is overwritten
                // below; moving that assignment up would make them always false.
                var liuchenchg =
                    getSubData().liuchenStatus?.liuchenId != liuchenStatus.liuchenId
                var talkchg =
                    liuchenStatus.fayan_ids != getSubData().liuchenStatus?.fayan_ids
                if (!util.isEmpty(item.xuhao)) {
                    getSubData().xuhao = item.xuhao
                }
                // Tips and the stage sound play on a stage change or in auto mode. The mp3 plays
                // only when it differs from the previous stage's mp3.
                if (liuchenchg || item.is_auto == 1) {
                    if (!util.isEmpty(liuchenStatus.tips)) {
                        util.showTip(liuchenStatus.tips)
                    }
                    if (!util.isEmpty(liuchenStatus.mp3) && liuchenStatus.mp3 != getSubData().liuchenStatus?.mp3) {
                        util.playTips1(
                            this,
                            liuchenStatus.mp3,
                            liuchenStatus.id
                        )
                    }
                }

                getSubData().liuchenStatus = liuchenStatus
                updateDui()
                if (!isZhuchi()) {
                    // For non-zhuchi users, the first switch into qiangmai (stored flag 0, new
                    // value above 0) shows a toast and stops publishing. The voice button's
                    // qiangmai mode follows the new value.
                    if (liuchenStatus.is_qiangmai > 0) {
                        if (getSubData().is_qiangmai == 0) {
                            myToast("已开启抢麦")
                            stopStreaming()
                        }
                        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setQiangMai(true)
                    } else {
                        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setQiangMai(false)
                    }
                }
                getSubData().is_qiangmai = liuchenStatus.is_qiangmai
                // If auto timing was just switched on while this user streams, qiangmai(1) is
                // sent.
                if (item.is_auto == 1 && getSubData().is_auto == 0) {
                    if (fuqiu.getInstance()?.isStreaming == true) {
                        qiangmai(1)
                    }
                    myToast("已开启自动计时，开麦开始计时，关麦结束计时")
                }
                // In auto mode, any timer with status 5 while streaming sends qiangmai(1) once,
                // then the loop stops.
                if (item.is_auto == 1) {
                    for (t in liuchenStatus.timers) {
                        if (t.status == 5) {
                            if (fuqiu.getInstance()?.isStreaming == true) {
                                qiangmai(1)
                                break
                            }
                        }
                    }
                }
                getSubData().is_auto = item.is_auto
                // Non-zhuchi users always refresh the timer, while zhuchi users refresh it only in
                // auto mode; a true result from updateStatus reopens the card.
                if (!isZhuchi()) {
                    findViewById<NewJishiView>(R.id.newJishiView).setZhuchi(false)
                    if (findViewById<NewJishiView>(R.id.newJishiView).updateStatus(
                            item.liuchenStatus,
                            item.is_auto,
                            getSubData().liuchen,item.updateType
                        )
                    ) {
                        showCard(true)
                    }
                } else if (item.is_auto == 1) {
                    if (findViewById<NewJishiView>(R.id.newJishiView).updateStatus(
                            item.liuchenStatus,
                            item.is_auto,
                            getSubData().liuchen,item.updateType
                        )
                    ) {
                        showCard(true)
                    }
                }
                if (!util.isEmpty(item.liveUrl)) {
                    showCard(true)
                }

                // Background priority: the stage's attachImg, then the channel's backImg, then the
                // bundled default. The tag check skips reloading a url already shown.
                if (!util.isEmpty(liuchenStatus.attachImg)) {
                    if (findViewById<ImageView>(R.id.backImage).tag != liuchenStatus.attachImg) {
                        findViewById<ImageView>(R.id.backImage).tag = liuchenStatus.attachImg
                        GlideUtil.loadImage(this, liuchenStatus.attachImg, findViewById<ImageView>(R.id.backImage), false, R.drawable.chanage_back1)
                    }

                } else {
                    if (util.isEmpty(getSubData().backImg)) {
                        findViewById<ImageView>(R.id.backImage).setImageResource(R.drawable.chanage_back1)
                    } else if (findViewById<ImageView>(R.id.backImage).tag != getSubData().backImg) {
                        findViewById<ImageView>(R.id.backImage).tag = getSubData().backImg
                        GlideUtil.loadImage(this, getSubData().backImg, findViewById<ImageView>(R.id.backImage), false, R.drawable.chanage_back1)
                    }
                }
                startRtc()
                // The test reduces to a stage change, a change in who may talk, or saizhiAuto 1.
                // Only then are talk rights, best marks and forbidden flags recomputed for every
                // member.
                if ((liuchenchg || !liuchenchg && talkchg) || getSubData().saizhiAuto == 1) {
                    var mlist = getAdapter()?.getJoinmemberList() ?: arrayListOf()
                    for (m in mlist) {
                        if (liuchenchg && !isZhuchi()) {
                            m.talk = 0
                        }
                        if (canFayan(m.type.toString())) {
                            m.canTalk = 1
                        } else {
                            m.canTalk = 0
                        }
                        if (item.best_canyu != 0) {
                            if (item.best_canyu == m.type) {
                                m.is_best = 1
                            }
                        }
                        // A new stage that brings words clears every member's forbidden flag.
                        if (item.wordList.size > 0 && liuchenchg) {
                            m.is_forbidden = 0
                        }
                    }
                    getAdapter()?.notifyDataSetChanged()
                }
                if (isZhuchi()) {
                    findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setCanEnabled(true)
                } else {
                    // A non-zhuchi user still streaming when the stage changes is stopped and told
                    // so.
                    if (fuqiu.getInstance()?.isStreaming == true && liuchenchg) {
                        stopStreaming()
                        myToast("已切换流程自动停止发言")
                    }
                    if (canFayan(getPosition(AppApplication.userinfo.id))) {
                        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setCanEnabled(true)
                        if (liuchenchg || getSubData().saizhiAuto == 1) {
                            if (fuqiu.getInstance()?.isStreaming != true && liuchenStatus.is_anonymous == 0) {
                                myToast("轮到您发言了")
                                if (util.isEmpty(liuchenStatus.mp3)) {
                                    util.playFayan(this)
                                }
                            }
                        }
                        // && binds tighter than ||, so this reads: saizhiAuto 1, or (manual timing
                        // and isAutoOpenMai() 1). Publishing then starts only when long-press mode
                        // is off.
                        if (getSubData()
                                .saizhiAuto == 1 || getSubData().is_auto == 0 && isAutoOpenMai() == 1
                        ) {
                            if (isChanganMai() == 0) {
                                startStreaming()
                            }
                        }
                    } else {
                        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setCanEnabled(false)
                        if (fuqiu.getInstance()?.isStreaming == true) {
                            stopStreaming()
                        }
                    }
                }
                // The next button follows canTiaoguo for the user's current seats.
                if (canTiaoguo(getPosition(AppApplication.userinfo.id))) {
                    setShowNextBtn(true)
                } else {
                    setShowNextBtn(false)
                }
            }
            if (item.wordList.size > 0) {
                if (getPosition(AppApplication.userinfo.id) != "0") {
                    updateWord(item.wordList)
                }

            }
        } else if (item.status == 0) {
            if (getSubData().memberId == AppApplication.userinfo.id) {
                goModify()
            }

        } else {
            // Any other status (for example 1) starts RTC and shows the preparing toast.
            startRtc()
            myToast("正在准备状态")
        }
        getSubData().status = item.status
        fuqiu.getInstance()?.chanageData?.status = item.status
    }

    /**
     * Picks normalWord for type 0 and wodiWord for every other type. Only an entry whose position
     * equals the user's getPosition string is used, and nothing is shown when the word equals the
     * current title.
     */
    fun updateWord(wordList: ArrayList<WordList>) {

        for (item in wordList) {
            var word =
                (if (item.type == 0) item.normalWord else item.wodiWord).toString()
            if ((item.position.toString() == getPosition(AppApplication.userinfo.id)) && word != getSubData().title) {
                showWord(word)
                break
            }
        }
    }

    /**
     * Shows the word and stores it as the title, which stops updateWord from showing it again.
     */
    fun showWord(text: String) {
        findViewById<MyTextView>(R.id.wordBtn).visibility = View.VISIBLE
        findViewById<MyTextView>(R.id.wordBtn).text = text
        getSubData().title = text
        myToast("已更换新词")
    }

    // Comma separated seat types the member holds, or "" when none
    fun getPosition(id: Int): String {
        // Seat 0 is left out, so a member holding seats 0, 3 and 5 gives "3,5".
        var position = ""
        val iteratormember =
            getAdapter()?.getJoinmemberList()?.iterator()
        while (iteratormember?.hasNext() == true) {
            val member = iteratormember.next()
            if (member.memberId == id && member.type != 0) {
                if (position == "") {
                    position = member.type.toString()
                } else {
                    position += "," + member.type.toString()
                }
            }
        }
        return position
    }

    /**
     * mode 2 only resets the floating window, and canCome 1 does nothing. Otherwise the voice
     * button takes on the current streaming state, the delegate is installed, and RTC starts with
     * whether the user is in a seat.
     */
    fun startRtc(needPublish: Boolean = false) {
        if (getSubData().mode == 2 ) {
            fuqiu.getInstance()?.reset()
            return
        }
        Log.e(TAG , "startRtc11" )
        if (getSubData().canCome == 1) {
            return
        }
        if(fuqiu.getInstance()?.isStreaming == true){
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setStreaming(true)

        }else{
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setStreaming(false)
        }
        // Only onError goes through the weak reference; the other callbacks reach the activity's
        // views directly.
        var mWeakReference: WeakReference<PersonalChannelActivity> = WeakReference<PersonalChannelActivity>(this)
        fuqiu.getInstance()?.delegate = object : FuqiuDelegate {
            // In progress mode the bar shows the number, and 100 hides it. In the other mode a
            // spinner with the title shows until the number reaches 100.
            override fun onLoading(number: Int, title: String, isProgress: Boolean) {
                if (isProgress) {

                    findViewById<LoadingView>(R.id.loading2).setProgress(number, title)
                    if (number == 100) {
                        findViewById<LoadingView>(R.id.loading2).setVisibility(View.GONE)
                    } else {
                        findViewById<LoadingView>(R.id.loading2).setVisibility(View.VISIBLE)
                        findViewById<LoadingView>(R.id.loading2)?.reset()
                    }
                } else {
                    if (number == 100) {
                        findViewById<LoadingView>(R.id.loading2).setVisibility(View.GONE)
                    } else {
                        findViewById<LoadingView>(R.id.loading2)?.showLoading(title, 0f)
                    }
                }
            }

            override fun onError(err: Boolean, title: String) {
                val activity = mWeakReference.get() ?: return
                if (err) {
                    activity.myToast(title)
                    activity.setLoadingError(title)
                }
            }

            override fun onRtcJoined() {
                isJoin = true
            }

            // Shows or hides the connection-lost strip.
            override fun setLost(status: Boolean) {
                if (status) {
                    findViewById<LinearLayout>(R.id.netLost).setVisibility(View.VISIBLE)
                } else {
                    findViewById<LinearLayout>(R.id.netLost).setVisibility(View.GONE)
                }
            }

            // Passes the manual-stop flag back to the fuqiu instance when one exists.
            override fun setManualStopPublish(m: Boolean) {
                val fuqiu = fuqiu.getInstance()
                if (fuqiu != null) {
                    fuqiu.isManualStopPublish =m
                }
            }

            override fun setStreaming(streaming: Boolean) {
                if (streaming) {
                    findViewById<ZhiboButton>(R.id.voiceBtn).setStreaming(true)
                } else {
                    findViewById<ZhiboButton>(R.id.voiceBtn).setStreaming(false)
                }
            }

            // On leave the light toggle is set to tag "2" and the light3 image.
            override fun connectionLost(isLeave: Boolean) {
                if (isLeave ) {
                    val toggleBtn: ImageView = findViewById<ImageView>(R.id.lightImage)
                    toggleBtn.setTag("2")
                    toggleBtn.setImageResource(R.drawable.light3)
                }
            }
        }
        fuqiu.getInstance()?.startRtc(getSubData(), isXianshang(AppApplication.userinfo.id), needPublish)
    }


    /**
     * Uses card type 4 in this channel; the server message is shown on success whatever the
     * status.
     */
    fun showY(){

        Fuel.post("/useCard", listOf("type" to 4,
            "chanageId" to chanageId)).responseObject<res_general> { _, _, showY ->
            when (showY) {
                is Result.Success -> {

                    myToast(showY.value.msg)
                }
                is Result.Failure -> {
                    if (showY.error.localizedMessage?.contains("Unable to resolve host") == true){
                        myToast("网络可能断开了")
                    }else{
                        myToast("服务器开小差了")

                    }
                }
            }
        }

    }
    fun goModify(){

        // Channels with is_organize() 3 get no modify sheet.
        if (getSubData().is_organize() == 3){
            return
        }
        val inflater = LayoutInflater.from(this)
        val view:View = inflater.inflate(R.layout.change_saizhi, window.decorView as ViewGroup, false)
        val down: LinearLayout = view.findViewById(2131230955)
        val save: LinearLayout = view.findViewById(R.id.btn8)
        val btn9: LinearLayout = view.findViewById(R.id.btn9)
        val bigEnd: LinearLayout = view.findViewById(R.id.btn11)
        val saizhi: LinearLayout = view.findViewById(R.id.btn5)
        val saizhiRule: LinearLayout = view.findViewById(2131230957)
        val content: LinearLayout = view.findViewById(com.core.libs.R.id.content)
        val contentY: LinearLayout = view.findViewById(R.id.btn10)

        val yuyueDes: ConstraintLayout = view.findViewById(R.id.yuyueDes)
        val yuyueTime: MyTextView = view.findViewById(R.id.yuyueTime)
        val yuyueName: MyTextView = view.findViewById(R.id.yuyueName)
        val delete: ImageView = view.findViewById(R.id.delete)

        // The sheet is built before the buttons are wired, so each handler can dismiss it through
        // popModi.
        val modi: WeakReference<BottomSheetDialog?> = WeakReference(util.popBottomCustomView(this,view))
        popModi=modi
        popModi?.get()?.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.trans)

        // A booking that is still in the future is shown with a delete button instead of the booking entry
        if (!util.isEmpty(getSubData().plan_time) && !util.isEmpty(getSubData().yuyueTitle) && TimeUtil.calcTimeDis(getSubData().plan_time) < 0){
            contentY.visibility=View.GONE
            yuyueDes.visibility=View.VISIBLE
            yuyueTime.text= TimeUtil.getTimeFormatText(getSubData().plan_time)
            yuyueName.text= getSubData().yuyueTitle
            delete.setOnClickListener{
                util.popBottomView(this, listOf("是", "否"), DeleteBookingClickListener(this),"确定删除该预约吗?")

            }
        }else{
            contentY.visibility=View.VISIBLE
            yuyueDes.visibility=View.GONE
            contentY.setOnClickListener{

                popModi?.get()?.dismiss()
                val webIntent = Intent(this,
                    WebActivity::class.java).apply {
                    putExtra("type", "预约")

                    putExtra("chanageId", chanageId)

                }
                // The result comes back in the launcher registered in initData, which stores the
                // booking time and title.
                startActivity11.launch(webIntent)
            }
        }


        // isBigEnd stays 0 in this method, so every mode sent from these buttons is 0.
        var isBigEnd = 0

        saizhi.setOnClickListener{
            val intent = Intent(this@PersonalChannelActivity, WebActivity::class.java)

            intent.putExtra("type", "题目" ?: "")

            intent.putExtra("chanageId", getSubData().id ?: -1)
            intent.putExtra("onlySaizhi", 2)
            intent.putExtra("saizhiId", 1121)

            intent.putExtra("mode", isBigEnd)

            startActivityForResult(intent, 50)
            popModi?.get()?.dismiss()

        }

        // The buttons post changeSaizhiS with type codes 3, 11, 8 and 9 and then close the sheet.
        down.setOnClickListener{
            changeSaizhiS(3,isBigEnd)
            popModi?.get()?.dismiss()
        }
        bigEnd.setOnClickListener{

            changeSaizhiS(11,isBigEnd)
            popModi?.get()?.dismiss()
        }
        save.setOnClickListener{
            changeSaizhiS(8,isBigEnd)
            popModi?.get()?.dismiss()
        }
        btn9.setOnClickListener{
            changeSaizhiS(9,isBigEnd)
            popModi?.get()?.dismiss()
        }
        content.setOnClickListener{
            popModi?.get()?.dismiss()
        }
        saizhiRule.setOnClickListener {
            // The rules page gets a slim chanage copy that carries only the ids it needs, plus
            // quanziType.
            val intent = Intent(this@PersonalChannelActivity,WebActivity::class.java)
            intent.putExtra("onlySaizhi",1)
            val data = chanage().apply {
                id = getSubData().id
                isPersonal = getSubData().isPersonal
                saizhi_id = getSubData().saizhi_id
                subjectId = getSubData().subjectId
                templateId = getSubData().templateId
            }
            intent.putExtra("chanageData",data)
            intent.putExtra("type", "赛制" ?: "")
            intent.putExtra("quanziType", getSubData().quanziType ?: -1)

            startActivityForResult(intent, 50)
            this.popModi?.get()?.dismiss()
        }

    }


    /**
     * Buys a card for chooseMemberId for the given number of days. When the buyer is the current
     * user, tiefen becomes 1 and goJoin runs if a seat above 0 was chosen; the card sheet closes
     * on 200.
     */
    fun buyCard(day:Int){

        Fuel.post(UrlList.BUYCARD, listOf("type" to 6,
            "memberId" to chooseMemberId,
            "chanageId" to chanageId,
            "days" to day)).responseObject<res_general> { _, _, buyCard ->
            when (buyCard) {
                is Result.Success -> {
                    if (buyCard.value.status==200){
                        myToast("购买成功，可以去上坐了")
                        if (chooseMemberId == AppApplication.userinfo.id){
                            getSubData().tiefen = 1

                            if (getChooseType() >0){
                                goJoin()

                            }
                        }

                        popTiefenD?.get()?.dismiss()
                    }else{
                        myToast(buyCard.value.msg)
                    }
                }
                is Result.Failure -> {
                    if (buyCard.error.localizedMessage?.contains("Unable to resolve host") == true){
                        myToast("网络可能断开了")
                    }else{
                        myToast("服务器开小差了")

                    }
                }
            }
        }


    }




    /**
     * Sends a format change; only a non-200 status or a failure shows a message.
     */
    fun changeSaizhiS(type:Int, mode: Int){

        Fuel.post("/changeSaizhi", listOf("type" to type,
            "chanageId" to chanageId,
            "mode" to mode

        )).responseObject<res_general> { _, _, getSaizhi ->
            when (getSaizhi) {
                is Result.Success -> {


                    if (getSaizhi.value.status!=200){

                        myToast(getSaizhi.value.msg)
                    }
                }
                is Result.Failure -> {
                    if (getSaizhi.error.localizedMessage?.contains("Unable to resolve host") == true){
                        myToast("网络可能断开了")
                    }else{
                        myToast("服务器开小差了")

                    }
                }
            }
        }


    }


    /**
     * @tag 0 发言，1 开麦
     */
    fun startVoice(tag:Int){
        // Tag 0 is the speak button. A user in a seat is told why they cannot speak (the channel
        // has not started, or an explanation dialog); a user without a seat gets the seat list.
        // Both then sync the status. Tag 1 starts publishing and every other tag stops it.
        if (tag == 0){
            if (isXianshang(AppApplication.userinfo.id)){
                if (getSubData().status < 2){
                    myToast("需等必有角色全部到齐，点击顶部开始按钮才可开麦发言")
                }else{
                    AlertDialog.Builder(this).setTitle("为什么我不能发言？").setMessage(
                        "1，轮到您发言才可以发言，可以查看该流程名称下有注明该流程可发言人角色，若没有您的角色，可要求主持人点击计时器右上角设置可发言人\n2，若是您的可发言状态没有实时更新，点击麦克风可自动同步状态").setNegativeButton("取消",
                        CancelClickListener()
                    ).show()
                }

            }else{
                popMai()


            }
            syncS()

        }else if (tag == 1){
            startStreaming()

        }else{
            stopStreaming()
        }
    }

    /**
     * Adds mute, gift and back listeners after the base class listeners.
     */
    override fun initListener() {
        super.initListener()
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).jingyin.setOnClickListener { v -> onJingyinClick(this, v) }
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).gifts.setOnClickListener { v -> onGiftsClick(this, v) }
        findViewById<ImageView>(R.id.back).setOnClickListener { v -> onBackClick(this, v) }
    }

    private fun onGiftClick(v: View) {
        popGifts(null, adapter?.joinmemberList ?: ArrayList())
    }

    private fun onEmotionClick(v: View) {
        popEmotions()
    }
    private fun onFloatClick(v: View) {
        showFloat()
    }
    /**
     * A started, unfinished channel with a loaded id goes to the floating window. An unstarted or
     * finished channel leaves the socket room instead. The activity finishes in every case.
     */
    fun showFloat() {
        if (subData.status >= 1 && subData.is_finish == 0) {
            if (subData.id != 0) {
                isFloat = true
                // Inside this branch status is at least 1 and is_finish is 0. So status 1 gives
                // the preparing label, and anything higher gives the stage name or the in-progress
                // label when the name is null.
                val floatStatus = if (subData.status == 0) "未开始" else if (subData.status == 1) "准备中" else if (subData.status > 1 && subData.is_finish >= 1) "已结束" else if (subData.liuchenStatus?.name != null) subData.liuchenStatus!!.name else "进行中"
                fuqiu.getInstance()?.show(0, subData, floatStatus)
            }
        } else {
            SocketService.getInstance().leaveChanage(chanageId, 0)
        }

        finish()
    }
    /**
     * Back goes through showFloat. The method returns false for every key, so other keys keep
     * their default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            showFloat()
        }
        return false
    }

    fun finishDelete() {
        // -1 is Activity.RESULT_OK.
        setResult(-1)
        finish()
    }

    fun initCollData() {
        Fuel.get("${UrlList.CHANAGEMEMBER}/$chanageId").responseObject<res_chanagemember> { request, response, result ->
            result.success {
            }
            result.failure {
            }
        }
    }

    /**
     * Tool sheet. The index picks the action: 30 re-applies long-press mode, 2 opens the volume
     * sliders, 3 and 4 list voice effects and rooms, 5 the vote page, 6 the backpack, 7 and 8
     * random draws, and 9 flips is_fayan between 0 and 1.
     */
    fun popToolView() {
        val context = this
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.sub_detail_pop, window?.decorView as ViewGroup,false)
        layout.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            subData.positionList
            adapter = PopToolAdapter(context, isZhuchi(), true, false,isXianshang(AppApplication.userinfo.id),subData,object : OnItemClickListener{
                override fun onclick(text: String, index: Int) {
                    when(index){
                        30->{
                            // Applies the stored long-press preference to the voice button; 1
                            // turns long-press on.
                            this@PersonalChannelActivity.findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setLongPress(isChanganMai == 1)
                        }
                        2->{
                            popTool?.get()?.dismiss()
                            popSh()
                        }
                        3->{
                            //音效
                            popTool?.get()?.dismiss()
                            val soundList = listOf("关闭", "熊孩子", "萝莉", "大叔", "重金属", "感冒", "外语腔", "困兽", "肥宅", "强电流", "重机械", "空灵")
                            util.popBottomView(this@PersonalChannelActivity,soundList,object :OnItemClickListener{
                                override fun onclick(text: String, index: Int) {
                                }

                            })
                        }
                        4->{
                            //环境
                            popTool?.get()?.dismiss()
                            val environmentList = listOf("关闭", "KTV", "小房间", "大会堂", "低沉", "洪亮", "金属声", "磁性", "空灵", "录音棚", "悠扬")
                            util.popBottomView(this@PersonalChannelActivity,environmentList,object :OnItemClickListener{
                                override fun onclick(text: String, index: Int) {
                                }

                            })
                        }
                        5->{
                            popTool?.get()?.dismiss()
                            operateTool(3)
                        }
                        6->{
                            val intent = Intent(this@PersonalChannelActivity, WebActivity::class.java)
                            intent.putExtra("type","背包")
                            intent.putExtra("typeS",0)
                            // 40 equals REQUEST_CHANAGEBACKIMG, so the picked item is posted as
                            // the chat background in onActivityResult.
                            startActivityForResult(intent,40)
                        }
                        7->{
                            popTool?.get()?.dismiss()
                            // Index 7 draws a seat number and index 8 a role name through
                            // operateTool(tag).
                            operateTool(2)
                        }
                        8->{
                            popTool?.get()?.dismiss()
                            operateTool(1)
                        }
                        9->{
                            if(subData.is_fayan==0){
                                subData.is_fayan = 1
                            }else{
                                subData.is_fayan = 0
                            }

                        }
                    }
                }

            })
        }
        util.popBottomCustomView(this, layout).apply {
            popTool = WeakReference(this)
        }

    }


    /**
     * The memo button shows the role entry when quanziYouxi is 1. Otherwise it shows sound effects
     * for zhuchi users and is hidden for everyone else.
     */
    fun updateRole() {
        if (subData.quanziYouxi == 1) {
            findViewById<MyTextView>(R.id.memo1).text = "角色"
            findViewById<ImageView>(R.id.yinxiao).setImageResource(R.drawable.question)
            findViewById<LinearLayout>(R.id.memosL1).visibility = View.VISIBLE
        } else if (!isZhuchi()) {
            findViewById<LinearLayout>(R.id.memosL1).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.memosL1).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.memo1).text = "音效"
            findViewById<ImageView>(R.id.yinxiao).setImageResource(R.drawable.yinxiao)

        }
        // The timer is made visible first; each of the four saizhi_id checks below then hides it
        // and shows its own view instead, and any other id hides that view.
        findViewById<NewJishiView>(R.id.newJishiView).visibility = View.VISIBLE
        if (subData.saizhi_id == 2833) {
            findViewById<NewJishiView>(R.id.newJishiView).visibility = View.GONE
            findViewById<PaipaiView>(R.id.paipai).visibility = View.VISIBLE
            findViewById<PaipaiView>(R.id.paipai).initData(chanageId)
            findViewById<PaipaiView>(R.id.paipai).setListener(object : OnItemClick3Listener {
                override fun onclick(head: String, userId: Int, type: Int) {
                        operatePai(type, userId, head)

                }

            })

        } else {
            findViewById<PaipaiView>(R.id.paipai).visibility = View.GONE

        }
        if (subData.saizhi_id == 3446) {
            findViewById<NewJishiView>(R.id.newJishiView).visibility = View.GONE
            findViewById<QuickView>(R.id.quickView).visibility = View.VISIBLE
            findViewById<QuickView>(R.id.quickView).initData(
                chanageId,
                subData.des,
                isZhuchi(),
                object : OnItemStatusClickListener {
                    override fun onclick(status: Int) {
                        // Status 1 gives the audio back: RTC restarts when the channel is running
                        // and unfinished, and isRecord is cleared. Any other status resets the
                        // floating window with false, sets isRecord so onResume does not restart
                        // RTC, and marks the voice button not streaming.
                        if (status == 1) {
                            if (subData.status == 2 && subData.is_finish == 0) {
                                startRtc()
                            }
                            isRecord = false
                        }else{
                            fuqiu.getInstance()?.reset(false)
                            isRecord = true
                            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).setStreaming(false)
                        }
                    }

                })
            findViewById<QuickView>(R.id.quickView).setZhuchi(isZhuchi())
        } else {
            findViewById<QuickView>(R.id.quickView).visibility = View.GONE

        }
        if (subData.saizhi_id == 2834) {
            findViewById<NewJishiView>(R.id.newJishiView).visibility = View.GONE
            findViewById<PkView>(R.id.pkView).visibility = View.VISIBLE
            findViewById<PkView>(R.id.pkView).initData(chanageId)
            findViewById<PkView>(R.id.pkView).setListener(object : OnItemClick3Listener {
                override fun onclick(head: String, userId: Int, type: Int) {
                        operatePai(type, userId, head)

                }

            })

        } else {
            findViewById<PkView>(R.id.pkView).visibility = View.GONE

        }
        if (subData.saizhi_id == 3496) {
            findViewById<NewJishiView>(R.id.newJishiView).visibility = View.GONE
            findViewById<CpView>(R.id.cpView).visibility = View.VISIBLE
            findViewById<CpView>(R.id.cpView).initData(chanageId)
            findViewById<CpView>(R.id.cpView).setListener(object : OnItemClick3Listener {
                override fun onclick(head: String, userId: Int, type: Int) {
                        operatePai(type, userId, head)

                }

            })

        } else {
            findViewById<CpView>(R.id.cpView).visibility = View.GONE

        }


    }

    /**
     * Type 0 lets a zhuchi pick a player by nickname index, and that member is put in the slot
     * given by userId. Type 1 lets a zhuchi confirm removing the player; others open the profile
     * page. Type 2 opens gifts for that user.
     */
    fun operatePai(type: Int, userId: Int, head: String) {
        when (type) {
            0 -> {
                if (isZhuchi()) {
                    var list1 = ArrayList<String>()
                    for (temp in adapter?.joinmemberList ?: ArrayList()) {
                        list1.add(temp.nickname)
                    }
                    val type1 = userId
                    util.popBottomView(this@PersonalChannelActivity, list1, object : OnItemClickListener {
                        override fun onclick(text: String, indexS: Int) {
                            operatePaipai(1, (adapter?.joinmemberList ?: ArrayList())[indexS].memberId,chanageId, type1)
                        }
                    }, "选择上拍玩家？")
                } else {
                    myToast("只有主持人可以安排上位哦")
                }

            }
            1 -> {
                if (isZhuchi()) {
                    util.popBottomView(
                        this@PersonalChannelActivity,
                        listOf("是", "否"),
                        object : OnItemClickListener {
                            override fun onclick(text: String, indexS: Int) {
                                if (text == "是") {
                                    operatePaipai(0, userId,chanageId)

                                }
                            }
                        },
                        "确定下拍该玩家？"
                    )

                } else {
                    val intent = Intent(
                        this@PersonalChannelActivity,
                        MemberCenterActivity::class.java
                    );
                    intent.putExtra("memberId", userId);
                    startActivity(intent);
                }
            }
            2 -> {
                val user = userinfo()
                user.id = userId
                user.head = head
                popGifts(user)
            }
        }
    }


    fun popHead(item: chanagemember, view: View) {
            // The management menu appears only for a zhuchi in a saizhiCaiyong 3 channel that is
            // not finished, and only for seats other than 0; every other tap opens the profile
            // sheet.
            if(subData.saizhiCaiyong == 3&& isZhuchi()&&subData.is_finish==0&& item.type!=0){
                var list =  ArrayList<String>()

                list.add("个人资料")
                list.add("角色介绍")
                val roles = java.util.ArrayList<keyvalues>()
                var roleNames = arrayListOf<String>()
                // Collect the roles not yet taken by a joined member, each name once
                subData.positionList.forEach { position ->
                    var status = false
                    joinmemberList.forEach {
                        if(it.type == position.position) status = true
                    }
                    roles.forEach {
                        if(it.key == position.roleName) status = true
                    }
                    if(!status){
                        roleNames.add(position.roleName)
                        roles.add(keyvalues(position.roleName,position.position))
                    }

                }
                // The reassign entry is added only when at least one free role was found.
                if(roles.size > 0) list.add("重新分配角色")
                list.add(if (item.show_name == 1)"隐藏角色"else"显示角色" )
                list.add(if (item.taotai == 1) "取消淘汰" else "淘汰")

                if(!util.isEmpty(subData.tags)) list.add("设置状态")
                list.add("私聊")
                val positionLocalData = IntArray(2)
                view.getLocationOnScreen(positionLocalData)
                var x = positionLocalData[0]
                val y = positionLocalData[1]
                // direc is false when the space above the view (y) exceeds the space below. For
                // example, on a 2000 px screen a view at y 1500 with height 100 has 400 px below,
                // so direc is false. right is true when more space lies to the left.
                val direc = if(y>ScreenUtil.getScreenHeightPx(this@PersonalChannelActivity)-y-view.height) false else true
                val right =x>ScreenUtil.getScreenWidthPx(this@PersonalChannelActivity)-x-view.width
                val contentView =
                    popupView(context = this, isTop = direc,isRight = right)
                list.forEachIndexed { index, s ->
                    val tv = TextView(this@PersonalChannelActivity)
                    tv.text = s
                    tv.gravity = Gravity.CENTER
                    tv.setTextColor(getColor(R.color.mainBlack))
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dp2px(45, this@PersonalChannelActivity),
                        0F
                    )
                    tv.layoutParams = layoutParams
                    tv.setOnClickListener {
                        mCirclePop?.dismiss()
                        if (list[index] == "个人资料") {
                            clickHead(item)
                        } else if (list[index] == "角色介绍") {
                            val role = getRole(item.memberId)
                            util.popDialog(this@PersonalChannelActivity,"角色介绍",role.roleDes)
                        } else if(list[index] == "重新分配角色"){
                            util.popBottomView(this,roleNames,  RoleAssignListener(this,item,roles))
                        } else if(list[index] == "隐藏角色"||list[index] == "显示角色"){
                            // The status sent is the inverse of the current flag: 1 when the name
                            // is not shown now, else 0. The taotai toggle below works the same
                            // way.
                            Fuel.post(
                                UrlList.CHANAGE+"/tool/"+subData.id, listOf("type" to "showName","memberId" to item.memberId,"status" to if (item.show_name != 1) 1 else 0)
                            ).response(object : ResponseDeserializable<Any> {
                                override fun deserialize(reader: Reader): Any? {
                                    return Gson().fromJson(
                                        reader, object : com.google.gson.reflect.TypeToken<Any>() {}.type
                                    )
                                }
                            }, ShowNameResultHandler)
                        }else if(list[index] == "取消淘汰"||list[index] == "淘汰"){
                            Fuel.post(
                                UrlList.CHANAGE+"/tool/"+subData.id, listOf("type" to "taotai","memberId" to item.memberId,"status" to if (item.taotai != 1) 1 else 0)
                            ).response(object : ResponseDeserializable<Any> {
                                override fun deserialize(reader: Reader): Any? {
                                    return Gson().fromJson(
                                        reader, object : com.google.gson.reflect.TypeToken<Any>() {}.type
                                    )
                                }
                            }, TaotaiResultHandler)
                        }else if(list[index] == "设置状态"){
                            // chooseId must be set before popStatus, since its tag callback reads
                            // it through getChooseId().
                            chooseId = item.id
                            popStatus(item.tags)
                        }else if(list[index] == "私聊"){
                            var intent = Intent(this,SessionActivity::class.java)
                            intent.putExtra("chatWith",item.memberId)
                            startActivity(intent)
                        }

                    }
                    contentView?.addSubview(tv)
                }
                // The two popup styles differ only in animation and the vertical gravity passed to
                // showAtAnchorView (1 or 2), chosen from direc.
                if(!direc){
                    mCirclePop =  EasyPopup.create()
                        .setContentView(contentView)
                        .setAnimationStyle(R.style.RightBottomPopAnim)
                        //是否允许点击PopupWindow之外的地方消失
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        //控制弹窗背景的暗度，取值范围 0.0f-1.0f
                        .setDimValue(0.3f)
                        .apply()
                        mCirclePop?.showAtAnchorView(view, 1, 0, 0, 0)
                }else{
                    mCirclePop =  EasyPopup.create()
                        .setContentView(contentView)
                        .setAnimationStyle(R.style.RightTop2PopAnim)
                        //是否允许点击PopupWindow之外的地方消失
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        //控制弹窗背景的暗度，取值范围 0.0f-1.0f
                        .setDimValue(0.3f)
                        .apply()
                        mCirclePop?.showAtAnchorView(view, 2, 0, 0, 0)
                }


            }else{
                clickHead(item)
            }
    }
    /**
     * Three volume sliders, each with a range of 0 to 100 and starting at 100. A reused view is
     * detached from its old parent first, because a view can only have one parent.
     */
    fun popSh() {
        if (bottomSheetView11 == null) {
            bottomSheetView11 = LayoutInflater.from(this)
                .inflate(R.layout.chanage_voice, window.decorView as ViewGroup, false)
            val slider = bottomSheetView11!!.findViewById<SeekBar>(R.id.slider1)
            val slider1 = bottomSheetView11!!.findViewById<SeekBar>(R.id.slider2)
            val slider2 = bottomSheetView11!!.findViewById<SeekBar>(R.id.slider3)
            slider.max = 100
            slider.progress = 100
            slider.setOnSeekBarChangeListener(VoiceBarListener())
            slider1.max = 100
            slider1.progress = 100
            slider1.setOnSeekBarChangeListener(VoiceBar1Listener())
            slider2.max = 100
            slider2.progress = 100
            slider2.setOnSeekBarChangeListener(VoiceBar2Listener())
        } else {
            (bottomSheetView11!!.parent as ViewGroup).removeView(bottomSheetView11)
        }
        val bottom = util.popBottomCustomView(this, bottomSheetView11!!)
        popTool = WeakReference(bottom)
    }

    /**
     * Runs once the member data is ready and the activity is alive. It wires the tool button,
     * refreshes the timer and online list, applies the status and joins the socket room. Last, it
     * may seat a booked user automatically.
     */
    override fun finfishCollection(){
        if(!isDestroyed&&!isFinishing){
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).toolB.setOnClickListener {
                popToolView()
            }
            if(isZhuchi()){
                if(findViewById<NewJishiView>(R.id.newJishiView).updateStatus(subData.liuchenStatus,subData.is_auto,subData.liuchen)){
                    showCard(true)
                }
            }
            findViewById<onlineList>(R.id.recy).setZhuchi(isZhuchi())
            findViewById<onlineList>(R.id.recy).setPersonal(true)
            updateRole()
            findViewById<NewJishiView>(R.id.newJishiView).setZhuchi(isZhuchi())
            chanageStatusNew(subData)
            SocketService.getInstance().joinChanage(
                id = chanageId, parentId = 0, ke = 0
            )
            findViewById<LoadingView>(R.id.loading1).visibility = View.GONE
            // A booked user (is_baoming above 0) who has no seat before the start is seated once
            // plan_time has passed, at the first free position for canyu_type, or 0 when none is
            // free. The result is only logged.
            if(subData.status  < 2 && subData.is_baoming > 0 && !isXianshang(AppApplication.userinfo.id)){
                val curDate =  Date()
                val startDate = TimeUtil.stringtoDate(subData.plan_time)
                if(curDate.compareTo(startDate)>=0){
                    Fuel.post(
                        UrlList.JOINCHANAGE, listOf("chanageId" to chanageId,"memberId" to AppApplication.userinfo.id,"type" to maiPosition(subData.canyu_type))
                    ).response(object : ResponseDeserializable<res_general> {
                        override fun deserialize(reader: Reader): res_general? {
                            return Gson().fromJson(
                                reader, object : com.google.gson.reflect.TypeToken<res_general>() {}.type
                            )
                        }
                    }) { request: Request, response: Response, result: Result<res_general, FuelError> ->
                        result.success {
                            LogUtils.e(it)
                        }
                        result.failure {
                            LogUtils.e(it)
                        }
                    }
                }

            }

        }
    }

    /**
     * Gift dialog for a chosen user, or for the seated list when userinfo is null.
     */
    fun popGifts(userinfo: userinfo?,list:ArrayList<chanagemember> = arrayListOf()) {
        val giftViewFragment = giftViewFragment(this, chanageId = chanageId,userinfo=userinfo,memberLlist = list)
        giftViewFragment.show(super.getSupportFragmentManager(), "dialog")
    }

    fun popEmotions() {
        val giftViewFragment = emotionViewFragment(this, chanageId = chanageId)
        giftViewFragment.show(super.getSupportFragmentManager(), "dialog")
    }



    /**
     * 编辑tag
     * @param tag String?
     */
    fun popStatus(tag: String?) {
        // The tag options are split from the channel's comma list, and the member's current tags
        // are preselected. Every tap posts the whole selection for chooseId.
        val inflater = LayoutInflater.from(this)
        val viewGroup = window.decorView as ViewGroup
        val inflate1 = inflater.inflate(R.layout.pop_tag, viewGroup, false)
        val tagList = inflate1.findViewById<TagList>(R.id.tags)
        val tags: List<String> = ArrayList(getSubData().tags.split(","))
        tagList.showTag(tags)

        if (tag != null && tag != "") {
            tagList.selectKeyword = ArrayList(tag.split(","))
        }
        tagList.setOnClickListener(object : TagList.ItemClickListener {
            override fun onClick(
                currentSelectedkeywords: String,
                allSelectedKeywords: List<String>
            ) {
                postTag(getChanageId(), tagList.selectKeyword.joinToString(","), getChooseId())
            }

        })
        util.popBottomCustomView(this, inflate1 )

    }

    /**
     * Stores the comma-joined tags for the member row; the reply is ignored.
     */
    fun postTag(chanageId: Int, tags: String, chanageMemberId: Int) {
        Fuel.post(
            "/addTag",
            arrayListOf(
                "chanageId" to chanageId,
                "tags" to tags,
                "chanageMemberId" to chanageMemberId
            )
        )
            .response(object : ResponseDeserializable<CommonData<String>> {
                override fun deserialize(reader: Reader): CommonData<String>? {
                    return Gson().fromJson(reader, object : TypeToken<CommonData<String>>() {}.type)
                }

            }) { _, _, _ ->
            }
    }

    //成员资料弹窗
    fun clickHead(item: chanagemember) {
        // Profile sheet for a member. Rating is offered for others only, score sections appear
        // only when their value is above 0, and the kick, mute, leave and anonymous buttons depend
        // on ownership and seating. It ends with syncS.
        val inflater = LayoutInflater.from(this)
        val viewGroup = window.decorView as ViewGroup
        val inflate1 = inflater.inflate(R.layout.check_person, viewGroup, false)
        val head = inflate1.findViewById<Head>(R.id.head)
        val nickName = inflate1.findViewById<NickName>(R.id.nickname)
        val brief = inflate1.findViewById<MyTextView>(R.id.brief)
        val nimingButton = inflate1.findViewById<Button>(R.id.niming)
        val letoutButton = inflate1.findViewById<Button>(R.id.letout)
        val jinmaiButton = inflate1.findViewById<Button>(R.id.jinmai)
        val voteButton = inflate1.findViewById<Button>(R.id.vote)
        val giftButton = inflate1.findViewById<ImageView>(R.id.gift)

        //评价
        val pingjiaLayout = inflate1.findViewById<LinearLayout>(R.id.pingjia)
        //好感度
        val haoganLayout = inflate1.findViewById<LinearLayout>(R.id.haogan)
        //人格
        val characterLayout = inflate1.findViewById<LinearLayout>(R.id.character)
        //好感btn
        val haoganBtnLayout = inflate1.findViewById<MyTextView>(R.id.haoganBtn)
        //好感text
        val haoganTextLayout = inflate1.findViewById<MyTextView>(R.id.haoganText)
        //人格Btn
        val rengeBtnLayout = inflate1.findViewById<MyTextView>(R.id.rengeBtn)
        //人格
        val rengeTextLayout = inflate1.findViewById<MyTextView>(R.id.rengeText)
        // The private chat card is wired only for other members.
        if (item.memberId != AppApplication.userinfo.id) {
            val card = inflate1.findViewById<LinearLayout>(R.id.card)
            card.setOnClickListener {
                val intent = Intent(this, SessionActivity::class.java)
                intent.putExtra("chatWith", item.memberId)
                startActivity(intent)
            }
        }
        //评位
        val pingwei  = inflate1.findViewById<LinearLayout>(R.id.pingwei1)
        val pingweiBtnLayout = inflate1.findViewById<MyTextView>(R.id.pingweiBtn)
        val pingweiTextLayout = inflate1.findViewById<MyTextView>(R.id.pingweiText)
        //领导力
        val leader  = inflate1.findViewById<LinearLayout>(R.id.leaderLayout)
        val leaderBtnLayout = inflate1.findViewById<MyTextView>(R.id.leaderBtn)
        val leaderTextLayout = inflate1.findViewById<MyTextView>(R.id.leaderText)

        if (item.memberId == AppApplication.userinfo.id) {
            pingjiaLayout.visibility = View.GONE

        } else {

            pingjiaLayout.visibility = View.VISIBLE
            pingjiaLayout.setOnClickListener {
                val personalChannel = PopDafenFragment(item.memberId)
                personalChannel.show(supportFragmentManager, "dialog")
            }
        }

        //评位
        if (item.scores_pingwei > 0F) {
            // For example, scores_pingwei 4.5 from 12 raters shows "4.5分" and "12人评价".
            pingweiBtnLayout.text = item.scores_pingwei.toString() + "分"
            pingweiTextLayout.text = item.scoresPingweiNum.toString() + "人评价"
            pingwei.visibility = View.VISIBLE
        } else {
            pingwei.visibility = View.GONE
        }
        //领导力
        if (item.scores_leader > 0F) {
            leaderBtnLayout.text = item.scores_leader.toString() + "分"
            leaderTextLayout.text = item.scoresLeaderNum.toString() + "人评价"
            leader.visibility = View.VISIBLE
        } else {
            leader.visibility = View.GONE
        }


        if (item.scores > 0F) {
            haoganBtnLayout.text = item.scores.toString() + "好感"
            haoganTextLayout.text = item.scoresNum.toString() + "人评价"
            //评价
            haoganLayout.visibility = View.VISIBLE
        } else {
            haoganLayout.visibility = View.GONE
        }
        if(!util.isEmpty(item.character)){
            characterLayout.visibility = View.VISIBLE
            rengeTextLayout.text = item.characterNum.toString()+"人认可"
            rengeBtnLayout.text = item.character.toString()

        }else{
            characterLayout.visibility = View.GONE
        }


        letoutButton.visibility = View.GONE
        jinmaiButton.visibility = View.GONE

        //自己是麦主
        if (getSubData().memberId == AppApplication.userinfo.id) {
            voteButton.visibility = View.VISIBLE
            //不能踢麦主自己
            if (item.memberId == getSubData().memberId) {
                voteButton.visibility = View.GONE
            }

            voteButton.text = "踢它下麦"

            voteButton.setOnClickListener {
                popHead?.get()?.dismiss()
                Fuel.post(
                    UrlList.JOINCHANAGE,
                    listOf(
                        "chanageId" to chanageId,
                        "type" to if (item.type == 0 && isZhuchi()) {
                            1
                        } else {
                            0
                        },
                        "tiren" to 1,
                        "typeS" to 0,
                        "memberId" to item.memberId,
                        "memberType" to item.type,
                        "category" to 0
                    )
                ).response(
                    object : ResponseDeserializable<CommonData<String>> {
                        override fun deserialize(reader: Reader): CommonData<String>? {
                            return Gson().fromJson(
                                reader,
                                object : TypeToken<CommonData<String>?>() {}.type
                            )
                        }
                    })
                { _, _, _ ->
                }
            }


        } else {
            voteButton.visibility = View.GONE


        }
        /**
         * 送礼物
         */
        giftButton.setOnClickListener {
            popHead?.get()?.dismiss()
            val creceiver = userinfo()
            creceiver.id = item.memberId
            creceiver.head = item.head

            popGifts(creceiver)
        }

        // Anonymous members are shown with no member id, an empty head and a fixed name.
        if (item.is_secret == 1) {
            head.memberId = 0

            head.setData("")
            head.cornerId = ""
            nickName.setText("匿名", 0, 0, 0)
        } else {
            head.memberId = item.memberId
            head.cornerId = item.cornerId
            head.setData(item.head)
            nickName.setText(item.nickname, item.level, item.role, item.membership)
        }
        if (item.memberId == AppApplication.userinfo.id) {
            nimingButton.visibility = View.VISIBLE
            // The anonymous toggle sends 1 when the user is not anonymous now, else 0.
            if (isNiming()) {

                nimingButton.text = "取消匿名"
            } else {
                nimingButton.text = "匿名"

            }
            nimingButton.setOnClickListener {
                Fuel.post(
                    UrlList.CHANAGE + "/tool/" + getSubData().id,
                    listOf(
                        "type" to "niming",
                        "memberId" to item.memberId,
                        "status" to if (!isNiming()) {
                            1
                        } else {
                            0
                        }

                    )
                ).response(object : ResponseDeserializable<CommonData2> {
                    override fun deserialize(reader: Reader): CommonData2? {
                        return Gson().fromJson(
                            reader,
                            object : TypeToken<CommonData2>(

                            ) {
                            }.type
                        )
                    }


                }) { _, _, _ ->
                }
            }
        } else {
            nimingButton.visibility = View.GONE
        }

        brief.text = item.brief
        //成员在线上且type>0
        if (isXianshang(item.memberId) && item.type > 0) {
            if (item.memberId == AppApplication.userinfo.id) {
                letoutButton.visibility = View.VISIBLE

            }
            //自己是麦主
            if (getSubData().memberId == AppApplication.userinfo.id) {
                letoutButton.visibility = View.VISIBLE
                jinmaiButton.visibility = View.VISIBLE
                jinmaiButton.text = if (isInJinmai(item.memberId)) {
                    "取消禁麦"
                } else {
                    "禁麦"
                }

            }
        }
        /**
         * 离开麦序
         */
        letoutButton.setOnClickListener {

            popHead?.get()?.dismiss()
            Fuel.post(
                UrlList.JOINCHANAGE,
                listOf(
                    "chanageId" to chanageId,
                    "type" to if (item.type == 0 && isZhuchi()) {
                        1
                    } else {
                        0
                    },
                    "typeS" to 0,
                    "memberId" to item.memberId,
                    "memberType" to item.type,
                    "category" to 0
                )
            ).response(
                object :
                    ResponseDeserializable<CommonData<chanage>> {
                    override fun deserialize(reader: Reader): CommonData<chanage>? {
                        return Gson().fromJson(
                            reader,
                            object : TypeToken<CommonData<chanage>?>() {}.type
                        )
                    }
                })
            { _, _, _ ->
            }
        }
        /**
         * 禁麦
         */
        jinmaiButton.setOnClickListener {

            clickHeadJinmai(item, it)

        }


        val bottomSheet: BottomSheetDialog = util.popBottomCustomView(this, inflate1)
        popHead = WeakReference(bottomSheet)
        val window =bottomSheet.window
        val bottomSheet1: View? = window?.findViewById(R.id.design_bottom_sheet)
        bottomSheet1?.setBackgroundResource(R.color.trans)

        // Status is synced every time the sheet opens.
        syncS()
    }


        /**
         * Vote page with the channel's role and position lists.
         */
        fun showToupiao(){
        var intent = Intent(this, WebActivity::class.java)
        intent.putExtra("type", "投票")
        intent.putExtra("chanageId", chanageId)
        intent.putParcelableArrayListExtra("roleList", subData.roleList)
        intent.putParcelableArrayListExtra("positionList", subData.positionList)
        startActivity(intent)
    }

    /**
     * Checks run in order: muted (the message depends on saizhiAuto), eliminated, and in qiangmai
     * a mic held by another seat. Only when all pass does publishing start.
     */
    fun startStreaming(){
        if(isInJinmai(AppApplication.getUserinfo().id)){
            if(subData.saizhiAuto == 1){
                myToast("您被淘汰了")
            }else{
                myToast("您被禁麦了")
            }
            return
        }
        if(isTaotai(AppApplication.getUserinfo().id)){
            myToast("您被淘汰了")
            return
        }
        // The elvis operator binds tighter than >, so a null stage counts as 0. With qiangmai on,
        // a non-zhuchi user in a seat is refused while mai_type is not 0, for example seat 4
        // holding the mic.
        if(subData.liuchenStatus?.is_qiangmai ?: 0 > 0 && !isZhuchi() && isXianshang(AppApplication.getUserinfo().id) && subData.mai_type != 0) {
            myToast("目前"+subData.mai_type +"号占用着麦位")
            return
        }
        fuqiu.getInstance()?.startPublish()
    }

    fun stopStreaming(){
        fuqiu.getInstance()?.stopPublish()
    }


    /**
     * Rejoins the socket room first when the user's seat is marked out. On errcode 0, any out flag
     * that is not 0 is flipped through 1 - isOut, so 1 becomes 0.
     */
    fun qiangmai(status:Int, restart:Int = 0){
        val joinmemberList = adapter?.joinmemberList ?: ArrayList()
        joinmemberList.forEach {
            if(it.memberId == AppApplication.getUserinfo().id && it.isOut() == 1){
                SocketService.getInstance().joinChanage(chanageId, 0)
            }
        }

        Fuel.post(UrlList.CHANAGE + "/mai/"+chanageId, listOf("status" to status))
            .responseObject { _, _, result: Result<res_general, FuelError> ->

            result.success {
                if(it.errcode == 0){
                    myToast(it.errmsg)
                    myWeakHandler.post {
                        val memberList = adapter?.joinmemberList ?: ArrayList()
                        memberList.forEach {member ->
                            if(member.memberId == AppApplication.getUserinfo().id){
                                if(member.isOut() != it.errcode){
                                    member.isOut = (1 - member.isOut()) as Integer
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }else {
                    myToast(it.errmsg)
                }
            }

            result.failure {
                // A restart call reports failure as a tip instead of a toast.
                if(restart > 0){
                    util.showTip(it.message ?: "", 0)
                }else {
                    myToast(it.message ?: "")
                }

            }
        }
    }


    //修改标题
    fun modifyT(){
        // The dialog reference is captured so the success callback can cancel it; empty text is
        // refused before any request.
        var dialog : AlertDialog? = null
        dialog = util.popPass(this, "", subData.chanage_title, "修改", object : OnPassClickListener {
            override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
                if(util.isEmpty(text)){
                    util.showTip("内容不为空")
                    return
                }
                loadingB.get()?.setLoading(true)
                Fuel.post("/changeTitle", listOf("text" to text, "chanageId" to chanageId))
                        .responseObject<res_general> { _, _, result ->
                            result.success {
                                myToast(it.errmsg)

                                loadingB.get()?.setLoading(false)
                                dialog?.cancel()
                            }
                            result.failure {
                                myToast(it.message ?: "")
                                loadingB.get()?.setLoading(false)
                            }
                        }
            }
        })

    }

    //阵营信息弹窗
    fun popDuizhan(){
        // Camp sheet listing roles that at least one seated member holds, each with its member
        // count in renshu. With no such role a toast is shown and no sheet opens.
        var view = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop, window?.decorView as ViewGroup, false)
        view.findViewById<RecyclerView>(R.id.recyclerview).apply {
            setBackgroundColor(getColor(R.color.black0))
            layoutManager = LinearLayoutManager(this@PersonalChannelActivity)
            val params = layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = 0
            layoutParams = params
            var arr = ArrayList<SaizhiRole>()
            subData.roleList.forEach {
                var i = 0
                this@PersonalChannelActivity.adapter?.joinmemberList?.forEach {f->
                    if(it.id == f.roleId && it.id != 0){
                        i+=1
                    }
                }
                if(i>0){
                    it.renshu = i
                    arr.add(it)
                }

            }
            if(arr.size == 0){
                myToast("暂无对局信息")
                return
            }
            // The text starts with the user's role description, when there is one.
            var text = getRole(AppApplication.getUserinfo().id)?.roleDes
            // For this format, player numbers are each seat's index in xuhao plus one. For
            // example, xuhao "4,1,3" makes seat 3 player 3 and seat 4 player 1. The user's role
            // decides which players' numbers are added to the text.
            if(subData?.saizhi_id == 2743){
                val rs = subData?.xuhao?.split(",")
                val joinmemberList = this@PersonalChannelActivity.adapter?.joinmemberList ?: ArrayList()
                joinmemberList.forEach {
                    if(it.memberId == AppApplication.getUserinfo().id) {
                        when(it.roleName){
                            "先知" -> {
                                val s = ArrayList<String>()
                                val b = ArrayList<String>()
                                joinmemberList.forEach {l ->
                                    if(l.groupName == "红方"){
                                        if(l.roleName == "隐王"){
                                            rs?.forEachIndexed { index, ss -> if(ss == l.type.toString()) b.add((index+1).toString())}
                                        }else{
                                            rs?.forEachIndexed { index, ss -> if(ss == l.type.toString()) s.add((index+1).toString())}
                                        }
                                    }else if(l.groupName == "蓝方"){
                                        rs?.forEachIndexed { index, ss -> if(ss == l.type.toString()) b.add((index+1).toString())}
                                    }
                                }
                                if(!util.isEmpty(text)){
                                    text+="\n红方:${s.joinToString(",")}号玩家 蓝方:${b.joinToString(",")}号玩家"
                                }else {
                                    text="红方:${s.joinToString(",")}号玩家 蓝方:${b.joinToString(",")}号玩家"
                                }
                            }
                            "骑士" -> {
                                val s = ArrayList<String>()
                                joinmemberList.forEach {l ->
                                    if(l.roleName == "先知" || l.roleName == "假先知" ){
                                        rs?.forEachIndexed { index, ss -> if(ss == l.type.toString()) s.add((index+1).toString())}
                                    }
                                }
                                if(!util.isEmpty(text)){
                                    text+="\n${s.joinToString(",")}号玩家，一个是真先知，一个是假先知"
                                }else {
                                    text="${s.joinToString(",")}号玩家，一个是真先知，一个是假先知"
                                }
                            }
                            "假先知", "刺客", "隐王", "明妖" -> {
                                val s = ArrayList<String>()
                                joinmemberList.forEach {l ->
                                    if(l.roleName == "刺客" || l.roleName == "假先知" || l.roleName == "隐王" || l.roleName == "明妖"){
                                        rs?.forEachIndexed { index, ss -> if(ss == l.type.toString()) s.add((index+1).toString())}
                                    }
                                }
                                if(!util.isEmpty(text)){
                                    text+="\n${s.joinToString(",")}号玩家，属于红方阵营"
                                }else {
                                    text="${s.joinToString(",")}号玩家，属于红方阵营"
                                }
                            }
                        }
                    }
                }
            }
            val myroleName = getRole(AppApplication.getUserinfo().id)?.roleName

            adapter = PopDuizhanAdapter(context, arr, text,myroleName)
        }
        util.popBottomCustomView(this, view).apply {
            WeakReference(this).get()?.window?.findViewById<View?>(R.id.design_bottom_sheet)?.apply {
                setBackgroundResource(R.color.trans)
            }
        }
    }


    /**
     * Builds the screen once data has loaded. It stops when the activity is finishing or
     * destroyed.
     */
    fun initMainView() {
        if (isDestroyed || isFinishing) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        // initMainView is reached from a network callback that can arrive after state has been
        // saved; commitAllowingStateLoss does not throw there, where commit would.
        transaction?.replace(R.id.main, chatFragment)?.commitAllowingStateLoss()

        findViewById<MyTextView>(R.id.fangjian).text = "房间ID:" + subData.id
        findViewById<MyTextView>(R.id.titles).text = subData.chanage_title

        // Only the channel owner gets the editable title, and the modify button appears unless
        // is_organize is 3.
        if (subData.memberId == AppApplication.userinfo.id) {
            findViewById<ImageView>(R.id.titleUrl).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.titleD).setOnClickListener {
                modifyT()
            }


            if (subData.is_organize == 3) {
                findViewById<LinearLayout>(R.id.modifyBtn).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.modifyBtn).visibility = View.VISIBLE
            }

        } else {
            findViewById<ImageView>(R.id.titleUrl).visibility = View.GONE
        }
        val activity = this
        findViewById<LinearLayout>(R.id.modifyBtn).setOnClickListener {
            goModify()
        }

        val linearLayoutManager = GridLayoutManager(activity, 2)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.memberList).layoutManager =
            linearLayoutManager


        // A seat tap syncs the status and opens the join or invite popup; a member tap opens
        // popHead.
        adapter = ChanageMemberAdapter(activity,
            this,
            joinmemberList, object : OnItemClickViewListener {
                override fun onclick(text: String, which: Int, v: View) {
                    syncS()
                    showJoin(which, v)
                }

            }, object : OnItemClickListenerChanage {
                override fun onClickMemo(which: Int) {
                }

                override fun onclick(member: chanagemember, view: View) {
                    popHead(member, view);
                }

            })
        updateDui()
        findViewById<LinearLayout>(R.id.duizhan).setOnClickListener {
            popDuizhan()
        }
        findViewById<LinearLayout>(R.id.memosL1).setOnClickListener {
            if (subData.quanziYouxi == 1) {
                popRole()
            } else {
                if (isZhuchi()) {
                    // Sound effects are refused until the channel has started (status 2 or more).
                    if(subData.status<2){
                        myToast("尚未开始")
                        return@setOnClickListener
                    }
                    val activity = this
                    val inflater = LayoutInflater.from(activity)
                    val viewParent = window.decorView as ViewGroup
                    val containerView =
                        inflater.inflate(R.layout.sub_detail_pop, viewParent, false)!!
                    val recyclerView = containerView.findViewById<View>(R.id.recyclerView) as RecyclerView
                    recyclerView.layoutManager = GridLayoutManager(this, 3)
                    val marginLayoutParams = recyclerView.layoutParams as FrameLayout.LayoutParams
                    marginLayoutParams.topMargin = dp2px(15, this)
                    recyclerView.layoutParams = marginLayoutParams

                    // 26 entries, each a label with a key string in the fourth argument, handed to
                    // PopItemClickListener.
                    val list = listOf(
                        keyvalues(
                            "综艺笑声",
                            0,
                            0,
                            "zongyixiaosheng"
                        ),
                        keyvalues(
                            "哟吼吼笑声",
                            0,
                            0,
                            "yohohoxiaosheng"
                        ),
                        keyvalues(
                            "笑抽了",
                            0,
                            0,
                            "xiaochoule"
                        ),
                        keyvalues(
                            "邪恶笑声",
                            0,
                            0,
                            "yixiexiaosheng"
                        ),
                        keyvalues(
                            "婴儿笑声",
                            0,
                            0,
                            "yingwexiaosheng"
                        ),
                        keyvalues(
                            "周星驰笑声",
                            0,
                            0,
                            "zuoxingchixiaosheng"
                        ),
                        keyvalues(
                            "诡异笑声",
                            0,
                            0,
                            "guiyixiaosheng"
                        ),
                        keyvalues(
                            "小孩笑声",
                            0,
                            0,
                            "xiaohaixiaosheng"
                        ),
                        keyvalues(
                            "女巫笑声",
                            0,
                            0,
                            "nvwuxiaosheng"
                        ),
                        keyvalues(
                            "胜利后笑声",
                            0,
                            0,
                            "shenglihouxiaosheng"
                        ),
                        keyvalues(
                            "奸笑",
                            0,
                            0,
                            "jianxiao"
                        ),
                        keyvalues(
                            "金馆长笑声",
                            0,
                            0,
                            "jinguanzhangxiaosheng"
                        ),
                        keyvalues(
                            "疯狂大笑声",
                            0,
                            0,
                            "fengkuangdaxiao"
                        ),
                        keyvalues(
                            "对美女口哨",
                            0,
                            0,
                            "duimeinvkoushao"
                        ),
                        keyvalues(
                            "吓一跳",
                            0,
                            0,
                            "xiayitiao"
                        ),
                        keyvalues(
                            "嘲笑",
                            0,
                            0,
                            "chaoxiao"
                        ),
                        keyvalues(
                            "吃惊",
                            0,
                            0,
                            "chijing"
                        ),
                        keyvalues(
                            "滑稽",
                            0,
                            0,
                            "huaji"
                        ),
                        keyvalues(
                            "出错出丑",
                            0,
                            0,
                            "chucuochuchuo"
                        ),
                        keyvalues(
                            "回答正确",
                            0,
                            0,
                            "huidazhengque"
                        ),
                        keyvalues(
                            "倒计时3秒",
                            0,
                            0,
                            "daojishi3miao"
                        ),
                        keyvalues(
                            "即将揭晓",
                            0,
                            0,
                            "jiajingjiexiao"
                        ),
                        keyvalues(
                            "晋级音效",
                            0,
                            0,
                            "jinjiyinxiao"
                        ),
                        keyvalues(
                            "大人物出场",
                            0,
                            0,
                            "darenwuchuchang"
                        ),
                        keyvalues(
                            "欢快音乐",
                            0,
                            0,
                            "huankuaiyinyue"
                        ),
                        keyvalues(
                            "温暖开场",
                            0,
                            0,
                            "wenluankaichang"
                        )
                    )

                    val buttonAdapter =
                        GridButtonAdapter(this, list, PopItemClickListener(list,
                            this@PersonalChannelActivity))
                    recyclerView.adapter = buttonAdapter
                    popXiao = WeakReference(util.popBottomCustomView(this, containerView))
                } else {
                    myToast("只有主持人可以使用音效")
                }
            }
        }
        adapter?.subData = subData
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.memberList).adapter = adapter
                // The button hides itself before posting nextStep, so it cannot be tapped twice;
                // chanageStatusNew shows it again when allowed.
                findViewById<MyTextView>(R.id.tiaoguoBtn).setOnClickListener {
            findViewById<MyTextView>(R.id.tiaoguoBtn).visibility = View.GONE
            val gson = Gson()
            Fuel.post(UrlList.CHANAGE + "/nextStep/" + chanageId)
                .response(object : ResponseDeserializable<kotlin.Any> {
                    override fun deserialize(bytes: ByteArray): kotlin.Any? {
                        return super.deserialize(bytes)
                    }

                    override fun deserialize(content: String): kotlin.Any? {
                        return super.deserialize(content)
                    }

                    override fun deserialize(inputStream: InputStream): kotlin.Any? {
                        return super.deserialize(inputStream)
                    }

                    // Only the Reader path parses, using MemberListType; the other overrides keep
                    // the library defaults.
                    override fun deserialize(reader: Reader): kotlin.Any? {
                        return gson.fromJson(reader, MemberListType().type)
                    }

                    override fun deserialize(response: Response): Any {
                        return super.deserialize(response)
                    }
                }, NextStepHandler(this))
        }

        findViewById<NewJishiView>(R.id.newJishiView).setOnTouchListener { v, event ->
            keyboard11()
            false
        }

        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.memberList).setOnTouchListener { v, event ->
            keyboard11()
            false
        }

        findViewById<NewJishiView>(R.id.newJishiView).visibility = View.VISIBLE
        findViewById<NewJishiView>(R.id.newJishiView).setData(subData)

            findViewById<NewJishiView>(R.id.newJishiView).setDelegate(object :
            NewJishiViewDelegate {
            override fun update() {
                getLost()
                myToast("同步成功")
            }

            // The new type is written into the stage before it is serialised. Only a zhuchi in a
            // started channel (status 2 or more) posts it.
            override fun setStatus(data: LiuChen, type: Int, isAuto: Int) {
                data.type = type
                val liuchen = Gson().toJson(data, LiuChen::class.java)
                if (isZhuchi() && subData.status >= 2) {
                    Fuel.post(
                        UrlList.CHANAGE + "/newStatus/" + getChanageId(),
                        listOf("chanageId" to subData.id, "is_auto" to isAuto, "params" to liuchen)
                    ).response(
                        ResponseObjectDeserializer(Gson()),
                        SetStatusHandler(type, isAuto, this@PersonalChannelActivity, data)
                    )
                }
            }
        })


        findViewById<NewJishiView>(R.id.newJishiView).findViewById<LinearLayout>(R.id.shuominBtn)
            .setOnClickListener {
                onShuominClick(activity, it)
            }

        findViewById<LinearLayout>(R.id.gonggao).setOnClickListener {
            onGonggaoClick(activity, it)
        }
            val instance = fuqiu.getInstance()
            // The mute icon reflects the floating instance's isMute when the screen is built; a
            // missing instance counts as not muted.
            if (instance?.isMute ?: false) {
                findViewById<ImageView>(R.id.muteBtn).setImageResource(R.drawable.chanage_jingyin1)
            } else {
                findViewById<ImageView>(R.id.muteBtn).setImageResource(R.drawable.chanage_jingyin)
            }
            findViewById<ImageView>(R.id.muteBtn).setOnClickListener {
                onMuteClick(activity, it)
            }
        findViewById<onlineList>(R.id.recy).setData(
            UrlList.CHANAGE + "/online",
            chanageId,
            "chanage",
            OnlineListClickListener()
        )
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).visibility = View.VISIBLE
            initCollData()
            // The background loads only when it differs from the url stored in the view's tag.
            if (!util.isEmpty(subData.backImg) && findViewById<ImageView>(R.id.backImage).tag != subData.backImg) {
                findViewById<ImageView>(R.id.backImage).tag = subData.backImg
                GlideUtil.loadImage(
                    activity,
                    subData.backImg,
                    findViewById<ImageView>(R.id.backImage),
                    false,
                    R.drawable.chanage_back1
                )
            }

            // The voice button's indexes go to startVoice: 0 speak, 1 start and others stop.
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn)
                .setClickListener(object : OnItemIntClickListener {
                    override fun onclick(which: Int) {
                        startVoice(which)
                    }

                })
            // Same mode-2 input setup as resetStatus: voice controls hidden, text entry shown.
            if (subData.mode == 2) {
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).visibility =
                    View.GONE
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ImageView>(R.id.jianpan).visibility =
                    View.GONE
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<MyTextView>(R.id.inputI).visibility =
                    View.VISIBLE
                findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<MyTextView>(R.id.inputI).setOnClickListener {
                    onInputClick(activity, it)
                }

            }


    }


}
