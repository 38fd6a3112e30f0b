/*
 * Runs the screen of one personal channel room. The activity loads the room with getData. It then
 * either shows an entry dialog or builds the main view, loads the seated members with initCollData
 * and finishes with finfishCollection, which applies the room state through chanageStatusNew and
 * joins the socket room. The room record lives in subData and the member rows in joinmemberList,
 * which backs ChanageMemberAdapter; later changes arrive as noticeEvent messages on the main
 * thread and are patched into both and into single adapter rows. Voice goes through the fuqiu
 * singleton, whose delegate startRtc sets and onDestroy clears, while text, image and rollback
 * messages go through SubmitPresenter, which calls back into onSuccess, onLoading, onFail and
 * onFinnally.
 */
package tech.pelvira.www.nani.chanage

import androidx.appcompat.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.zyyoona7.popup.EasyPopup
import com.zyyoona7.popup.YGravity
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.chat.chanage.ChanageChatFragment
import tech.pelvira.www.nani.databinding.ActivityPersonalBinding
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.saizhitemplate.PopTemplateListAdapter
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import android.net.Uri
import android.os.Build
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.fragment.app.Fragment
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.Lazy
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenContent
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.len
import tech.pelvira.www.nani.utils.UriTool
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.net.res_base
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.models.urls.net.res_chanagestatus
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.widget.CountNum
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.updatetype
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.util.ScaleType
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.models.urls.datamodel.ChanageGift
import tech.pelvira.www.nani.models.urls.datamodel.ChanageRuchang
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiPosition
import tech.pelvira.www.nani.models.urls.datamodel.chanagemai
import tech.pelvira.www.nani.models.urls.datamodel.chanagequit
import tech.pelvira.www.nani.models.urls.datamodel.chanagestatus
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.utils.FileUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.SvgaUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.toupiao
import tech.pelvira.www.nani.models.urls.net.res_general
import android.annotation.SuppressLint
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import tech.pelvira.www.nani.adapters.GridPopListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.WordList
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.utils.AppUtil
import android.os.Parcelable
import android.view.KeyEvent
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.models.urls.net.res_chanagemember
import tech.pelvira.www.nani.utils.TimeUtil
import android.widget.SeekBar
import tech.pelvira.www.nani.intl.OnItemClick3Listener
import android.view.Gravity
import java.util.Date
import tech.pelvira.www.nani.chat.SessionActivity
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.widget.TagList
import tech.pelvira.www.nani.widget.gift.emotionViewFragment
import tech.pelvira.www.nani.widget.gift.giftViewFragment
import tech.pelvira.www.nani.widget.popupView
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.widget.LoadingButton
import android.content.Context
import tech.pelvira.www.nani.fragments.chanage.ApplyListGroupAdapter
import tech.pelvira.www.nani.fragments.jishiqi.NewJishiViewDelegate
import tech.pelvira.www.nani.intl.OnItemClickListenerChanage
import tech.pelvira.www.nani.intl.OnItemClickListenerOnline
import tech.pelvira.www.nani.intl.OnItemClickViewListener
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.LiuChen
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiRole
import tech.pelvira.www.nani.widget.fuqiu

/**
 * The activity is its own listener for the chat keyboard, the media panel and the submit
 * presenter, so their events all land in the override methods of this class. The overrides
 * subData, adapter and canFayan are members that one of these supertypes declares.
 */
open class PersonalChannelActivity : BaseActivity(false),MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener ,presenterRe, BaseChanage {
    /**
     * Assigned in getLayoutId before anything else touches views. The getter is renamed on the JVM
     * so that the explicit getBinding() further down can exist beside the property without two
     * methods of the same signature.
     */
    @get:JvmName("bindingValue")
    lateinit var binding: ActivityPersonalBinding
    /**
     * Read from the launching intent in initData and overwritten with subData.id in initData1. It
     * is built into every request URL and sent in most request bodies, so it is 0 in any request
     * made before initData has run.
     */
    @get:JvmName("chanageIdValue")
    var chanageId =0

    // Chat fragment of this channel, shown in the light personal style
    private val chatFragment by lazy {
        // Built on first access, which is the fragment replace in initMainView, so the bundle
        // captures chanageId as it stands at that moment; later changes to chanageId do not reach
        // the fragment's arguments.
        val fragment = ChanageChatFragment()
        fragment.setPersonal(true)
        val bundle = Bundle()
        bundle.putInt("chanageId", chanageId)
        bundle.putBoolean("is_light", true)
        fragment.arguments = bundle
        fragment
    }

    /**
     * A fixed file name at the root of external storage, built once when the activity is
     * constructed.
     */
    private val audioPath: String = Environment.getExternalStorageDirectory().toString() + "/recorded_audio.wav"

    // Settings kept in the shared preferences
    @get:JvmName("isAutoOpenMaiValue")
    private var isAutoOpenMai :Int by Preference("isAutoOpenMai", 0)
    /**
     * The property and this function share a name, so the property getter is renamed.
     * chanageStatusNew opens the mic by itself outside auto mode when this returns 1.
     */
    private fun isAutoOpenMai() = isAutoOpenMai
    private var list :List<String> = emptyList()
    @get:JvmName("isChanganMaiValue")
    private var isChanganMai :Int by Preference("isChanganMai", 0)
    /**
     * chanageStatusNew starts publishing on its own only while this returns 0; item 30 of the tool
     * sheet turns on long press for the voice button when the property is 1.
     */
    private fun isChanganMai() = isChanganMai

    private var isUp :Boolean = false
    /**
     * Only read and written through isStoping() and setStoping() below.
     */
    private var isStoping : Boolean = false
    /**
     * The current room record. initData1 and resetStatus replace it whole, while chanageStatusNew
     * and the event handlers patch single fields. It starts as an empty chanage whose id is 0,
     * which onResume and getLost check to know that nothing has loaded yet.
     */
    override var subData =chanage()
    /**
     * Set to true before each text or rollback submit and cleared again in onFinnally. The setter
     * is renamed because the property's default setter would be named setLoading and clash with
     * the explicit setLoading function.
     */
    @set:JvmName("setIsLoading")
    var isLoading=false

    /**
     * The progress layout and its dialog are created once by onLoading and reused for every
     * upload; onSuccess and onFail only dismiss the dialog and keep both objects for the next
     * upload.
     */
    var inflate :View? =null
    var dialog :AlertDialog? =null
    private var isMe :Boolean =false
    private var isCollection :Boolean =false
    private var isFloat :Boolean =false
    /**
     * onResume calls startRtc only while this is false; it changes only through setRecord.
     */
    private var isRecord :Boolean =false

    /**
     * The volume panel built by popSh. It is kept after the sheet closes so the three sliders keep
     * their positions when the panel is opened again.
     */
    private var bottomSheetView11 :View? =null
    /**
     * 头像功能弹窗
     */
    private var mCirclePop :EasyPopup? =null
    /**
     * The open bottom sheets are held through weak references, so every use goes through get() and
     * does nothing when the dialog has already been collected.
     */
    private var popHead :WeakReference<BottomSheetDialog>? =null
    private var popMai :WeakReference<BottomSheetDialog>? =null
    /**
     * Held strongly, unlike the sheets around it; goModify replaces it each time it opens the
     * sheet and every button inside that sheet dismisses it.
     */
    var popModi :BottomSheetDialog? =null
    var popShare :WeakReference<BottomSheetDialog>? =null
    private var popTem :WeakReference<BottomSheetDialog>? =null
    private var popTiefenD :WeakReference<BottomSheetDialog>? =null
    /**
     * Holds either the tool sheet from popToolView or the volume sheet from popSh, whichever
     * opened last. The setter is renamed so that the explicit setPopTool function does not clash
     * with it.
     */
    @set:JvmName("popToolValue")
    var popTool :WeakReference<BottomSheetDialog>? =null
    /** The sound-effect panel, closed once an effect is picked. */
    var popXiao :WeakReference<BottomSheetDialog>? =null



    fun showReply(data: subjectchatmessage){
        val str ="@"+data.sendnickname
        var cursorPosition = binding.keyboardLayout.inputEditText.getSelectionStart()

        var tx = binding.keyboardLayout.inputEditText.getText()
        // getText() may return null, in which case nothing is inserted but the quote bar is still
        // shown.
        tx?.insert(cursorPosition,"$str ")
        if(data.type =="text"){
            binding.keyboardLayout.showReply(data.sendnickname+":"+data.text)

        }else if(data.type =="image"){
            binding.keyboardLayout.showReply(
                data.sendnickname +
                        ":[" + this.getString(R.string.tupian) + "]"
            )

        }else if(data.type =="video"){
            binding.keyboardLayout.showReply(
                data.sendnickname +
                        ":[" + this.getString(R.string.shipin) + "]"
            )

        }else if(data.type =="voice"){
            binding.keyboardLayout.showReply(
                data.sendnickname +
                        ":[" + this.getString(R.string.voice) + "]"
            )

        }else{
            binding.keyboardLayout.showReply(
                data.sendnickname +
                        ":[" + this.getString(R.string.urllianjie) + "]"+data.text
            )
        }
        // From here on every text and image submit carries this id until onCloseReply sets it back
        // to 0.
        replyTo =data.id

        Handler(Looper.getMainLooper()).postDelayed({
            binding.keyboardLayout.popKeyboard()
        }, 50)

    }



    /**
     * Id of the message being answered, 0 when there is none. Both send paths pass it as replyTo,
     * onCloseReply clears it, and onSuccess closes the reply bar when it is not 0.
     */
    var replyTo =0
    override fun onCloseReply() {
        replyTo =0
    }

    /**
     * Sends an already uploaded image reference as an image message. In mode 2 with status 2, a
     * user for whom isZhuchi() is false passes only when canFayan accepts the seat list from
     * getPosition; otherwise a toast appears and nothing is sent. Unlike onSendButtonClicked, this
     * path does not set isLoading.
     */
    override fun onSendImg(text:String) {
        if(getSubData().mode ==2&&getSubData().status ==2){
            if(!isZhuchi()){
               if(!canFayan(getPosition(AppApplication.userinfo.id))){
                   val text        =getString(R.string.gaijieduanwufayan)
                   myToast(text)
                   return
               }
            }
        }
  // Requests the latest room status in parallel with the send; the reply arrives through
  // resetStatus independently of the submit.
  syncS()

        submitPresenter.submit(UrlList.SUBJECTCHAT+"/"+chanageId,
          listOf("text" to text,"type" to "image","replyTo" to replyTo))
    }



    /**
     * Builds the ranking sheet from pop_rank. All six head, nickname and gold slots start hidden
     * and the renqiB list is shown first; the two tab buttons swap bold text and colour and show
     * one list at a time. The request for this room's ranking is parsed by ResRankDeserializer and
     * handed, with every slot view, to RankResultHandler, and the sheet opens right away without
     * waiting for the reply.
     */
    fun showRank(){
        val   inflater     =LayoutInflater.from(this)
        val   popView =inflater!!.inflate(R.layout.pop_rank,window?.decorView!! as ViewGroup,false)
        val loading :View    =popView.findViewById(R.id.loading)
        val content :View    =popView.findViewById(R.id.content)
        val renqiB            =popView.findViewById<LinearLayout>(R.id.renqiB)
        val zanzhuB           =popView.findViewById<LinearLayout>(R.id.zanzhuB)
        val renqiBtn           =popView.findViewById<MyTextView>(R.id.renqiBtn)
        val zanzhuBtn           =popView.findViewById<MyTextView>(R.id.zanzhuBtn)
        val num0           =popView.findViewById<View>(R.id.renqiW)
        val num1           =popView.findViewById<View>(R.id.renqiW1)
        val num2           =popView.findViewById<View>(R.id.zanzhuW)
        val num3           =popView.findViewById<View>(R.id.zanzhuW1)

        val num01           =popView.findViewById<Head>(R.id.head1)
        val num11           =popView.findViewById<NickName>(R.id.nickname1)
        val num21           =popView.findViewById<MyTextView>(R.id.gold1)
        val num02           =popView.findViewById<Head>(R.id.head2)
        val num12           =popView.findViewById<NickName>(R.id.nickname2)
        val num22           =popView.findViewById<MyTextView>(R.id.gold2)
        val num03           =popView.findViewById<Head>(R.id.head3)
        val num13           =popView.findViewById<NickName>(R.id.nickname3)
        val num23           =popView.findViewById<MyTextView>(R.id.gold3)

        val num04           =popView.findViewById<Head>(R.id.head4)
        val num14           =popView.findViewById<NickName>(R.id.nickname4)
        val num24           =popView.findViewById<MyTextView>(R.id.gold4)
        val num05           =popView.findViewById<Head>(R.id.head5)
        val num15           =popView.findViewById<NickName>(R.id.nickname5)
        val num25           =popView.findViewById<MyTextView>(R.id.gold5)
        val num06           =popView.findViewById<Head>(R.id.head6)
        val num16           =popView.findViewById<NickName>(R.id.nickname6)
        val num26           =popView.findViewById<MyTextView>(R.id.gold6)

        // Every slot starts hidden; only RankResultHandler, which receives all of them, can show
        // them again.
        num01.visibility     =View.GONE
        num11.visibility     =View.GONE
        num21.visibility     =View.GONE
        num02.visibility     =View.GONE
        num12.visibility     =View.GONE
        num22.visibility     =View.GONE
        num03.visibility     =View.GONE
        num13.visibility     =View.GONE
        num23.visibility     =View.GONE
        num04.visibility     =View.GONE
        num14.visibility     =View.GONE
        num24.visibility     =View.GONE
        num05.visibility     =View.GONE
        num15.visibility     =View.GONE
        num25.visibility     =View.GONE
        num06.visibility     =View.GONE
        num16.visibility     =View.GONE
        num26.visibility     =View.GONE
        // The renqiB list is the one visible when the sheet opens, matching a first tap on
        // renqiBtn.
        renqiB.visibility    =View.VISIBLE
        zanzhuB.visibility   =View.GONE
        renqiBtn.setOnClickListener {
            renqiBtn.setTextColor(this.getColor(R.color.colorBlue))
            renqiBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            zanzhuBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            zanzhuBtn.setTextColor(this.getColor(R.color.normalColor))

            renqiB.visibility    =View.VISIBLE
            zanzhuB.visibility   =View.GONE

        }
        zanzhuBtn.setOnClickListener {
            zanzhuBtn.setTextColor(this.getColor(R.color.colorBlue))
            zanzhuBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            renqiBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            renqiBtn.setTextColor(this.getColor(R.color.normalColor))
            zanzhuB.visibility   =View.VISIBLE
            renqiB.visibility    =View.GONE

        }

        val request =Fuel.get(UrlList.CHANAGERANK+"/"+chanageId)
        // The handler receives the loading and content views as well as the eighteen slot views
        // and the two pairs of list containers, in the order its constructor takes them; swapping
        // two arguments of the same type would fill the wrong slot.
        val data = RankResultHandler(
            loading,
            content,
            num0,
            num1,
            num01,
            num11,
            num21,
            num02,
            num12,
            num22,
            num03,
            num13,
            num23,
            num04,
            num14,
            num24,
            num2,
            num3,
            num05,
            num15,
            num25,
            num06,
            num16,
            num26,
            this
        )


        val gson = Gson()
        val asdf = ResRankDeserializer(gson)
        request.response(asdf, data)
        // Opened before the request completes, so the slots are filled while the sheet is already
        // showing.
        util.popBottomCustomView(this, popView)
    }


    /**
     * The three launchers are registered in initData, before the activity starts, as the Activity
     * Result API requires: startActivity11 serves the booking page, startActivity22 the follow
     * list used for invites and startActivity3 the page launched from tool item 6.
     */
    lateinit var startActivity11: ActivityResultLauncher<Intent>
    lateinit var startActivity22: ActivityResultLauncher<Intent>
    lateinit var startActivity3: ActivityResultLauncher<Intent>

    /**
     * Created in initMainView and null before that, so every use goes through a safe call and
     * event handlers leave the rows alone until the main view exists. initCollData dereferences it
     * with !!, so it must only run after initMainView has built the adapter.
     */
    override var adapter :ChanageMemberAdapter ? =null
    /**
     * Adapter of the card sheet in showCard; a new one is built on every call.
     */
    private var adapterS        :PopTemplateListAdapter? =null


    /**
     * Created in initData with a weak reference to this activity; any send made before initData
     * would fail on the uninitialized lateinit.
     */
    lateinit var submitPresenter :SubmitPresenter


    /**
     * Root view of the card sheet; showCard reuses it while that sheet is still showing.
     */
    private var popView :View? =null

    /**
     * Members as last loaded by initCollData, plus the extra rows it appends. initMainView builds
     * the adapter on this list and initCollData updates the adapter with it; setJoinmemberList
     * replaces it without touching the adapter until syncAdapter runs.
     */
    private var joinmemberList = ArrayList<chanagemember>()
    /**
     * Member record id chosen in the popHead menu; postTag sends it as chanageMemberId when the
     * tag selection changes.
     */
    private var chooseId = 0
    var chooseMemberId = 0
    /**
     * Seat index chosen in showJoin or popMai. goYaoqing, goJoin and the invite request send it,
     * and a successful invite sets it back to 0.
     */
    var chooseType = 0
    val TAG   ="PersonalChannelActivity"





    /**
     * Presenter callback after a submit succeeds: it hides the keyboard, closes the upload dialog
     * and closes the reply bar when a reply was pending.
     */
    override fun onSuccess(data: returnData) {
        binding.keyboardLayout.hideKeyboard()
        dialog?.dismiss()
        // Only text and image sends set replyTo, so a rollback submit leaves the reply bar alone.
        if(replyTo !=0){
            binding.keyboardLayout.closeReply()
        }
    }

    /**
     * Progress callback of the presenter. While the activity is alive it creates the layout and a
     * non-cancelable dialog once, shows the dialog and then sets the layout as its content, as the
     * other dialogs here do. Example: title "Upload" with num 42.37 shows "Upload(42.4%)" and sets
     * the bar to 42.
     */
    override fun onLoading(title: String, num: Float) {
        if (!isDestroyed && !isFinishing) {
            // The layout is inflated without a parent because it goes into the dialog's own
            // window.
            if (inflate == null) {
                inflate = LayoutInflater.from(this).inflate(R.layout.title_loading, null)
            }
            if (dialog == null) {
                dialog = AlertDialog.Builder(this).setCancelable(false).create()
            }
            dialog?.show()
            dialog?.setContentView(inflate!!)
            val view = inflate?.findViewById<MyTextView>(R.id.title)
            val bar = inflate?.findViewById<ProgressBar>(R.id.progressBar)
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            view?.text = title + "(" + String.format("%.1f", num) + "%)"
            bar?.progress = num.toInt()
        }
    }

    /**
     * Shows the failure message and closes the upload dialog; isLoading is cleared separately in
     * onFinnally.
     */
    override fun onFail(msg: String) {
        myToast(msg)
        dialog?.dismiss()
    }

    /**
     * Called after success or failure; once the activity is destroyed or finishing the flag is
     * left as it was.
     */
    override fun onFinnally() {

        if (!isDestroyed && !isFinishing) {
            isLoading=false
        }
    }

    /**
     * The keyboard layout keeps two status bars; while the keyboard is up the top one shows and
     * the bottom one hides, and onKeyboardDown reverses this.
     */
    override fun onKeyboardPop() {
        binding.keyboardLayout.topStatus.visibility =View.VISIBLE
        binding.keyboardLayout.bottomStatus.visibility =View.GONE

    }


    /**
     * Called from the touch listeners on the content, the timer view and the member list: it hides
     * the keyboard and then sets isKeyBoardPop to true, while keyboard12 sets it back to false.
     */
    fun keyboard11() {
        binding.keyboardLayout.hideKeyboard()
        binding.keyboardLayout.isKeyBoardPop = true
    }

    fun keyboard12() {
        binding.keyboardLayout.isKeyBoardPop = false
    }

    /**
     * Shows the text as the title at 20sp, hides titleUrl and stores the text in subData.title;
     * the title bar that initMainView and the changeTitle event fill uses chanage_title instead.
     */
    fun setTitle(text: String) {
        binding.titles.text = text
        binding.titleUrl.visibility = GONE
        subData.title = text
        binding.titles.textSize = 20F
    }

    /**
     * Source of the cards in showCard: a host gets xiansuoZhuchi() from the timer view, anyone
     * else gets xiansuo for the role that getRole returns for the current user.
     */
    fun getTemplateData(): ArrayList<LiuchenContent> {
        return if (isZhuchi()) {
            binding.newJishiView.xiansuoZhuchi()
        } else {
            binding.newJishiView.xiansuo(getRole(AppApplication.userinfo.id))
        }
    }

    /**
     * Replaces subData with a fresh record from syncS or a reload and pushes it into the timer
     * view. Mode 2 hides the voice button and the keyboard toggle and shows inputI, which raises
     * the keyboard; other modes do the reverse. It finishes with updateRole and updateDui so the
     * special views and the duizhan button match the new record.
     */
    fun resetStatus(data: chanage) {
        subData = data
        binding.newJishiView.resetData(subData)

        // The timer view's host flag is refreshed here only when saizhiAuto is 0; otherwise it
        // keeps its previous value.
        if (subData.saizhiAuto == 0) binding.newJishiView.zhuchi = isZhuchi()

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

        updateRole()
        updateDui()
    }

    /**
     * The duizhan button shows only when quanziYouxi is 1, saizhiRandom is 1 and
     * liuchenStatus.is_anonymous is 0; a null liuchenStatus or any other value hides it.
     */
    fun updateDui() {
        if (subData.quanziYouxi != 1) {
            binding.duizhan.visibility = GONE
        } else {
            if (subData.saizhiRandom != 1) {
                binding.duizhan.visibility = GONE
            } else {
                // The safe call yields null when liuchenStatus is missing, which falls into the
                // else branch.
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

    /**
     * Delegates to the timer view; callers pass either one seat number or the comma-separated list
     * that getPosition builds.
     */
    override fun canFayan(str: String): Boolean = binding.newJishiView.canFayan(str)

    /**
     * Also delegated to the timer view; the chanageadd handler and chanageStatusNew use it to
     * decide whether the skip button may show.
     */
    fun canTiaoguo(str: String): Boolean = binding.newJishiView.canTiaoguo(str)

    /**
     * The list returned here is the activity's own; whether the adapter still uses the same list
     * depends on the last initCollData or syncAdapter.
     */
    fun getJoinmemberList(): ArrayList<chanagemember> {
        return joinmemberList
    }

    /**
     * Replacing the list does not redraw anything; syncAdapter pushes it to the adapter.
     */
    fun setJoinmemberList(joinmemberList: ArrayList<chanagemember>) {
        this.joinmemberList = joinmemberList
    }

    // The Java-style accessors this room's code calls; subData and adapter are overrides, so
    // their getters keep their names and these move aside instead.
    fun getBinding() = binding
    fun getChanageId() = chanageId
    @JvmName("subDataValue")
    fun getSubData() = subData
    @JvmName("adapterValue")
    fun getAdapter() = adapter
    fun setLoading(loading: Boolean) { isLoading = loading }
    fun setShowNextBtn(show: Boolean) { isShowNextBtn = show }
    /**
     * Overload taking a string resource; it resolves the resource and calls the String overload.
     */
    fun myToast(resId: Int) = myToast(getString(resId))

    /**
     * Type 0 submits a roll_back message carrying the message id and a text of the user's nickname
     * followed by a fixed resource string; every other type starts a reply to the message through
     * showReply.
     */
    fun sendRollback(type: Int, data: subjectchatmessage) {
        if (type == 0) {
            // Set before the submit so the flag covers the request; onFinnally clears it.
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
        // Applies the same speaking gate as onSendImg before anything else, so a refused user
        // keeps the typed text in the field.
        if (subData.mode == 2 && subData.status == 2 && !isZhuchi() && !canFayan(getPosition(AppApplication.userinfo.id))) {
            myToast(getString(R.string.gaijieduanwufayan))
            return
        }

        // Refreshes the room status alongside the send, as onSendImg does.
        syncS()

        // Clear input text
        binding.keyboardLayout.clearInputContent()

        // The input has already been cleared, so an empty or overlong message is lost from the
        // field as well as refused. Only the exact empty string is rejected here.
        if (msg == "") {
            myToast(getString(R.string.neirongbunengweikong))
            return
        } else if (len(msg) > 3000) {
            // The limit applies to the value returned by len(), not to String.length.
            myToast(getString(R.string.huifubuchaoguo3000))
            return
        }

        // Only accepted messages reach this point; the text goes out with the current replyTo,
        // which is 0 when no reply is pending.
        isLoading = true
        submitPresenter.submit(
            UrlList.SUBJECTCHAT + "/" + chanageId, listOf(
                Pair("type", "text"),
                Pair("text", msg),
                Pair("replyTo", replyTo)
            )
        )
    }

    /**
     * Layout hook of the base class; binding is assigned here, so every use of binding must come
     * after this call.
     */
    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding = ActivityPersonalBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Compares the room held by the fuqiu singleton with this one: another room makes it reset, no
     * room leaves it alone, and this room makes it hide.
     */
    override fun onStart() {
        super.onStart()
        // The id check also covers the case where fuqiu has no instance: then both safe calls
        // yield null and nothing happens.
        if (fuqiu.getInstance()?.chanageData == null || fuqiu.getInstance()?.chanageData?.id != chanageId) {
            if (fuqiu.getInstance()?.chanageData != null) {
                fuqiu.getInstance()?.reset()
            }
        } else {
            fuqiu.getInstance()?.hide()
        }
    }

    /**
     * Resets fuqiu unless it already holds this room. Once subData has loaded (id not 0) it
     * rejoins the socket room and, unless isRecord is set, starts RTC; on the first resume subData
     * is still empty, so joining waits for finfishCollection.
     */
    override fun onResume() {
        super.onResume()
        if (fuqiu.getInstance()?.chanageData == null || fuqiu.getInstance()?.chanageData?.id != chanageId) {
            fuqiu.getInstance()?.reset()
        }


        // On the very first resume this check fails, because getData has not answered yet.
        if (subData.id != 0) {
            SocketService.getInstance().joinChanage(subData.id,0)
            if (!isRecord) startRtc()
        }
    }

    /**
     * Only media slot 0, the single image entry that initData adds, is handled. Up to 9 photos can
     * be picked; each becomes a File, is compressed by LubanCompressor on the io scheduler and is
     * handed to SubmitImagesHandler on the main thread.
     */
    override fun onMediaClick(position: Int) {
        if (position == 0) {
            MediaUtil.openPhotoes(this, null, object : OnSelect {
                override fun onclick(arr: ArrayList<LocalMedia>) {
                    // Android 10 (API 29, Build.VERSION_CODES.Q) and later parse the media path as
                    // a Uri; older versions build a file Uri from realPath, or from an empty path
                    // when realPath is null.
                    arr.forEach { media ->
                        val file = UriTool.getFileByUri(
                            this@PersonalChannelActivity,
                            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Uri.parse(media?.path) else Uri.fromFile(
                                File(
                                    media?.realPath ?: ""
                                )
                            ))
                        )

                        // A photo whose Uri cannot be turned into a file is skipped without any
                        // message.
                        if (file != null) {
                            // Each photo runs its own chain, so several uploads can be in flight
                            // at once and finish in any order.
                            Flowable.just(file).observeOn(Schedulers.io())
                                .map(LubanCompressor(this@PersonalChannelActivity))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(SubmitImagesHandler(this@PersonalChannelActivity))
                        }
                    }
                }
            }, 9);
        }
    }

    /**
     * Registers the three result launchers first, since registerForActivityResult must run before
     * the activity is started. It then reads chanageId, sizes the background, wires the keyboard,
     * the presenter, EventBus and the buttons, and calls getData(true) to load the room.
     * super.initData runs in the middle, after chanageId is already known.
     */
    override fun initData() {
        startActivity22 = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // The follow list returned a user: an invite dialog opens with a CountNum starting at
            // 0, minimum 0 and step 5, and the button posts /yaoqing with that amount, the user,
            // this room and the seat in chooseType.
            if (it.data != null && it.resultCode == RESULT_OK) {
                val data = it.data!!
                // On Android 13 (TIRAMISU) and later the typed getParcelableExtra is used; both
                // paths fall back to an empty Userinfo when the extra is missing.
                val userinfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getParcelableExtra("userinfo", Userinfo::class.java)
                        ?: Userinfo()
                } else {
                    data.getParcelableExtra<Userinfo>("userinfo")
                        ?: Userinfo()
                }
                val inflate = LayoutInflater.from(this).inflate(
                    R.layout.item_yaoqing,
                    window.decorView as ViewGroup,
                    false
                )
                val yaoqingBtn = inflate.findViewById<MyTextView>(R.id.yaoqingBtn)
                val gold = inflate.findViewById<CountNum>(R.id.gold)
                // The count starts at 0, so an invite sent without touching the counter carries 0.
                gold.nums = 0
                gold.setMinNum(0)
                gold.setStep(5)
                val head = inflate.findViewById<Head>(R.id.head)
                head.setData(userinfo.head ?: "")
                // Declared before the click listener and assigned after it, so the listener can
                // dismiss the very dialog it sits in.
                var dialog: androidx.appcompat.app.AlertDialog? = null
                yaoqingBtn.setOnClickListener {
                    dialog?.dismiss()
                    Fuel.post(
                        "/yaoqing", listOf(
                            "gold" to gold.nums,
                            "toMemberId" to userinfo.id,
                            "chanageId" to chanageId,
                            "position" to chooseType
                        )
                    ).responseObject<res_base> { _, _, result ->
                        result.success { bean ->
                            if (bean.success) {
                                chooseType = 0
                                myToast(getString(R.string.yaoqingchenggong))
                            } else {
                                myToast(bean.err_info)
                            }
                        }
                        result.failure {
                            myToast(getString(R.string.wangluocuowu))
                        }
                    }
                }
                // show() comes after the listener is set, so the first click already sees the
                // dialog.
                dialog = androidx.appcompat.app.AlertDialog.Builder(this).setView(inflate).create()
                dialog.show()

            }
        }
        // After the booking page returns OK, planTime and yuyueTitle are stored in subData;
        // goModify reads them to choose between the create button and the booking details.
        startActivity11 = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // A cancelled page or a missing result intent leaves subData unchanged and shows no
            // toast.
            if (it.data != null && it.resultCode == RESULT_OK) {
                val data = it.data!!
                myToast(getString(R.string.chuangjianchenggong))
                subData.plan_time = data.getStringExtra("planTime") ?: ""
                subData.yuyueTitle = data.getStringExtra("yuyueTitle") ?: ""
            }
        }
        // Posts the returned url as the room background; on success it is stored in subData and
        // initMainView runs again, which also replaces the chat fragment, rebuilds the adapter and
        // reloads the members.
        startActivity3 = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.data != null && it.resultCode == RESULT_OK) {
                val data = it.data!!
                val url = data.getStringExtra("url") ?: ""
                // The reply is parsed as res_base; only success is checked, and on failure
                // err_info is shown.
                Fuel.post(
                    "/caiyongBackImg", listOf(
                        "chanageId" to chanageId,
                        "backImg" to url
                    )
                ).responseObject<res_base> { _, _, result ->
                    result.success {
                        if (it.success) {
                            subData.backImg = url
                            initMainView()
                        } else {
                            myToast(it.err_info)
                        }
                    }
                    result.failure {
                        myToast(it.message ?: "")
                    }
                }
            }
        }
        // A missing extra gives 0; the !! fails only when the activity has no intent.
        chanageId = intent?.getIntExtra("chanageId", 0)!!
        // The background height is set to the full screen height in pixels, independent of what
        // the layout would give it.
        binding.backImage.layoutParams = (binding.backImage.layoutParams as ConstraintLayout.LayoutParams).also {
            it.height = ScreenUtil.getScreenHeightPx(this)
        }
        // Slides the vote box back out; comeFromRightAnimation in the chanageTool vote branch
        // brings it in.
        binding.closeBtn.setOnClickListener {
            AnimationUtil.backToRightAnimation(binding.toupiaoDiv, -200, 0)
        }
        // Runs after chanageId is set, so anything the base class does here already sees the room
        // id.
        super.initData()
        // The media panel gets one entry at position 0, which is the only position onMediaClick
        // handles.
        val item = arrayListOf<MediaBean>().apply {
            add(
                MediaBean(
                    0,
                    R.drawable.images, getString(R.string.tupian), this@PersonalChannelActivity
                )
            )
        }
        binding.keyboardLayout.initMediaContents(item)
        binding.keyboardLayout.setOnChatKeyBoardListener(this)
        // The presenter receives a weak reference, so it does not hold the activity strongly.
        submitPresenter = SubmitPresenter(WeakReference<presenterRe>(this))

        // Registered here and unregistered in onDestroy; onMessageEvent receives events only
        // between the two calls.
        EventBus.getDefault().register(this)
        binding.more.setOnClickListener {
            goSimi()
        }
        binding.rankBtn.setOnClickListener {
            showRank()
        }

        binding.keyboardLayout.jianpan.setOnClickListener {
            binding.keyboardLayout.popKeyboard()
        }
        binding.keyboardLayout.card.setOnClickListener {
            showCard()
        }
        // Keeps the screen on as long as this window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Touching the content hides the keyboard; returning false lets the touch reach the views
        // below.
        binding.content123.setOnTouchListener { _, _ ->
            keyboard11()
            false
        }
        // The timer view gets this activity as its main room before the data arrives; initMainView
        // hands it the data later.
        binding.newJishiView.setMainChanage(this)
        // Starts the load chain: getData, then initData1, then the main view or the entry dialog.
        getData(true)

        // This listener is left empty.
        binding.switchCamera.setOnClickListener {

        }
    }


    /**
     * Opens the follow list in WebActivity with this room and the chosen seat; the picked user
     * comes back through startActivity22.
     */
    fun goYaoqing() {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("type", getString(R.string.guanzhuliebiao))
        intent.putExtra("chanageId", chanageId)
        intent.putExtra("position", chooseType)
        intent.putExtra("typeS", "chanage")
        startActivity22.launch(intent)
    }

    /**
     * Asks to join the seat in chooseType. A reply with status 200 is silent, another status shows
     * its msg, and a network failure shows the resource message.
     */
    fun goJoin() {
        Fuel.post(
            UrlList.JOINCHANAGE, listOf(
                "chanageId" to chanageId,
                "type" to chooseType,
            )
        ).responseObject<res_general> { _, _, result ->
            result.success { if (it.status != 200) myToast(it.msg) }
            result.failure { myToast(R.string.wangluocuowu) }
        }
    }

    /**
     * Remembers the seat and opens a small focusable dropdown under the clicked view offering join
     * or invite; either choice dismisses it before acting.
     */
    fun showJoin(index: Int, view: View) {
        chooseType = index
        val contentView = View.inflate(this, R.layout.chanage_join, null)
        val add = contentView.findViewById<TextView>(R.id.add)
        val yaoqing = contentView.findViewById<TextView>(R.id.yaoqing)
        // Content and window size are given by the contentView and WRAP_CONTENT below; the popup
        // is not reused after it closes.
        val popupWindow = PopupWindow(contentView)
        popupWindow.isFocusable = true
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.showAsDropDown(view)
        yaoqing.setOnClickListener {
            popupWindow.dismiss()
            goYaoqing()
        }
        add.setOnClickListener {
            popupWindow.dismiss()
            goJoin()
        }
    }

    // The skip button shows only in auto mode, before the last step, when the current step allows skipping
    @set:JvmName("setIsShowNextBtn")
    var isShowNextBtn = false
        set(value) {
            field = value
            if (value) {
                // Example: with five steps in the timer view and currentIndex 3 the button may
                // show; at index 4, the last step, it stays hidden whatever canStep says.
                if (subData.is_auto == 1 && binding.newJishiView.currentIndex < binding.newJishiView.data.liuchen.size - 1) {
                    val liuchenStatus = subData.liuchenStatus
                    if (liuchenStatus != null && liuchenStatus.canStep == 1) {
                        binding.tiaoguoBtn.visibility = View.VISIBLE
                        return
                    }
                }
                binding.tiaoguoBtn.visibility = View.GONE
                return
            }
            binding.tiaoguoBtn.visibility = View.GONE
        }

    /**
     * Does nothing until a room has loaded. Otherwise asks the chat fragment to refetch and
     * reloads the room with isFirst false, so initData1 skips the entry checks, resets the status
     * when needReset is true and reloads the members.
     */
    fun getLost(needReset: Boolean = false) {
        if (subData.id == 0) {
            return
        }
        // The chat refetch and the room reload run independently; neither waits for the other.
        chatFragment.getLost()
        getData(false, needReset)
    }

    /**
     * Skips when the timer view's currentIndex is past its last step. Otherwise fetches the latest
     * status and applies it with resetStatus; a reply other than 200 shows its msg and a network
     * failure is ignored.
     */
    fun syncS() {
        // Example: with four steps, currentIndex 4 or more means every step has passed and no
        // request is made.
        if (binding.newJishiView.currentIndex >= binding.newJishiView.data.liuchen.size) {
            return
        }
        // The room id goes in the query string here, not in the path as in the other requests.
        Fuel.get("/getNewStatus?chanageId=$chanageId")
            .responseObject<res_chanagestatus> { req, res, result ->
                result.success {
                    if (it.status == 200) {
                        // A 200 reply must carry data, because the !! fails otherwise.
                        resetStatus(it.data!!)
                    } else {
                        myToast(it.msg)
                    }
                }
                result.failure {

                }
            }
    }

    /**
     * Fetches the room as a list and uses its first element. A 200 reply is posted to the main
     * looper before initData1 touches views; another status is dropped silently and a network
     * failure shows a toast.
     */
    fun getData(isFirst: Boolean, needReset: Boolean = false) {
        Fuel.get(UrlList.CHANAGE + UrlList.SUBJECT + "/${chanageId}").responseObject<res_chanage> { req, res, result ->
            result.success {
                if (it.status == 200) {
                    // Posting moves the work to the main looper whichever thread the Fuel callback
                    // runs on.
                    myPost {
                        initData1(it.data[0], isFirst, needReset)
                    }
                }
            }
            result.failure {
                myPost {
                    myToast(getString(R.string.wangluocuowu))
                }
            }
        }
    }

    // Runs the block on the main thread after the current message.
    private fun myPost(block: () -> Unit) {
        // Queues the block behind whatever is already on the main looper instead of running it at
        // once.
        Handler(Looper.getMainLooper()).post(block)
    }

    /**
     * Stores the room and takes its id. On the first load canCome decides entry: 2 finishes the
     * activity, 1 shows a blocking dialog and any other value builds the main view. Later loads
     * reset the status only when asked and then reload the members.
     */
    fun initData1(data: chanage, isFirst: Boolean, needReset: Boolean) {
        subData = data
        chanageId = subData.id
        // Only the first load checks canCome; getLost passes false, so a reload never asks again.
        if (isFirst) {
            // finish() is called with nothing else shown.
            if (subData.canCome == 2) {
                finish()
            } else if (subData.canCome == 1) {
                // The dialog cannot be cancelled, so the user must pick one of its three buttons.
                // show() runs before setContentView, as in onLoading.
                val dialog = AlertDialog.Builder(this).setCancelable(false).create()
                dialog.show()
                val inflate = LayoutInflater.from(this).inflate(R.layout.can_inroom, null)
                dialog.setContentView(inflate)
                val cancelBtn = inflate.findViewById<MyTextView>(R.id.cancelBtn)
                val goBtn = inflate.findViewById<LinearLayout>(R.id.goBtn)
                val zhifuBtn = inflate.findViewById<MyTextView>(R.id.zhifuBtn)
                // With at least one room card the pay button's text changes to the card string;
                // the request sent is /bugRoom either way.
                if (subData.room_cards>0){
                    zhifuBtn.text = getString(R.string.shiyongyizhang)
                }
                cancelBtn.setOnClickListener {
                    dialog.dismiss()
                    finish()
                }
                // Opens the membership page in WebActivity and leaves the room.
                goBtn.setOnClickListener {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra(
                        "type", getString(R.string.huiyuanzhongxin)
                    )
                    startActivity(intent)
                    dialog.dismiss()
                    finish()
                }
                // On success the main view is built and the dialog closes; on any failure the
                // button is enabled again and a message is shown.
                zhifuBtn.setOnClickListener {
                    // Disabled while the request runs so it cannot be sent twice.
                    zhifuBtn.isEnabled = false
                    Fuel.post(
                        UrlList.CHANAGE + "/bugRoom", listOf(
                            "chanageId" to chanageId
                        )
                    ).responseObject<res_base> { _, _, result ->
                        result.success {
                            if (it.success) {
                                // paid: the room is shown as it is to one who may come in
                                initMainView()
                                dialog.dismiss()
                                myToast(getString(R.string.goumaichenggong))
                            } else {
                                zhifuBtn.isEnabled = true
                                myToast(it.err_info)
                            }
                        }
                        result.failure {
                            zhifuBtn.isEnabled = true
                            myToast(getString(R.string.wangluocuowu))
                        }
                    }
                }
            } else {
                initMainView()
            }
        } else {
            // needReset comes from getLost; the rejoin and chanageTemplate events pass true.
            if (needReset) {
                resetStatus(subData)
            }
            initCollData()
        }
    }

    fun initToolbar() {

    }

    fun setToolbar() {

    }









        /**
         * Refreshes the grid row of a seat with payload id 4 carrying a tag string. Seat 0 is row
         * 0; with saizhiRandom 1 the row is the seat's index in positionList plus 2, otherwise
         * seat n is row n+1. Example: seat 3 is row 4 normally, while with positionList holding
         * seats 5, 3 it is row 1+2 = 3. updateV, updateMember, updateGift and updateMai use the
         * same mapping.
         */
        fun updateT(type: Int, tag: String) {
            val updatetype = updatetype()
            updatetype.id = 4
            updatetype.gift = tag
            // The value in type is the seat number, not a row index.
            if (type == 0) {
                adapter?.notifyItemChanged(0, updatetype)
            } else {
                // Every entry of positionList with this seat is refreshed, so duplicated seats
                // refresh several rows.
                if (getSubData().saizhiRandom == 1) {
                    for (index in 0 until getSubData().positionList.size) {
                        if (getSubData().positionList[index].position == type) {
                            adapter?.notifyItemChanged(index + 2, updatetype)
                        }
                    }
                } else {
                    // No check against the adapter size is made here; the row index is used as
                    // computed.
                    adapter?.notifyItemChanged(type + 1, updatetype)
                }
            }
        }

        /**
         * If the seat has canseeRoles set, the whole grid is redrawn instead of one row; otherwise
         * the single row is refreshed without a payload, using the mapping described on updateT.
         */
        fun updateMember(type: Int) {
            for (position in getSubData().positionList) {
                // A redraw of the whole grid returns early, so the single-row path below is
                // skipped.
                if (position.position == type && !util.isEmpty(position.canseeRoles)) {
                    adapter?.notifyDataSetChanged()
                    return
                }
            }
            if (type == 0) {
                adapter?.notifyItemChanged(0)
            } else {
                if (getSubData().saizhiRandom == 1) {
                    for (index in 0 until getSubData().positionList.size) {
                        if (getSubData().positionList[index].position == type) {
                            adapter?.notifyItemChanged(index + 2)
                        }
                    }
                } else {
                    adapter?.notifyItemChanged(type + 1)
                }
            }

        }

        /**
         * Refreshes a seat's row with payload id 1 carrying the volume level; the row mapping is
         * the one from updateT.
         */
        fun updateV(type: Int, volume: Int) {
            val updatetype = updatetype()
            updatetype.id = 1
            updatetype.volume = volume
            if (type == 0) {
                adapter?.notifyItemChanged(0, updatetype)
            } else {
                if (getSubData().saizhiRandom == 1) {
                    for (index in 0 until getSubData().positionList.size) {
                        if (getSubData().positionList[index].position == type) {
                            adapter?.notifyItemChanged(index + 2, updatetype)
                        }
                    }

                } else {
                    adapter?.notifyItemChanged(type + 1, updatetype)
                }
            }
        }


        /**
         * Returns the first seat in positionList whose roleId matches and that no member occupies,
         * or 0 when there is none; finfishCollection sends it as the seat for the automatic join.
         * Example: seats 2 and 5 both have roleId 7 and a member sits on seat 2, so the result is
         * 5.
         */
        fun maiPosition(roleId: Int): Int {
            for (position in getSubData().positionList) {
                if (position.roleId == roleId && !(adapter?.joinmemberList
                        ?: ArrayList()).any { it.type == position.position }
                ) {
                    return position.position
                }
            }
            return 0
        }

        /**
         * These checks scan the adapter's member list and return false when there is no adapter
         * yet; a member is forbidden when is_forbidden() returns 1.
         */
        fun isInJinmai(i: Int): Boolean {
            return (adapter?.joinmemberList ?: ArrayList()).any { it.memberId == i && it.is_forbidden() == 1 }
        }

        fun isTaotai(i: Int): Boolean {
            return (adapter?.joinmemberList ?: ArrayList()).any { it.memberId == i && it.taotai == 1 }
        }

        /**
         * A member counts here when any of their entries has a seat other than 0.
         */
        fun isXuanshou(i: Int): Boolean {
            return (adapter?.joinmemberList ?: ArrayList()).any { it.memberId == i && it.type != 0 }
        }

        fun isNiming(): Boolean {
            return (adapter?.joinmemberList ?: ArrayList()).any { it.is_secret() == 1 && it.memberId == AppApplication.userinfo.id }
        }

        /**
         * True when the current user sits on a seat from 9 to 13 inclusive.
         */
        fun canInSimi(): Boolean {
            return (adapter?.joinmemberList ?: ArrayList()).any {
                it.type <= 13 && it.type >= 9 && it.memberId == AppApplication.userinfo.id
            }
        }

        /**
         * Looks at the current user's first seat below 9: an even seat gives 3, an odd one gives
         * 2, and no such seat gives 0. Example: seat 0 is even, so a user on seat 0 gives 3; seat
         * 5 gives 2.
         */
        fun isBianshou(): Int {
            for (chanagemember in adapter?.joinmemberList ?: ArrayList()) {
                if (chanagemember.type < 9 && chanagemember.memberId == AppApplication.userinfo.id) {
                    // The first matching entry decides, so a user on two seats below 9 is judged
                    // by whichever comes first in the list.
                    if (chanagemember.type % 2 == 0) {
                        return 3
                    } else {
                        return 2
                    }
                }
            }
            return 0
        }
        /**
         * True when some entry of positionList has this seat and is_need() returns 1.
         */
        fun isNeed(position:Int):Boolean{
            for (p in getSubData().positionList) {
                if (p.is_need()==1&&position==p.position) {
                    return true
                }
            }
            return false
        }
        /**
         * Starts at 1 and adds one for each seat whose is_need() is 1; example: three such seats
         * give 4.
         */
        fun getNeedNum():Int{
            var sum = 1
            for (p in getSubData().positionList) {
                if (p.is_need()==1) {
                  sum++
                }
            }
            return sum
        }

        /**
         * With needCheck it returns unless some card has isColl() 1. While the sheet is already
         * showing it rebinds the list in place with fresh data; otherwise it refuses an empty list
         * with a toast, inflates a new sheet and keeps it weakly in popTem. In the adapter
         * callback flag 2 opens a preview page, for members only, and any other flag is stored on
         * the card and its row is refreshed.
         */
        fun showCard(needCheck: Boolean = false) {
            val templateData = getTemplateData()
            // Example: three cards with isColl() 0, 0 and 1 pass the check; three with 0 return
            // without showing anything.
            if (needCheck) {
                var isColl = false;
                templateData.forEach {
                    if (it.isColl() == 1) {
                        isColl = true
                    }
                }
                if (!isColl) {
                    return
                }
            }
            // The showing sheet keeps its root view in popView, so only the list, its adapter and
            // the two backgrounds are set again.
            if (popTem?.get()?.isShowing == true) {
                if (popTem != null) {
                    val recyclerView = popView?.findViewById<RecyclerView>(R.id.recyclerView)
                    popView?.findViewById<ImageView>(R.id.backImg)?.setBackgroundResource(R.drawable.caozhi)
                    popView?.findViewById<LinearLayout>(R.id.content)?.setBackgroundResource(0)

                    recyclerView?.layoutManager = LinearLayoutManager(this)

                    // A fresh adapter is built over the newly fetched cards and replaces the
                    // previous one.
                    adapterS = PopTemplateListAdapter(
                        this,
                        getSubData().templateId,
                        isZhuchi(),
                        chanageId,
                        templateData,
                        object : OnItemInt2ClickListener {
                            // Both callbacks in this method act the same way; a change to one must
                            // be copied to the other.
                            override fun onclick(position: Int, flag: Int) {
                                if (flag == 2) {
                                    // A membership value of 0 stops the preview with a tip.
                                    if (AppApplication.userinfo.membership == 0) {
                                        util.showTip("该功能仅对会员开放")
                                        return
                                    }
                                    val intent = Intent(this@PersonalChannelActivity, WebActivity::class.java)
                                    intent.putExtra("type", getString(R.string.wangye))
                                    // saizhiCaiyong 2 and 1 choose between two preview paths; any
                                    // other value opens WebActivity with no url extra.
                                    if (getSubData().saizhiCaiyong == 2) {
                                        intent.putExtra(
                                            "url",
                                            AppConfig.h5STATICDOMAIN + "/saizhi/templatewhole?templateId=" + getSubData().templateId + "&saizhiId=" + getSubData().saizhi_id + "&token=" + AppApplication.userinfo.token + "&isPreview=true"
                                        )
                                    } else if (getSubData().saizhiCaiyong == 1) {
                                        intent.putExtra(
                                            "url",
                                            AppConfig.h5STATICDOMAIN + "/saizhi/template?templateId=" + getSubData().templateId + "&saizhiId=" + getSubData().saizhi_id + "&token=" + AppApplication.userinfo.token + "&isPreview=true"
                                        )
                                    }
                                    startActivity(intent)
                                } else {
                                    // The flag is written into the card object of the list the
                                    // adapter holds, so the refreshed row shows it.
                                    templateData[position].setColl(flag)
                                    adapterS?.notifyItemChanged(position)
                                }
                            }
                        })
                    recyclerView?.adapter = adapterS
                }
            } else {
                // Only a new sheet checks for an empty list; rebinding an open sheet accepts an
                // empty list.
                if (templateData.size == 0) {
                    myToast("没有题目")
                    return
                }
                // Inflated against the decor view for its layout parameters but not attached to
                // it; the bottom sheet becomes its parent.
                popView =
                    LayoutInflater.from(this)
                        .inflate(R.layout.fragment_tiaozhan_sub, window?.decorView as ViewGroup, false)
                val recyclerView = popView?.findViewById<RecyclerView>(R.id.recyclerView)
                popView?.findViewById<ImageView>(R.id.backImg)?.setBackgroundResource(R.drawable.caozhi)
                popView?.findViewById<LinearLayout>(R.id.content)?.setBackgroundResource(0)

                recyclerView?.layoutManager = LinearLayoutManager(this)

                adapterS = PopTemplateListAdapter(
                    this,
                    getSubData().templateId,
                    isZhuchi(),
                    chanageId,
                    templateData,
                    object : OnItemInt2ClickListener {
                        override fun onclick(position: Int, flag: Int) {
                            if (flag == 2) {
                                if (AppApplication.userinfo.membership == 0) {
                                    util.showTip("该功能仅对会员开放")
                                    return
                                }
                                val intent = Intent(this@PersonalChannelActivity, WebActivity::class.java)
                                intent.putExtra("type", getString(R.string.wangye))
                                if (getSubData().saizhiCaiyong == 2) {
                                    intent.putExtra(
                                        "url",
                                        AppConfig.h5STATICDOMAIN + "/saizhi/templatewhole?templateId=" + getSubData().templateId + "&saizhiId=" + getSubData().saizhi_id + "&token=" + AppApplication.userinfo.token + "&isPreview=true"
                                    )
                                } else if (getSubData().saizhiCaiyong == 1) {
                                    intent.putExtra(
                                        "url",
                                        AppConfig.h5STATICDOMAIN + "/saizhi/template?templateId=" + getSubData().templateId + "&saizhiId=" + getSubData().saizhi_id + "&token=" + AppApplication.userinfo.token + "&isPreview=true"
                                    )
                                }
                                startActivity(intent)
                            } else {
                                templateData[position].setColl(flag)
                                adapterS?.notifyItemChanged(position)
                            }
                        }
                    })
                recyclerView?.adapter = adapterS
                // The sheet is stored weakly, so the isShowing check at the top is false once the
                // dialog has been collected.
                popTem = WeakReference(
                    util.popBottomCustomView(
                        this,
                        popView!!
                    )
                )


                // Gives the material bottom-sheet container the trans colour as its background.
                popTem?.get()?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(R.color.trans)

            }

        }

        /**
         * Refreshes every row of memberId with payload id 2 carrying the gift string; the row
         * mapping is the one from updateT.
         */
        fun updateGift(memberId: Int, gift: String) {
            val updatetype = updatetype()
            updatetype.id = 2
            updatetype.gift = gift
            for (chanagemember in adapter?.joinmemberList ?: ArrayList()) {
                if (chanagemember.memberId == memberId) {
                    if (chanagemember.type == 0) {
                        adapter?.notifyItemChanged(0, updatetype)
                    } else {
                        if (getSubData().saizhiRandom == 1) {
                            for (index in 0 until getSubData().positionList.size) {
                                if (getSubData().positionList[index].position == chanagemember.type) {
                                    adapter?.notifyItemChanged(index + 2, updatetype)
                                }
                            }
                        } else {
                            adapter?.notifyItemChanged(chanagemember.type + 1, updatetype)
                        }
                    }
                }
            }
        }

        /**
         * Refreshes every row on seat type with payload id 3, carrying the role from
         * getRoleFromType and the talk status in the volume field; the row mapping is the one from
         * updateT.
         */
        fun updateMai(type: Int, status: Int) {
            val updatetype = updatetype()
            updatetype.role = getRoleFromType(type)
            updatetype.id = 3
            updatetype.volume = status
            for (chanagemember in adapter?.joinmemberList ?: ArrayList()) {
                if (chanagemember.type == type) {
                    if (chanagemember.type == 0) {
                        adapter?.notifyItemChanged(0, updatetype)
                    } else {
                        if (getSubData().saizhiRandom == 1) {
                            for (index in 0 until getSubData().positionList.size) {
                                if (getSubData().positionList[index].position == chanagemember.type) {
                                    adapter?.notifyItemChanged(index + 2, updatetype)
                                }
                            }
                        } else {
                            adapter?.notifyItemChanged(chanagemember.type + 1, updatetype)
                        }
                    }
                }
            }
        }



    /**
     * Handles channel events pushed over the event bus: members joining and leaving,
     * gifts, votes and changes to the room state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        // Every branch parses msg.data with a fresh Gson into the type it expects. The member,
        // quit, start and mic events compare their chanageId with this room, while chanageRuchang,
        // chanageGift, weigui and every chanageTool type except vote act on whatever event
        // arrives.
        if (msg.type == "chanageadd") {
            // The joined member's entry is parsed as a chanagemember and added to the adapter's
            // list as it is.
            val data = Gson().fromJson(msg.data, chanagemember::class.java)
            if (data.chanageId == chanageId) {
                // Once status is above 1 the joining entry gets canTalk 1 when canFayan accepts
                // its seat; if it is the current user, fuqiu moves from play to RTC and the voice
                // and skip buttons follow canFayan and canTiaoguo.
                if (subData.status > 1) {
                    if (canFayan(data.type.toString())) {
                        data.canTalk = 1
                    }
                    // The row refreshed below is found by seat, so the new entry shows as soon as
                    // updateMember runs.
                    adapter?.joinmemberList?.add(data)

                    updateMember(data.type)
                    // Only the current user's own join changes fuqiu and the keyboard buttons.
                    if (data.memberId == AppApplication.userinfo.id) {
                        fuqiu.getInstance()?.playToRtc()
                        if (canFayan(data.type.toString())) {
                            binding.keyboardLayout.voiceBtn.setCanEnabled(true)
                        }
                        if (canTiaoguo(data.type.toString())) {
                            setShowNextBtn(true)
                        }
                    }

                } else {
                    // Before status 2 the entry is added without computing canTalk.
                    adapter?.joinmemberList?.add(data)
                    updateMember(data.type)
                }


                // The user's own join also refreshes the special views; a host joining seat 0 gets
                // the timer view's host state, and with saizhiCaiyong 3 the whole grid is redrawn.
                if (data.memberId == AppApplication.userinfo.id) {
                    updateRole()
                    // The return inside only skips the rest of this handler; there is no further
                    // work after it in this branch.
                    if (isZhuchi() && data.type == 0) {
                        binding.newJishiView.updateZhuchi()
                        if (subData.saizhiCaiyong == 3) {
                            adapter?.notifyDataSetChanged()
                            return
                        }
                    }

                }
            }
        } else if (msg.type == "chanagequit") {
            // The quit message carries one of several sub-types in type; each is handled and
            // returns, and an unknown type does nothing.
            val data = Gson().fromJson(msg.data, chanagequit::class.java)
            if (data.chanageId == chanageId) {
                // Sets isOut to 0 for every entry of that member and then redraws the whole grid;
                // outline below does the same with 1.
                if (data.type == "online") {
                    adapter?.let {
                        for (i in 0 until it.joinmemberList.size) {
                            if (it.joinmemberList.get(i).memberId == data.id) {
                                it.joinmemberList.get(i).isOut = 0
                            }
                        }
                        it.notifyDataSetChanged()
                    }

                    return
                }
                if (data.type == "outline") {
                    adapter?.let {
                        for (i in 0 until it.joinmemberList.size) {
                            if (it.joinmemberList.get(i).memberId == data.id) {
                                it.joinmemberList.get(i).isOut = 1
                            }
                        }
                        it.notifyDataSetChanged()
                    }

                    return
                }
                // A rejoin reloads the chat and the room and resets the status.
                if (data.type == "rejoin") {
                    getLost(true)
                    return
                }
                // A template change shows its msg when present, hides the word button and reloads
                // everything like a rejoin.
                if (data.type == "chanageTemplate") {
                    if (!util.isEmpty(data.msg)) {
                        myToast(data.msg)
                    }
                    binding.wordBtn.visibility = View.GONE
                    getLost(true)
                    return
                }
                // Removes a member's entries. The loop walks backwards so that removeAt does not
                // shift entries that have not been visited yet.
                if (data.type == "quit") {

                    adapter?.let {
                        for (i in it.joinmemberList.size - 1 downTo 0) {
                            if (it.joinmemberList.get(i).memberId == data.id) {
                                // An entry is removed when its seat equals memberType, or any seat
                                // when memberType is 100. Example: a member on seats 2 and 4 loses
                                // both with 100 and only seat 4 with 4.
                                if (it.joinmemberList.get(i)
                                        .type == data.memberType || data.memberType == 100
                                ) {
                                    val member = it.joinmemberList.get(i)
                                    adapter?.joinmemberList?.removeAt(i)
                                    updateMember(member.type)
                                    // The user's own removal refreshes the special views and,
                                    // during the game, may stop the mic.
                                    if (data.id == AppApplication.userinfo.id) {
                                        updateRole()
                                        if (subData.status > 1) {
                                            // During the game, once isXianshang is false for the
                                            // user, publishing stops, speaking and skipping are
                                            // turned off and fuqiu goes back to playing.
                                            if (!isXianshang(AppApplication.userinfo.id)) {
                                                stopStreaming()
                                                binding.keyboardLayout.voiceBtn.setCanEnabled(false)
                                                setShowNextBtn(false)
                                                fuqiu.getInstance()?.rtcToPlay()
                                            }
                                            // Leaving seat 0 also clears the timer view's host
                                            // state.
                                            if (data.memberType == 0) {
                                                binding.newJishiView.setZhuchi(false)
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }

                    return
                }
            }

        } else if (msg.type == "chanageStart") {
            // Copies a non-empty liveUrl, shows a toast when the room is waiting (status 0 and not
            // finished) or finished, and hands the record to chanageStatusNew.
            val data = Gson().fromJson(msg.data, chanage::class.java)
            if (data.id == chanageId) {
                if (!util.isEmpty(data.liveUrl)) {
                    subData.liveUrl = data.liveUrl
                }
                // Both toasts can be skipped: a running room with is_finish 0 shows neither.
                if (data.status == 0 && data.is_finish == 0) {
                    myToast(getString(R.string.renshubuqidehua))
                }
                if (data.is_finish == 1) {
                    myToast(getString(R.string.fangjianguanbi))
                }
                // The whole pushed record goes to chanageStatusNew, which decides what to update
                // from status and is_finish.
                chanageStatusNew(data)
            }
        } else if (msg.type == "chanageMai") {
            // Sets isTalk on each entry of that member and stores the speaking seat in mai_type,
            // or 0 when the mic goes off; startStreaming reads mai_type to refuse a second
            // speaker.
            val data = Gson().fromJson(msg.data, chanagemai::class.java)
            if (data.chanageId == chanageId) {
                val members = adapter?.joinmemberList ?: ArrayList<chanagemember>()
                for (member in members) {
                    if (member.memberId == data.memberId) {
                        // Status 1 turns talking on; any other status turns it off.
                        if (data.status == 1) {
                            member.isTalk = 1
                            subData.setMai_type(member.type)
                        } else {
                            member.isTalk = 0
                            subData.setMai_type(0)
                        }
                        updateMai(member.type, member.isTalk)
                    }
                }
            }

        } else if (msg.type == "chanagePlay") {
            // Playback events need no handling on this screen
        } else if (msg.type == "chanageRuchang") {
            // Plays a one-loop SVGA from the assets named by url plus .svga, passing head,
            // nickname, text and level to SvgaUtil; a decode error does nothing.
            val data = Gson().fromJson(msg.data, ChanageRuchang::class.java)
            val parser = SVGAParser(this)
            binding.svgaPlayer.setLoops(1)
            binding.svgaPlayer.setClearsAfterDetached(true)
            binding.svgaPlayer.setClearsAfterStop(true)
            binding.svgaPlayer.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
            // The asset name comes from the event, so a name without a matching asset ends in
            // onError.
            parser.decodeFromAssets(
                data.url + ".svga",
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        SvgaUtil.playSvga(
                            WeakReference(this@PersonalChannelActivity),
                            data.head,
                            data.nickname,
                            data.str,
                            data.level.toString(),
                            videoItem,
                            binding.svgaPlayer
                        )
                    }

                    override fun onError() {

                    }
                }
            )
        } else if (msg.type == "chanageGift") {
            // Gift or emotion event; it is not filtered by room.
            val data = Gson().fromJson(msg.data, ChanageGift::class.java)
            // Only the sender's own gifts add their money to subData.reward.
            if (data.sendId == AppApplication.userinfo.id) {
                subData.reward += data.money
            }
            // Only events with isAll 0 are handled; any other value changes nothing but the reward
            // above.
            if (data.isAll == 0) {
                // An emotion_id above 0 shows that emotion on each row of the receiver for 3
                // seconds and then clears it.
                if (data.emotion_id > 0) {
                    val members = adapter?.joinmemberList ?: ArrayList<chanagemember>()
                    for (member in members) {
                        if (member.memberId == data.receiveId) {
                            member.emotion_id = data.emotion_id
                            updateMember(member.type)
                            val mainHandler = Handler(Looper.getMainLooper())
                            // The delayed reset writes to the same member object it set, even if
                            // the list has been reloaded in the meantime.
                            mainHandler.postDelayed({
                                member.emotion_id = 0
                                updateMember(member.type)
                            }, 3000)
                        }
                    }
                }else {
                    // A money value of 1 plays no effect; any other value looks up its effect
                    // through util.getGift.
                    if (data.money != 1) {
                        // Head effects update the row of each id in the comma list members and
                        // return.
                        if (util.getGift(data.money).isHead) {
                            for (uid in data.members.split(",")) {
                                updateGift(
                                    uid.toInt(),
                                    util.getGift(data.money).str
                                )
                            }
                            return
                        }

                        // MP4 effects are copied from assets into the apk folder of the app's
                        // external files once and then played full-screen with centre crop.
                        if (util.getGift(data.money).mp4) {
                            val dir =
                                AppApplication.instance.applicationContext.getExternalFilesDir("apk")
                            val fold = dir!!.absolutePath
                            var path = fold + File.separator + util.getGift(data.money).str
                            val file = File(path)
                            // The copy is skipped when a file of that name already exists.
                            if (!file.exists()) {
                                val source = util.getGift(data.money).str
                                FileUtil.CopyAsset(this@PersonalChannelActivity, source, path)
                            }
                            binding.playerView.setScaleType(ScaleType.CENTER_CROP)
                            binding.playerView.startPlay(File(path))
                            return
                        }
                        // Everything else plays the named asset as an SVGA once with centre crop.
                        val parser = SVGAParser.shareParser()
                        binding.svgaPlayer.setLoops(1)
                        binding.svgaPlayer.setClearsAfterDetached(true)
                        binding.svgaPlayer.setClearsAfterStop(true)
                        binding.svgaPlayer.setScaleType(ImageView.ScaleType.CENTER_CROP)
                        parser.decodeFromAssets(
                            util.getGift(data.money).str,
                            object : SVGAParser.ParseCompletion {
                                override fun onComplete(videoItem: SVGAVideoEntity) {
                                    SvgaUtil.playSvga(
                                        WeakReference(this@PersonalChannelActivity),
                                        videoItem,
                                        binding.svgaPlayer
                                    )
                                }

                                override fun onError() {

                                }
                            })


                    }
                }

            }

        } else if (msg.type == "weigui") {
            val data = Gson().fromJson(msg.data, subjectchatmessage::class.java)
            if (!util.isEmpty(data.text)) {
                util.showTip(data.text, 1)
            }
        } else if (msg.type == "chanageTool") {
            // Tool events carry a sub-type in type; each branch reads only the fields it needs.
            val data = Gson().fromJson(msg.data, chanagestatus::class.java)
            if (data.type == "vote") {
                if (data.chanageId == chanageId) {
                    // The check button reads vote when canVote11 allows it, otherwise view.
                    data.toupiao?.let {
                        if (canVote11(it)) {
                            binding.checkBtn.text = getString(R.string.toupiao)
                        } else {
                            binding.checkBtn.text = getString(R.string.chakan)
                        }
                    }
                    // Status 1 shows the vote title and slides the box in with
                    // comeFromRightAnimation from -200 dp.
                    if (data.status == 1) {
                        binding.toupiaoTitle.text = data.toupiao?.name
                        AnimationUtil.comeFromRightAnimation(
                            binding.toupiaoDiv as View,
                            -dp2px(200, this).toFloat(), 0
                        )
                    } else if (data.status == 0) {
                    }

                    // Users who may vote face a gate by quanziType. Type 2 refuses a user who is
                    // neither on seat 0 nor a started member without a position, and a seat-0 user
                    // while nobody has started; type 1 refuses a started member without a
                    // position. Users who may not vote skip the gate and still see the detail
                    // dialog.
                    binding.checkBtn.setOnClickListener {
                        if (canVote11(data.toupiao!!)) {
                            var flag = false
                            var flag1 = false
                            var isStart = false

                            val members =adapter?.joinmemberList ?: ArrayList<chanagemember>()
                            // flag is set for seat 0, flag1 for a started entry with an empty
                            // position, and isStart when any member at all has started.
                            for (user in members) {
                                if (user.memberId == AppApplication.userinfo.id) {
                                    if (user.type == 0) {
                                        flag = true
                                    }
                                    if (TextUtils.isEmpty(user.position) && user.isIs_start == 1) {
                                        flag1 = true
                                    }
                                }
                                if (user.isIs_start == 1) {
                                    isStart = true
                                }
                            }
                            // For type 2, the two refusals test different groups: the first
                            // catches a user with neither flag, the second a seat-0 user before
                            // anyone has started.
                            if (subData.quanziType == 2) {
                                if (!flag && !flag1) {
                                    myToast(R.string.buzhunchoupiao)
                                    return@setOnClickListener
                                }
                                if (flag && !isStart) {
                                    myToast(R.string.buzhunchoupiao)
                                    return@setOnClickListener
                                }
                            } else if (subData.quanziType == 1) {
                                if (flag1) {
                                    myToast(R.string.buzhunchoupiao)
                                    return@setOnClickListener
                                }
                            } else if (subData.quanziType == 3) {
                                // apply becomes true when some member's position equals a listed
                                // seat; board only when the user is that member on position 1.
                                var apply = false
                                var board = false
                                // With saizhiTypeS other than 2, apply is true and board stays
                                // false, so the checks below always refuse.
                                if (subData.saizhiTypeS == 2) {
                                    val members =   adapter?.joinmemberList ?: ArrayList<chanagemember>()
                                    for (position in subData.positionList) {
                                        for (member in members) {
                                            if (member.position == position.position.toString()) {
                                                apply = true
                                                if (AppApplication.userinfo.id == member.memberId) {
                                                    if (position.position == 1) {
                                                        board = true
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    apply = true
                                }
                                // With saizhiQianjiuzhi 1 the refusal needs apply; if nobody holds
                                // a listed position the user may vote without position 1.
                                if (subData.saizhiQianjiuzhi == 1) {
                                    if (apply) {
                                        if (!board) {
                                            myToast(R.string.buzhunchoupiao)
                                            return@setOnClickListener
                                        }

                                    }
                                } else {
                                    if (!board) {
                                        myToast(R.string.buzhunchoupiao)
                                        return@setOnClickListener
                                    }
                                }

                            }
                        }
                        // Opened for everyone who passes the gate, and always when canVote11 is
                        // false.
                        val dialog =
                            ToupiaoDetailDialog(WeakReference(this@PersonalChannelActivity))
                        dialog.setData(data)
                    }
                }
            } else if (data.type == "changeTitle") {
                // Keeps chanage_title and the title bar in step with the pushed text.
                subData.chanage_title = data.text
                binding.titles.text = data.text
            } else if (data.type == "cp") {
                // Plays lihua.svga from the assets 3 seconds after the event.
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.postDelayed({
                    val parser = SVGAParser.shareParser()
                    binding.svgaPlayer.setClearsAfterDetached(true)
                    binding.svgaPlayer.setClearsAfterStop(true)
                    binding.svgaPlayer.setScaleType(ImageView.ScaleType.CENTER_CROP)
                    parser.decodeFromAssets(
                        "lihua.svga",
                        object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                val drawable = SVGADrawable(videoItem)
                                binding.svgaPlayer.setImageDrawable(drawable)
                                binding.svgaPlayer.startAnimation()
                            }

                            override fun onError() {

                            }
                        }
                    )
                }, 3000)
            } else if (data.type == "changeRemark") {
                subData.remark = data.text
            } else if (data.type == "changePaipai") {
                // Only the special views that are visible reload with the new status.
                if (binding.paipai.visibility == View.VISIBLE) {
                    binding.paipai.getData(data.status)
                }
                if (binding.pkView.visibility == View.VISIBLE) {
                    binding.pkView.getData(data.status)
                }
                if (binding.cpView.visibility == View.VISIBLE) {
                    binding.cpView.getData(data.status)
                }
            } else if (data.type == "paipai") {
                // Vibrates only the targeted user, with the pattern 0, 20, 100, 20, 100, 20 ms;
                // the 20 ms parts have amplitude 200 and the -1 repeat index plays the pattern
                // once.
                if (data.memberId == AppApplication.userinfo.id) {
                    val mPattern = longArrayOf(0, 20, 100, 20, 100, 20)
                    val amplitudes = intArrayOf(0, 200, 0, 200, 0, 200)
                    val mVibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    mVibrator.vibrate(VibrationEffect.createWaveform(mPattern, amplitudes, -1))
                }
            } else if (data.type == "settemplate") {
                // Sets show_type on the first matching content in each step, then reopens or
                // refreshes the card sheet.
                for (i in 0 until subData.liuchen.size) {
                    for (j in 0 until subData.liuchen[i].contents.size) {
                        if (subData.liuchen[i].contents[j].id == data.contentId) {
                            subData.liuchen[i].contents[j].show_type = data.status
                            // break leaves only the inner loop, so later steps are still searched.
                            break
                        }
                    }
                }
                // Status 3 also shows a tip before the card sheet opens.
                if (data.status == 3) {
                    util.showTip("已公布新线索")
                }
                showCard()
            } else if (data.type == "settag") {
                // With quanziType 5 only the host applies tags; every other type applies them for
                // everyone.
                if ((isZhuchi() && subData.quanziType == 5) || subData.quanziType != 5) {
                    val members = adapter?.joinmemberList ?: ArrayList<chanagemember>()
                    for (member in members) {
                        // Matches on the member record id, which the event sends as contentId, not
                        // on memberId.
                        if (member.id == data.contentId) {
                            member.setTags(data.ids)
                            updateT(member.type, data.ids)
                        }
                    }
                }
            } else if (data.type == "bianqian") {
                val members = adapter?.joinmemberList ?: ArrayList<chanagemember>()
                for (member in members) {
                    if (member.memberId == data.memberId) {
                        member.set_show_memo(data.status)
                        updateMember(member.type)
                    }
                }
            } else if (data.type == "backimg") {
                // An empty URL shows the default background; otherwise the URL is loaded only when
                // it differs from the one kept in backImage's tag.
                if (util.isEmpty(data.url)) {
                    binding.backImage.setImageResource(R.drawable.chanage_back1)
                } else {
                    // The tag is set before loading, so a second event with the same URL does not
                    // load the image again.
                    if (binding.backImage.tag != data.url) {
                        binding.backImage.tag = data.url
                        GlideUtil.loadImage(
                            this@PersonalChannelActivity,
                            data.url,
                            binding.backImage,
                            false,
                            R.drawable.chanage_back1
                        )
                    }

                }
            } else if (data.type == "niming") {
                // Sets the secret flag on each entry of that member and refreshes its row.
                val members = adapter?.joinmemberList ?: ArrayList<chanagemember>()
                for (member in members) {
                    if (member.memberId == data.memberId) {
                        member.set_secret(data.status)
                        updateMember(member.type)
                    }

                }
            } else if (data.type == "taotai") {
                // Sets taotai on each entry of that member; isTaotai and startStreaming read it.
                val members = adapter?.joinmemberList ?: ArrayList<chanagemember>()
                for (member in members) {
                    if (member.memberId == data.memberId) {
                        member.setTaotai(data.status)
                        updateMember(member.type)
                    }
                }
            } else if (data.type == "show_name") {
                // Sets show_name on each entry of that member and refreshes its row.
                val members = adapter?.joinmemberList ?: ArrayList<chanagemember>()
                for (member in members) {
                    if (member.memberId == data.memberId) {
                        member.setShow_name(data.status)
                        updateMember(member.type)
                    }
                }
            } else if (data.type == "assgin_role") {
                // When xuhao is not empty it is replaced by ids and positionList is rebuilt in
                // that order: seats named in ids that do not exist are dropped, and seats missing
                // from ids are removed. Example: ids "3,1" with seats 1, 2, 3 leave seats 3 and 1.
                if (subData.xuhao != "") {
                    subData.xuhao = data.ids
                    val list = data.ids.split(",")
                    val positionList: ArrayList<SaizhiPosition> =
                        ArrayList<SaizhiPosition>()
                    for (x in list) {
                        for (position in subData.positionList) {
                            if (position.position.toString() == x) {
                                positionList.add(position)
                            }
                        }
                    }
                    subData.positionList = positionList

                }
                // Each entry of that member is replaced by the pushed item, and the row of seat
                // status, the number the event carries, is refreshed.
                adapter?.let {
                    for (i in 0 until it.joinmemberList.size) {
                        if (it.joinmemberList.get(i).memberId == data.memberId) {
                            it.joinmemberList.set(i, data.item)
                            updateMember(data.status)
                        }
                    }
                }

            } else if (data.type == "qiangmai") {
                // Stores the grab-mic flag; startStreaming reads it through liuchenStatus, which
                // this does not change.
                subData.set_qiangmai(data.status)
            } else if (data.type == "addTime") {
                // Nothing to update for added time
            } else if (data.type == "audit") {
               // Shows the text as a tip with the second argument 1, like the weigui branch.
               util.showTip(data.text,1)
            } else if (data.type == "zhuanxie_all") {
                // Sets zhuanxie_all to 1; no event here sets it back.
                subData.setZhuanxie_all(1)
            } else if(data.type == "role_reverse" || data.type == "role_random"){
                // Both role changes reload the member list from the server.
                initCollData()
            } else if (data.type == "outline") {
                // Everyone but the targeted member, and only users passing isXianshang, gets an
                // agree or disagree dialog; the answer goes to operateOutline as 1 or 0.
                if (data.toMemberId !=AppApplication.userinfo.id) {
                    if (isXianshang(AppApplication.userinfo.id)) {
                        AlertDialog.Builder(this@PersonalChannelActivity)
                            .setMessage(data.text)
                            .setNegativeButton(
                                getString(R.string.fandui)
                            ) { dialog, i ->
                                operateOutline(data.voteId, 0, data.memberId)
                            }.setPositiveButton(
                                getString(R.string.tongyi)
                            ) { dialog, i ->
                                operateOutline(data.voteId, 1, data.memberId)
                            }.show()
                    }
                }
            }
        }
    }




    /**
     * 弹窗 投票
     */
    private fun onMessageEventClick(data: chanagestatus, convertView: View) {
        // Opens the vote sheet when the status carries a vote and does nothing otherwise.
        data.toupiao?.let { popToupiao(it) }
    }


    /**
     * Posts an answer to an outline vote. An error hands T.show a fixed text for each status code
     * from 424 to 431 and another for any other code; a reply with data hands it one more.
     */
    fun operateOutline(voteId: Int, type: Int, memberId: Int) {
        Fuel.post(
            "/letout/toupiao",
            listOf(
                "voteId" to voteId,
                "type" to type,
                "memberId" to memberId
            )
        )
            .responseObject<res_general> { _, _, (data, error) ->
                error?.let {
                    // These codes come from the server's error response; the reply body is not
                    // read.
                    when (it.response.statusCode) {
                        424 -> T.show("保密状态不能添加线下同意")
                        425 -> T.show("判定者已经是线下同意")
                        426 -> T.show("转赠对象没有投票权利")
                        427 -> T.show("判定者不能是线下判定")
                        428 -> T.show("转赠给被转赠者")
                        429 -> T.show("已经死亡")
                        430 -> T.show("已经失去投票权利")
                        431 -> T.show("转赠对象是永久无投票权")
                        else -> T.show("操作出错")
                    }

                }
                // data and error are read separately, so a reply carrying both runs both blocks.
                data?.let {
                    T.show("操作成功")
                }
            }
    }

    /**
     * Only tag 3 does anything: it opens the vote page.
     */
    fun operateTool(tag: Int) {
        if (tag == 3) {
            //投票
            showToupiao()
        }
    }

    /**
     * Posts a tool action with type, text and status for this room. Success hands T.show a fixed
     * text; failures with codes 435 to 446 each hand it their own text, and other codes show
     * nothing.
     */
    fun operateTool(type: String, text: String, status: Int) {

        Fuel.post(
            "${UrlList.CHANAGE}/tool/$chanageId",
            listOf(
                "text" to text,
                "type" to type,
                "status" to status
            )
        )
            .responseObject<res_general> { _, _, result ->
                result.success {
                    T.show("操作完成")
                }
                result.failure {
                    // The when has no else branch, so other codes fall through silently.
                    when (it.response.statusCode) {
                        435 -> T.show("404没人啦,操作不存在者")
                        436 -> T.show("405你已经死了，操作者已经死亡")
                        437 -> T.show("435.该目标必须是在线者，操作目标不是在线")
                        438 -> T.show("436.该目标已经在狱中，操作目标已在狱中")

                        439 -> T.show("439.功勋值不够，功勋值不够")
                        440 -> T.show("440.目标剩余行动，目标剩余行动不够")
                        441 -> T.show("441.公爵无法下")
                        442 -> T.show("442.会员无法下")
                        443 -> T.show("加入时间未到")
                        444 -> T.show("444.目标已死亡，目标已死亡")
                        445 -> T.show("445.目标已应一半界限")
                        446 -> T.show("446.目标已超过界限")
                    }

                }
            }

    }

    /**
     * Type 0 lets everyone vote, 1 needs one of the user's entries to have a roleId listed in ids,
     * 2 a seat listed in ids, 3 needs isXianshang to be false, and any other type refuses; without
     * an adapter types 1 and 2 refuse. Example: ids "2,5", type 2, user on seat 5 and no earlier
     * vote gives true.
     */
    fun canVote11(toupiaoData: toupiao): Boolean {
        var canVote = true
        if (toupiaoData.type == 0) {
            //所有人都可以
        } else if (toupiaoData.type == 1) {

            //如果不在剧组，则不可以
            canVote = adapter?.joinmemberList?.let {
                var result = false
                for (i in it) {
                    if (i.memberId == AppApplication.userinfo.id) {
                        // ids is split on commas and compared as text, so "05" does not match seat
                        // 5.
                        toupiaoData.ids.split(",").forEach {
                            if (it == i.roleId.toString())
                                result = true
                        }
                    }
                }
                result
            } ?: false

        } else if (toupiaoData.type == 2) {

            //如果不在剧组，则不可以
            canVote = adapter?.joinmemberList?.let {
                var result = false
                for (i in it) {
                    if (i.memberId == AppApplication.userinfo.id) {

                        toupiaoData.ids.split(",").forEach {
                            if (it == i.type.toString())
                                result = true
                        }
                    }
                }
                result
            } ?: false

        } else if (toupiaoData.type == 3) {
            // For type 3 the result is the opposite of isXianshang.
            if (isXianshang(AppApplication.userinfo.id))
                canVote = false
            else
                canVote = true

        } else {
            canVote = false
        }
        //如果已经投过，则不可以
        for (i in toupiaoData.items) {
            // A vote by the user on any item refuses in every case, whatever the type decided
            // above.
            for (j in i.votes) {
                if (j.memberId == AppApplication.userinfo.id) {
                    canVote = false
                }
            }
        }

        return canVote
    }

    /**
     * Shows the vote options in a sheet, with voting enabled by canVote11.
     */
    fun popToupiao(toupiaoData: toupiao) {
        val inflateReport = LayoutInflater.from(this)
            .inflate(R.layout.fragment_tiaozhan_sub, window.decorView as ViewGroup, false)


        inflateReport.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@PersonalChannelActivity)
            val adapter = PopMultiToupiaoAdapter(
                this@PersonalChannelActivity
            )
            adapter.setData(toupiaoData)
            // Computed once when the sheet opens; a vote pushed while it is showing does not
            // change it.
            adapter.canVote = canVote11(toupiaoData)
            setAdapter(adapter)
        }

        util.popBottomCustomView(this, inflateReport)


    }

    /**
     * Lists the seats with their occupants. The chosen row sets chooseType and then invites when
     * the text equals R.string.yaoqing, or joins when it equals the literal text compared there;
     * the sheet is kept weakly in popMai so the callback can close it.
     */
    fun popMai() {
        val inflateReport = LayoutInflater.from(this)
            .inflate(R.layout.fragment_tiaozhan_sub, window?.decorView as ViewGroup, false)
        inflateReport.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@PersonalChannelActivity)
            val chanageList = subData.positionList
            val adapter = PopMaiListAdapter(this@PersonalChannelActivity,
                false, chanageList, this@PersonalChannelActivity.adapter?.joinmemberList ?: arrayListOf(),
                object : OnItemClickListener {
                    // chooseType here is the callback's parameter; the activity field is written
                    // explicitly through this@PersonalChannelActivity.
                    override fun onclick(currentText: String, chooseType: Int) {
                        popMai?.get()?.dismiss()
                        this@PersonalChannelActivity.chooseType = chooseType
                        if (currentText == getString(R.string.yaoqing)) {
                            goYaoqing()
                        } else if (currentText == "加入") {
                            goJoin()
                        }

                    }

                })
            setAdapter(adapter)
        }

        // Assigned after the sheet opens, before any row can be clicked.
        popMai = WeakReference(
            util.popBottomCustomView(
                this,
                inflateReport
            )
        )

    }


    /**
     * Applies a room record from chanageStart or from subData in finfishCollection. A finished
     * room stops publishing, marks the best seat and silences every member. Status 2 applies the
     * current step: tips, grab mode, auto mode, cards, background, member flags, mic and skip
     * button. Status 0 offers the owner the modify sheet, and any other status starts RTC.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun chanageStatusNew(item: chanage) {
        // A finished room (is_finish 1 or more) is handled first, whatever its status.
        if(item.is_finish() >= 1){
            getSubData().set_finish(item.is_finish());
            getBinding().keyboardLayout.voiceBtn.canEnabled  = false
            stopStreaming()
            fuqiu.getInstance()?.reset()
            // Every entry loses canTalk and talk; the entry on the best_canyu seat is marked best
            // when that seat is not 0.
            for (member in adapter?.getJoinmemberList() ?: arrayListOf<chanagemember>()){
                if(item.getBest_canyu()  != 0 && item.getBest_canyu()  == member.getType()){
                    member.set_best( 1);
                }
                member.setCanTalk(0);
                member.setTalk(0);
            }
            adapter?.notifyDataSetChanged()
            getBinding().keyboardLayout.voiceBtn.canEnabled = false
            setShowNextBtn(false)
            // The room owner also gets the modify sheet after the room finishes.
            if (getSubData()
                    .getMemberId() == AppApplication.getUserinfo().getId()
            ) {
                goModify()
            }
            getBinding().previewDiv.visibility = View.GONE
            getBinding().newJishiView.setZhuchi(false)
            // The timer view receives the final step status with the host state already cleared.
            getBinding().newJishiView.updateStatus(item.getLiuchenStatus(),item.is_auto(),getSubData().getLiuchen(),item.updateType)
            getBinding().loading2.visibility=View.GONE
        }
        else if(item.getStatus() ==2){
            // Reset 1 reloads the chat, the room and the members and stops here.
            if(item!!.getReset() ==1){
                getLost(true)
                return;
            }
            getBinding().nets.visibility = View.VISIBLE
            // Without a step status only the net view, the word list and the stored status change.
            val newLiuchenStatus = item.getLiuchenStatus()
            if(newLiuchenStatus != null){
                val liuchenStatus = getSubData().getLiuchenStatus()
                // isSame is true when the new status is for the same step id; fayanSame compares
                // the speakers lists. Both decide below whether tips play, flags reset and the mic
                // stops.
                val isSame = liuchenStatus != null && liuchenStatus!!.getLiuchenId() == newLiuchenStatus.getLiuchenId()
                var fayanSame = newLiuchenStatus.getFayan_ids() == getSubData().getLiuchenStatus()?.getFayan_ids()
                // A non-empty xuhao replaces the stored one; an empty one keeps it.
                if(!util.isEmpty(item!!.getXuhao())){
                    getSubData().setXuhao(item!!.getXuhao())
                }
                // Tips and mp3 play on a step change, or on every push in auto mode; the mp3 is
                // skipped when it equals the stored one.
                if(!isSame || item.is_auto()==1){
                    if(!util.isEmpty(newLiuchenStatus.tips)){
                        util.showTip(newLiuchenStatus.tips)
                    }
                    // The comparison uses the step status still stored, since the new one is
                    // written just after this block.
                    if(!util.isEmpty(newLiuchenStatus.mp3) && newLiuchenStatus.mp3!=getSubData().getLiuchenStatus()?.mp3){
                        util.playTips1(this,newLiuchenStatus.mp3,newLiuchenStatus.id)
                    }
                }
                // Stored before updateDui and the grab-mode checks, which read it from subData.
                getSubData().setLiuchenStatus(newLiuchenStatus)

                updateDui()
                // subData.is_qiangmai still holds the old value at this point, so the toast and
                // the stop happen only when grab mode turns on.
                if(!isZhuchi()){
                    if(newLiuchenStatus!!.is_qiangmai() >0 ){
                        if(getSubData().is_qiangmai() ==0){
                            myToast(getString(R.string.yikaiqiqiangmai))
                            stopStreaming()
                        }
                        getBinding().keyboardLayout.voiceBtn.setQiangMai(true)
                    }else{
                        getBinding().keyboardLayout.voiceBtn.setQiangMai(false)
                    }
                }
                // Written only after the check above, so the next push compares against this
                // value.
                getSubData().set_qiangmai(newLiuchenStatus.is_qiangmai())

                // Switching into auto mode while publishing sends qiangmai(1); so does the first
                // timer with status 5 in auto mode.
                if(item.is_auto() == 1 && getSubData().is_auto() == 0){
                    if( fuqiu.getInstance()?.isStreaming() == true ){
                        qiangmai(1)
                    }
                    myToast(getString(R.string.yikaiqizidongjishi))
                }
                // break leaves the timer loop after one request, so several timers with status 5
                // send one request.
                if(item.is_auto() == 1){
                    for (timer in newLiuchenStatus!!.getTimers()) {
                        if(timer.status == 5){
                            if(fuqiu.getInstance()?.isStreaming() == true  ){
                                qiangmai(1)
                                break
                            }
                        }
                    }

                }
                // The stored auto flag is written only after the switch check above has read the
                // old value.
                getSubData().set_auto(item.is_auto())
                // For non-hosts the timer view always updates; for hosts only in auto mode. A true
                // result from updateStatus opens the card sheet when some card is marked.
                if(!isZhuchi()){
                    getBinding().newJishiView.setZhuchi(false)
                    if(getBinding().newJishiView.updateStatus(item.getLiuchenStatus(),item.is_auto(),getSubData().getLiuchen(),item.updateType)){
                        showCard(true)
                    }
                }else if(item.is_auto() == 1){
                    if(getBinding().newJishiView.updateStatus(item.getLiuchenStatus(),item.is_auto(),getSubData().getLiuchen(),item.updateType)){
                        showCard(true)
                    }
                }
                // A non-empty liveUrl also asks for the card sheet.
                if(!util.isEmpty(item.getLiveUrl()) ){
                    showCard(true)
                }
                // Background priority: the step's attachImg, then the room's backImg, then the
                // default; the tag check keeps the same URL from loading again.
                if(!util.isEmpty(newLiuchenStatus.attachImg)){
                    if(getBinding().backImage.tag != newLiuchenStatus.attachImg){
                        getBinding().backImage.tag = newLiuchenStatus.attachImg
                        GlideUtil.loadImage(this,newLiuchenStatus.attachImg,getBinding().backImage,false,R.drawable.chanage_back1)
                    }
                }else if(!util.isEmpty(getSubData().getBackImg())){
                    if(getBinding().backImage.tag != getSubData().getBackImg()){
                        getBinding().backImage.tag = getSubData().getBackImg()
                        GlideUtil.loadImage(this,getSubData().getBackImg(),getBinding().backImage,false,R.drawable.chanage_back1)
                    }
                }else{
                    getBinding().backImage.setImageResource(R.drawable.chanage_back1)
                }
                // RTC is started on every status-2 push; startRtc returns early in mode 2.
                startRtc()
                // Member flags are recomputed on a step change, on a speaker change in the same
                // step, or always when saizhiAuto is 1.
                if(!isSame || (isSame && !fayanSame) || getSubData().getSaizhiAuto() == 1){//自动模式阶段不变 切换下一个发言人
                    val memberList = adapter?.getJoinmemberList()?: arrayListOf<chanagemember>();
                    for (member in memberList){
                        // A step change clears talk on every entry unless the user is the host.
                        if(!isSame && !isZhuchi()){
                            member.setTalk(0)
                        }
                        if(canFayan(member.type.toString()) ){
                            member!!.setCanTalk( 1);
                        }else{
                            member!!.setCanTalk( 0);
                        }
                        // The entry on the best_canyu seat is marked best when that seat is not 0.
                        if(item.getBest_canyu()  != 0 && item.getBest_canyu()  == member.getType()){
                            member!!.set_best(1);
                        }
                        // When the push carries words and the step changed, every entry's
                        // forbidden flag is cleared.
                        if(item.getWordList().size >0 && !isSame){
                            member!!.set_forbidden( 0);
                        }
                    }
                    adapter?.notifyDataSetChanged();
                }

                // The host can always use the voice button. Anyone else loses their publishing on
                // a step change, and then gets the button only while canFayan accepts their seats.
                if(isZhuchi()){
                    getBinding().keyboardLayout.voiceBtn.canEnabled = true
                }else{
                    // Publishing stops on a step change only; within the same step it continues.
                    if(fuqiu.getInstance()?.isStreaming() == true && !isSame){
                        stopStreaming()
                        myToast(getString(R.string.yiqiehuanjieduanzidongtingzi))
                    }
                    // A prompt appears when the user is not yet publishing and the step is not
                    // anonymous, plus a default sound when the step has no mp3.
                    if(canFayan(getPosition(AppApplication.getUserinfo().getId()))){
                        getBinding().keyboardLayout.voiceBtn.canEnabled = true
                        if(!isSame || getSubData().getSaizhiAuto() == 1){
                            // The prompt repeats on every push when saizhiAuto is 1, not only when
                            // the step changes.
                            if( fuqiu.getInstance()?.isStreaming() !=  true &&  newLiuchenStatus.is_anonymous() ==0 ){
                                myToast(getString(R.string.lundaoninfayan))
                                if(util.isEmpty(newLiuchenStatus!!.mp3)){
                                    util.playFayan(this)
                                }
                            }
                        }
                        // The mic opens by itself when saizhiAuto is 1 or, outside auto mode,
                        // isAutoOpenMai is 1, unless isChanganMai is set.
                        if(getSubData().getSaizhiAuto() == 1 ||( getSubData().is_auto() == 0 && isAutoOpenMai() == 1 ) ){
                            if( isChanganMai() == 0){
                                startStreaming()
                            }
                        }

                    }else{
                        // A user who may not speak loses the button and any publishing in
                        // progress.
                        getBinding().keyboardLayout.voiceBtn.canEnabled = false
                        if(fuqiu.getInstance()?.isStreaming() ==  true   ){
                            stopStreaming()
                        }
                    }
                }


                // The skip button follows canTiaoguo on every status-2 push that carries a step
                // status.
                if(canTiaoguo(getPosition(AppApplication.getUserinfo().getId()))){
                    setShowNextBtn(true)
                }else{
                    setShowNextBtn(false)
                }
            }
            // Words are applied when the push carries any; getPosition never returns "0" because
            // it skips seat 0.
            if(item.getWordList().size > 0  && getPosition(AppApplication.getUserinfo().getId()) != "0" ){
                updateWord(item.getWordList())
            }
        }
        else if(item.getStatus()  ==0 ){
            // A waiting room (status 0) offers its owner the modify sheet.
            if (getSubData()
                    .getMemberId() == AppApplication.getUserinfo().getId()
            ) {
                goModify()
            }
        }else{
            // Every other status only starts RTC.
            startRtc()
        }
        // The new status is written last, to subData and to the copy in fuqiu, so the branches
        // above still saw the old one.
        getSubData().setStatus(item.getStatus())
        fuqiu.getInstance()?.getChanageData()?.setStatus(item.getStatus())
    }

    /**
     * Picks normalWord for word type 0 and wodiWord otherwise, for the entry whose position equals
     * the user's getPosition value, and shows it when it differs from the current title.
     */
    fun updateWord(wordList:ArrayList<WordList>){
        for (word in wordList){
            // The word is turned into text with toString, so a null word becomes the text "null".
            var myCi = (if( word.type == 0) word.normalWord else word.wodiWord).toString()
            // The comparison is on text: a user on seats 2 and 5 gets "2,5", which matches no
            // single position.
            if(word.getPosition() .toString() == getPosition(AppApplication.getUserinfo().getId())){
                if(myCi != getSubData().getTitle()){
                    showWord(myCi)
                    return
                }
            }
        }
    }
    /**
     * Stores the word in subData.title, so the next updateWord with the same word does nothing.
     */
    fun showWord(ci:String){
        getBinding().wordBtn.visibility = View.VISIBLE
        getBinding().wordBtn.text = ci
        getSubData().title = ci;
        myToast(getString(R.string.yiqiehuanxinci))
    }
    /**
     * Builds a comma list of the seats held by id, skipping seat 0, in list order; it is "" when
     * there are none. Example: entries on seats 0, 2 and 5 give "2,5".
     */
    fun getPosition(id:Int):String{
        var str = ""
        for (member in adapter?.getJoinmemberList() ?: arrayListOf<chanagemember>()){
            if(member!!.getMemberId()== id && member!!.type != 0){
                if(str == ""){
                    str = member!!.type.toString()
                }else str = str+","+member.type.toString()
            }
        }
        return str
    }

    /**
     * Mode 2 rooms have no voice: fuqiu is reset and nothing starts. Unless canCome is 1, the
     * voice button mirrors whether fuqiu is publishing, a PersonalChannelRtcDelegate becomes
     * fuqiu's delegate and fuqiu starts RTC for this room.
     */
    fun startRtc(needPublish:Boolean = false){
        if(getSubData().getMode() ==2 ){
            fuqiu.getInstance()?.reset()
            return;
        }
        Log.e(TAG,"startRtc11")
        // A room that still needs paid entry (canCome 1) does not start RTC.
        if(getSubData().getCanCome() !=1){
            if( fuqiu.getInstance()?.isStreaming() == true){
                getBinding().keyboardLayout.voiceBtn.isStreaming = true
            }else getBinding().keyboardLayout.voiceBtn.isStreaming = false
            // The delegate holds the activity through a weak reference; onDestroy also clears it
            // from fuqiu.
            val weakRefer = WeakReference(this)
            fuqiu.getInstance()?.setDelegate(PersonalChannelRtcDelegate(
                Ref.ObjectRef<WeakReference<PersonalChannelActivity>>().also { it.element = weakRefer }, this))
            // The second argument tells fuqiu whether isXianshang holds for the current user;
            // needPublish is false unless a caller asks.
            fuqiu.getInstance()?.startRtc(
                getSubData(), isXianshang(AppApplication.getUserinfo().getId()),
                needPublish);

        }

    }

    /**
     * Hides the input method from the focused view, if any, and swaps the two status bars back.
     */
    override fun onKeyboardDown() {
        var view = currentFocus
        if (view != null) {
            AppUtil.hideInputMethod(this, view!!)
        }
        getBinding().keyboardLayout.topStatus.visibility = View.GONE;
        getBinding().keyboardLayout.bottomStatus.visibility = View.VISIBLE

    }
    /**
     * Builds the share sheet in a 4-column grid with five rows and publishes the rows through
     * shareList before the adapter can use them.
     */
    fun goSimi(){
        val view = LayoutInflater.from(this).inflate(
            R.layout.fragment_tiaozhan_sub,
            getWindow().getDecorView() as ViewGroup, false)
        val  recyclerView = view.findViewById(R.id.recyclerView) as RecyclerView;
        // Four columns, so the five rows fill one full line and one partial one.
        recyclerView.setLayoutManager(GridLayoutManager(this, 4))
        val list = arrayListOf<selectitem>(
            selectitem("微信", R.mipmap.weixin),
            selectitem("朋友圈", R.mipmap.pengyouquan), selectitem("qq", R.mipmap.qq),
            selectitem("qq空间", R.mipmap.qq_zone), selectitem(getString(R.string.jubao), R.mipmap.jubao)
        )
        // Written before the adapter is built, so GoSimiPopClickListener sees these rows.
        shareList.element = list
        if(AppApplication.getUserinfo().getMembership() >= 1 && (AppApplication.getUserinfo().getId() != getSubData().getMemberId())){
        }
        // Position 4 reports, position 5 invites, and any other position shares to that row.
        recyclerView.setAdapter(
            GridPopListAdapter(this, list) { position: Int, item: selectitem ->
                if (position == 5) {
                    showInvite(
                        fuqiu.getInstance()!!.chanageData!!.head,
                        fuqiu.getInstance()!!.getChanageData()!!.title, "放1"
                    )
                } else if (position == 4) {
                    showJubao()
                } else share(position)
                // popShare is assigned right after the sheet opens, before any row can be tapped,
                // so the !! here finds it.
                popShare!!.get()!!.dismiss()
            })
        // The sheet is held only weakly, through popShare.
        val dialog = util.popBottomCustomView(this, view)
        popShare = WeakReference<BottomSheetDialog>(dialog)
    }

    // The rows of the last share sheet, for GoSimiPopClickListener, which acts on a row index.
    private val shareList = Ref.ObjectRef<ArrayList<selectitem>>()

    fun share(i: Int) {
        GoSimiPopClickListener(shareList, this).onclick(i)
    }

    // Reporting the room: WebActivity's report page, as the share sheet's row 4 opens it.
    fun showJubao() {
        GoSimiPopClickListener(shareList, this).onclick(4)
    }

    // Inviting a member into a seat of this room, as the seat menu does.
    fun showInvite(head: String, title: String, text: String) {
        goYaoqing()
    }


    /**
     * Uses a card of type 4 for this room and shows the reply message. A failure whose message
     * contains "Unable to resolve host" shows the network text; any other failure shows the server
     * text.
     */
    fun showY() {
        Fuel.post("/useCard", listOf("type" to 4, "chanageId" to chanageId))
            .responseObject<res_general> { req, res, result ->
                when (result) {
                    is Result.Success -> {
                        var data = result.get()
                        myToast(data.msg)
                    }
                    is Result.Failure -> {
                        val ex = result.getException()
                        // localizedMessage falls back to toString when the exception has none.
                        var localizedMessage = ex.localizedMessage ?: ex.toString()

                        if (localizedMessage?.contains("Unable to resolve host") == true) {
                            myToast((AppApplication.instance.getString(R.string.wangluokenengduankaile)))
                        } else {
                            myToast((AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)))
                        }
                    }

                }

            }
    }


    /**
     * Not shown when is_organize is 3. The booking area shows a create button when plan_time or
     * yuyueTitle is empty or TimeUtil.calcTimeDis(plan_time) is 0 or more; otherwise it shows the
     * booking's time and title with a delete button. Each option opens its page or posts
     * changeSaizhi, then closes the sheet.
     */
    fun goModify() {
        if(subData.is_organize()==3){
            return;
        }
        var inflate =
            LayoutInflater.from(this).inflate(R.layout.change_saizhi, window.decorView as ViewGroup, false);
        var btn2 =
            inflate.findViewById<LinearLayout>(R.id.btn2)
        var btn3 =
            inflate.findViewById<LinearLayout>(R.id.btn3)
        var btn5 =
            inflate.findViewById<LinearLayout>(R.id.btn5)
        var btn6 =
            inflate.findViewById<LinearLayout>(R.id.btn6)
        var btn8 =
            inflate.findViewById<LinearLayout>(R.id.btn8)
        var btn9 =
            inflate.findViewById<LinearLayout>(R.id.btn9)
        var btn11 =
            inflate.findViewById<LinearLayout>(R.id.btn11)
        var contentBlank =
            inflate.findViewById<LinearLayout>(R.id.content)

        var yuyueBtn =
            inflate.findViewById<LinearLayout>(R.id.yuyueBtn)

        var yuyueDes =
            inflate.findViewById<ConstraintLayout>(R.id.yuyueDes)

        var planTime =
            inflate.findViewById<MyTextView>(R.id.planTime)
        var des = inflate.findViewById<MyTextView>(R.id.des)
        var deleteBtn =
            inflate.findViewById<ImageView>(R.id.deleteBtn)

        // The create path covers both no booking and a booking for which calcTimeDis is not
        // negative.
        if (util.isEmpty(subData.getPlan_time()) || util.isEmpty(subData.getYuyueTitle()) || TimeUtil.calcTimeDis(
                subData.getPlan_time()
            ) >= 0
        ) {
            yuyueBtn.visibility=View.VISIBLE;
            yuyueDes.visibility=View.GONE;

            // The booking page result arrives through startActivity11, which stores planTime and
            // yuyueTitle.
            yuyueBtn.setOnClickListener {
                popModi?.dismiss()

                var intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", "预约")
                intent.putExtra("chanageId", chanageId)
                startActivity11.launch(intent)
            }
        }else{
            yuyueBtn.visibility=View.GONE;
            yuyueDes.visibility=View.VISIBLE;
            planTime.setText(TimeUtil.getTimeFormatText(subData.getPlan_time()));
            des.setText(subData.getYuyueTitle());

            // Deleting asks first; the confirmation list has two options and only the first one
            // acts.
            deleteBtn.setOnClickListener {
                util.popBottomView(this, listOf(this.getString(R.string.shi),this.getString(R.string.fou)),object : OnItemClickListener {
                    override fun onclick(text: String, position: Int) {
                        // Position 0 is the first option passed in (R.string.shi). Only that
                        // choice deletes the booking.
                        if(position==0){
                            DeleteYuyueClickListener(this@PersonalChannelActivity).onclick(text, position)
                        }
                    }

                },this.getString(R.string.quedingshanchugaiyuyue));

            }

        }

        // mode handed to the saizhi screens and requests
        var mode = 0

        // Opens the question page with onlySaizhi 2, a fixed saizhiId and the mode.
        btn2.setOnClickListener {
            var intent = Intent(this, WebActivity::class.java)
            intent.putExtra("type", "题目")
            intent.putExtra("chanageId", subData.getId())
            intent.putExtra("onlySaizhi",2)
            intent.putExtra("saizhiId",1121)
            intent.putExtra("mode",mode)
            startActivity(intent)

            popModi?.dismiss()
        }
        // btn3, btn8, btn9 and btn11 each post changeSaizhiS with their own number and the same
        // mode.
        btn3.setOnClickListener {


            changeSaizhiS(3,mode)
            popModi?.dismiss()
        }
        // Passes a copy of the room with only id, personal, saizhi_id, subjectId and templateId
        // set, cast to Parcelable for the extra.
        btn5.setOnClickListener {

            var intent = Intent(this, WebActivity::class.java)
            intent.putExtra("onlySaizhi",1)
            var chanage = chanage()
            chanage.setId(subData.getId())
            chanage.setPersonal(subData.isPersonal())
            chanage.setSaizhi_id(subData.getSaizhi_id())
            chanage.setSubjectId(subData.getSubjectId())

            chanage.setTemplateId(subData.getTemplateId())
            intent.putExtra("chanageData", chanage as Parcelable)

            intent.putExtra("type", "赛制")
            intent.putExtra("quanziType", subData.getQuanziType())
            startActivity(intent)
            popModi?.dismiss()
        }
        // Same as btn5 plus quanziId 5.
        btn6.setOnClickListener {
            var intent = Intent(this, WebActivity::class.java)
            intent.putExtra("onlySaizhi",1)
            var chanage = chanage()
            chanage.setId(subData.getId())
            chanage.setPersonal(subData.isPersonal())
            chanage.setSaizhi_id(subData.getSaizhi_id())
            chanage.setSubjectId(subData.getSubjectId())

            chanage.setTemplateId(subData.getTemplateId())
            intent.putExtra("chanageData", chanage as Parcelable)

            intent.putExtra("type", "赛制")
            intent.putExtra("quanziId", 5)
            intent.putExtra("quanziType", subData.getQuanziType())
            startActivity(intent)
            popModi?.dismiss()
        }

        btn8.setOnClickListener {
            changeSaizhiS(8,mode)

            popModi?.dismiss()
        }
        btn9.setOnClickListener {

            changeSaizhiS(9,mode)

            popModi?.dismiss()
        }
        btn11.setOnClickListener {
            changeSaizhiS(11,mode)

            popModi?.dismiss()
        }
        contentBlank.setOnClickListener {
            popModi?.dismiss()
        }


        // popModi is replaced on every call, so the buttons close the most recent sheet.
        popModi = util.popBottomCustomView(this, inflate, true)
    }




    /**
     * Posts the chosen type with the room and mode; a reply other than 200 shows its msg and
     * failures are split as in showY.
     */
    fun changeSaizhiS(type: Int,mode:Int) {


        Fuel.post("/changeSaizhi", listOf("type" to type, "chanageId" to chanageId, "mode" to mode))
            .responseObject<res_general> { req, res, result ->
                when (result) {
                    is Result.Success -> {
                        var data = result.get()
                        if (data.status != 200) {
                            myToast(data.msg)
                        }
                    }
                    is Result.Failure -> {
                        var ex = result.getException()
                        var localizedMessage = ex.localizedMessage ?: ex.toString()
                        if (localizedMessage?.contains("Unable to resolve host") == true) {

                            myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))

                        } else {

                            myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                        }

                    }

                }

            }
    }

    /**
     * Voice button callback. Tag 0: a user passing isXianshang gets a toast before status 2 or an
     * explanation dialog after it; anyone else gets the seat list. syncS runs either way. Tag 1
     * starts publishing and any other tag stops it.
     */
    fun startVoice(tag: Int) {
        if (tag == 0) {
            // isXianshang is checked for the current user only.
            if (isXianshang(AppApplication.userinfo.getId())) {
                if (subData.getStatus() < 2) {
                    myToast(getString(R.string.biyoujiaose))
                } else {
                    AlertDialog.Builder(this@PersonalChannelActivity)
                        .setTitle(
                            getString(R.string.weishenmebuneng)
                        )
                        .setMessage(getString(R.string.lundaoninfayanxuzhi))
                        .setNegativeButton(
                            getString(R.string.quxiao)
                        ) { dialog, which ->

                            dialog.dismiss()

                        }.show()
                }


            } else {
                // A user for whom isXianshang is false picks a seat from the list.
                popMai();
            }

            // Runs after either branch, so the status refreshes while the dialog or the seat list
            // is showing.
            syncS()
        } else if (tag == 1) {


            startStreaming()

        } else {
            stopStreaming()


        }
    }


    /**
     * Wires the emotion panel, the gift panel with every member as a receiver, and the back
     * button, after the base class's listeners.
     */
    override
    fun initListener() {

        super.initListener()
        binding.keyboardLayout.jingyin.setOnClickListener {


            popEmotions()


        }

        binding.keyboardLayout.gifts.setOnClickListener {


            // With no adapter yet, the panel gets an empty member list.
            popGifts(null, adapter?.getJoinmemberList() ?: ArrayList<chanagemember>())

        }


        // The back button leaves through showFloat, like the back key.
        binding.back.setOnClickListener {
            showFloat()

        }

    }


    /**
     * While the room has started (status 1 or more) and is not finished, a loaded room goes to
     * fuqiu's show with a label; otherwise the socket room is left. The activity finishes in both
     * cases.
     */
    fun showFloat() {
        if (subData.getStatus() >= 1 && subData.is_finish() == 0) {
            if (subData.getId() != 0) {
                isFloat = true
                // Within this branch status 1 gives the preparing text and any higher status gives
                // the step name, or the in-progress text when there is no step.
                var text = ""
                if (subData.getStatus() == 0) {
                    text = getString(R.string.weikaishi)

                } else if (subData.getStatus() == 1) {
                    text = getString(R.string.zhunbeizhong)

                } else if (subData.getStatus() > 1 && subData.is_finish() >= 1) {
                    text = getString(R.string.yijieshu)
                } else {
                    text = subData.getLiuchenStatus()?.getName() ?: getString(R.string.jinxingzhong)
                }
                // isFloat is set before the room is handed over; the socket room is not left on
                // this path.
                fuqiu.instance?.show(
                    0L,
                    subData,
                    text
                )
            }
        } else {
            // Leaving the socket room here covers both a waiting room and a finished one.
            SocketService.getInstance().leaveChanage(chanageId, 0)
        }



       // Runs on both paths, so the screen always closes.
       finish();
    }


    /**
     * The back key runs showFloat, which finishes the activity. super.onKeyDown is not called and
     * every key returns false.
     */
    override
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            showFloat()

        }

        return false
    }


    /**
     * Reports RESULT_OK to the caller and closes.
     */
    fun finishDelete() {
        setResult(RESULT_OK)
        finish()
    }




    /**
     * Loads the members for this room. On status 200 they are copied into a new joinmemberList, an
     * extra row is built for each entry of liushui_bureau, and one more each when qiyuan or huilan
     * is set. The adapter is then updated and redrawn and finfishCollection runs; a reply other
     * than 200 shows its msg.
     */
    fun initCollData() {

        Fuel.get(UrlList.CHANAGEMEMBER + "/" + chanageId)
            .responseObject<res_chanagemember> { req, res, result ->
                result.success { value ->

                    if (value.status == 200) {

                        // A new list is built, so the adapter's old list is no longer
                        // joinmemberList after this.
                        joinmemberList = ArrayList(value.data)

                        // Each extra row gets its join order from getDuiwuIndex2, status -1, uuid
                        // "0" and the gongfu.png image.
                        if (subData.getLiushui_bureau() != null) {
                            for (move in subData.getLiushui_bureau()) {


                                val join11 =
                                    chanagemember()
                                join11.setJoinOrder(move.getDuiwuIndex2())
                                join11.setLeader(0)
                                join11.userinfo = Userinfo()
                                join11.getUserinfo().setCountry("悟空大帝")
                                join11.getUserinfo().setSchool("悟空研究所")
                                join11.status = -1

                                join11.getUserinfo().setUuid("0")


                                join11.getUserinfo().setCountry("悟空大帝")
                                join11.getUserinfo().setCoverImage("")

                                join11.getUserinfo().temImage = "gongfu.png"

                                joinmemberList!!.add(join11)
                            }


                        }
                        // The qiyuan row uses join order 4 and the huilan row join order 2; both
                        // are otherwise built like the rows above.
                        if (subData.getQiyuan() != null) {


                            val join11 = chanagemember()
                            join11.setJoinOrder(4)
                            join11.setLeader(0)
                            join11.userinfo = Userinfo()
                            join11.getUserinfo().setCountry("悟空大帝")
                            join11.getUserinfo().setSchool("悟空研究所")



                            join11.getUserinfo().setUuid("0")


                            join11.getUserinfo().setCountry("悟空大帝")
                            join11.getUserinfo().setCoverImage("")

                            join11.getUserinfo().temImage = "gongfu.png"


                            join11.status = -1
                            joinmemberList!!.add(join11)
                        }

                        if (subData.getHuilan() != null) {

                            val join11 = chanagemember()
                            join11.setJoinOrder(2)
                            join11.setLeader(0)
                            join11.userinfo = Userinfo()
                            join11.getUserinfo().setCountry("悟空大帝")
                            join11.getUserinfo().setSchool("悟空研究所")

                            join11.getUserinfo().setUuid("0")


                            join11.getUserinfo().setCountry("悟空大帝")
                            join11.getUserinfo().setCoverImage("")

                            join11.getUserinfo().temImage = "gongfu.png"


                            join11.status = -1
                            joinmemberList!!.add(join11)
                        }



                        // adapter must exist, which holds because initMainView builds it before
                        // calling this.
                        adapter!!.update(
                            subData,
                            joinmemberList!!, -1
                        )


                        adapter!!.notifyDataSetChanged()
                        // the seats are in: the room's tools and state, and its socket room
                        finfishCollection()

                    } else {
                        myToast(value.msg)
                    }


                }
                result.failure {
                    // load errors are ignored here
                }
            }
    }


    fun setPopTool(popTool: WeakReference<BottomSheetDialog>?){
        this.popTool = popTool
    }


    /**
     * Opens the tool sheet. Item 2 swaps to the volume panel, 6 opens WebActivity with typeS 0
     * through startActivity3, 3 and 4 open option lists handled by PopToolViewVListener and
     * PopToolViewHListener, 7 toggles is_fayan locally, 5 opens the vote page and 30 updates long
     * press. Items 6, 7 and 30 leave the sheet open.
     */
    fun popToolView() {
        val inflater: LayoutInflater = LayoutInflater.from(this@PersonalChannelActivity)
        val bottomSheetView: View = inflater.inflate(R.layout.fragment_tiaozhan_sub, window.decorView as ViewGroup, false)
        val recyclerView: RecyclerView = bottomSheetView.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this@PersonalChannelActivity)

        val data = subData.positionList


        // The adapter is given the host flag, fixed true and false flags, isXianshang for the
        // current user and the room record.
        val popToolAdapter = PopToolAdapter(this@PersonalChannelActivity, isZhuchi(), true, false, isXianshang(AppApplication.userinfo.id), subData,object : OnItemClickListener {
            override fun onclick(s: String, index: Int) {
                when (index) {
                    // The sheet is dismissed before the volume panel replaces it in popTool.
                    2 -> {
                        popTool?.get()?.dismiss()
                        popSh()
                    }
                    // The result of that page comes back through startActivity3, which may change
                    // the room background.
                    6 -> {
                        val intent = Intent(this@PersonalChannelActivity, WebActivity::class.java)
                        intent.putExtra("type", getString(R.string.beibao))
                        intent.putExtra("typeS", 0)
                        startActivity3.launch(intent)
                    }
                    // The list offered here has twelve entries; the listener receives the picked
                    // one.
                    3 -> {
                        popTool?.get()?.dismiss()
                        val ss: Array<String> = arrayOf(
                            getString(R.string.guanbi),
                            getString(R.string.xionghaizi),
                            getString(R.string.luoli),
                            getString(R.string.dashu),
                            getString(R.string.zhongjinshu),
                            getString(R.string.ganmao),
                            getString(R.string.waiyuqiang),
                            getString(R.string.kunshou),
                            getString(R.string.feizhai),
                            getString(R.string.qiangdianliu),
                            getString(R.string.zhongjinshu),
                            getString(R.string.kongling)
                        )
                        val list: List<String> = ss.toList()
                        util.popBottomView(
                            this@PersonalChannelActivity,
                            list,
                            PopToolViewVListener()
                        )
                    }
                    // Only the local record changes; no request is sent.
                    7 -> {
                        subData.is_fayan = if (subData.is_fayan == 0) 1 else 0

                    }
                    4 -> {
                        popTool?.get()?.dismiss()
                        val ss: Array<String> = arrayOf(
                            getString(R.string.guanbi),
                            "KTV",
                            getString(R.string.xiaofangjian),
                            getString(R.string.dahuitang),
                            getString(R.string.diceng),
                            getString(R.string.hongliang),
                            getString(R.string.jinshusheng),
                            getString(R.string.cixing)
                        )
                        val list: List<String> = ss.toList()
                        util.popBottomView(
                            this@PersonalChannelActivity,
                            list,
                            PopToolViewHListener()
                        )
                    }

                    5 -> {
                        popTool?.get()?.dismiss()
                        operateTool(3)
                    }
                    // Uses the property, not isChanganMai(); both return the same stored value.
                    30 -> {
                        // Long press on the voice button is only enabled in hold-to-talk mode
                        binding.keyboardLayout.voiceBtn.setLongPress(isChanganMai == 1)
                    }
                }
            }
        })

        recyclerView.adapter = popToolAdapter
        // popTool now refers to this sheet until popSh replaces it.
        popTool = WeakReference(util.popBottomCustomView(this@PersonalChannelActivity, bottomSheetView))
    }

    fun getBottomSheetView11(): View?{
        return bottomSheetView11
    }
    fun setBottomSheetView11(bottomSheetView11: View?){
        this.bottomSheetView11 = bottomSheetView11

    }

    /**
     * isRecord() and setRecord are the only accessors of the flag onResume reads.
     */
    fun isRecord(): Boolean{
        return isRecord
    }
    fun setRecord(isRecord: Boolean){
        this.isRecord = isRecord
    }

     /**
      * Shows the role entry when quanziYouxi is 1. The timer view is shown by default and replaced
      * by paipai, pkView or cpView for saizhi_id 2833, 2834 or 3496; each of those is loaded with
      * this room and routes clicks to operatePai.
      */
     fun updateRole() {
        if (subData.quanziYouxi == 1) {
            binding.memo1.text = getString(R.string.jiaose)
            binding.yinxiao.setImageResource(R.drawable.question)
            binding.memosL1.visibility = View.VISIBLE
        } else {
            binding.memosL1.visibility = View.GONE
        }
        binding.newJishiView.visibility = View.VISIBLE
        // Each check hides the timer view only for its own id; the others hide their view, so at
        // most one special view shows.
        if (subData.saizhi_id == 2833) {
            binding.newJishiView.visibility = View.GONE
            binding.paipai.visibility = View.VISIBLE
            binding.paipai.initData(chanageId)
            binding.paipai.setListener(object : OnItemClick3Listener {
                override fun onclick(s: String, id: Int, operate: Int) {
                    operatePai(operate, id, s)
                }

            })
        } else {
            binding.paipai.visibility = View.GONE
        }

        if (subData.saizhi_id == 2834) {
            binding.newJishiView.visibility = View.GONE
            binding.pkView.visibility = View.VISIBLE
            binding.pkView.initData(chanageId)
            binding.pkView.setListener(object : OnItemClick3Listener {
                override fun onclick(s: String, id: Int, operate: Int) {
                    operatePai(operate, id, s)
                }

            })
        } else {
            binding.pkView.visibility = View.GONE
        }
        if (subData.saizhi_id == 3496) {
            binding.newJishiView.visibility = View.GONE
            binding.cpView.visibility = View.VISIBLE
            binding.cpView.initData(chanageId)
            binding.cpView.setListener(object : OnItemClick3Listener {
                override fun onclick(s: String, id: Int, operate: Int) {
                    operatePai(operate, id, s)
                }

            })
        } else {
            binding.cpView.visibility = View.GONE
        }
    }

    /**
     * Click handler of the three special views. Operate 0 and 1 act for the host only; 2 opens the
     * gift panel for the given id and head; other values do nothing.
     */
    fun operatePai(operate: Int, id: Int, s: String) {
        when (operate) {
            // Host picks a member to put on the given slot
            0 -> {
                if (isZhuchi()) {
                    val list1: ArrayList<String> = java.util.ArrayList()
                    val joinmemberList: ArrayList<chanagemember> = adapter?.joinmemberList ?: ArrayList()
                    for (model in joinmemberList) {
                        list1.add(model.nickname)
                    }
                    util.popBottomView(this, list1, object : OnItemClickListener {
                        override fun onclick(s: String, index: Int) {
                            val joinmemberList: ArrayList<chanagemember> = adapter?.joinmemberList ?: ArrayList()
                            // The index picked is applied to the member list read again at click
                            // time, in the same order the names were listed.
                            operatePaipai(1, joinmemberList[index].memberId, chanageId, id)
                        }
                    }, getString(R.string.qingxuanzeshangpai))
                } else {
                    myToast(getString(R.string.zhiyouzhuchirenkeyi))
                }
            }
            // Host confirms taking the player off
            1 -> {
                if (isZhuchi()) {
                    util.popBottomView(this, listOf(getString(R.string.shi),getString(R.string.fou)), object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            // Only the first option, the R.string.shi text, takes the player off.
                            if (text == getString(R.string.shi)) {
                                operatePaipai(0, id, chanageId)
                            }
                        }
                    }, getString(R.string.shifouxiamaigaiwanjia))
                }

            }
            // Send a gift to the player
            2 -> {
                // A bare Userinfo with only id and head set tells the gift panel whom to send to.
                val userinfo = Userinfo()
                userinfo.id = id
                userinfo.head = s

                popGifts(userinfo)
            }
        }
    }


    /**
     * Each of the three sliders acts only on release: it copies songBean into songBean1 and sets
     * its volume to 100 minus the progress. Example: a slider released at 30 sets volume 70. All
     * three write the same field.
     */
    inner class  SliderListener1: SeekBar.OnSeekBarChangeListener {


        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        }
        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }
        /**
         * The let is entered only when songBean was not null.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val songBean1 = MusicPlayerService.songBean
            MusicPlayerService.songBean1 = songBean1
            MusicPlayerService.songBean1?.let {
                MusicPlayerService.songBean1?.volume = 100-seekBar.progress
            }
        }
    }
    /**
     * Same behaviour as SliderListener1.
     */
    inner class  SliderListener2: SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        }
        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val songBean1 = MusicPlayerService.songBean
            MusicPlayerService.songBean1 = songBean1
            MusicPlayerService.songBean1?.let {
                MusicPlayerService.songBean1?.volume = 100-seekBar.progress
            }
        }
    }
    /**
     * Same behaviour as SliderListener1.
     */
    inner class  SliderListener3: SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        }
        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val songBean1 = MusicPlayerService.songBean
            MusicPlayerService.songBean1 = songBean1
            MusicPlayerService.songBean1?.let {
                MusicPlayerService.songBean1?.volume = 100-seekBar.progress
            }
        }
    }



     /**
      * Builds the volume panel on first use with three sliders at 100 of 100, which sets volume 0
      * on a release without moving. Later calls reuse the cached view, and the new sheet replaces
      * popTool.
      */
     fun popSh() {

        // The view is created only once per activity; bottomSheetView11 is also settable through
        // setBottomSheetView11.
        if (null == bottomSheetView11) {
            val inflater: LayoutInflater = LayoutInflater.from(this@PersonalChannelActivity)
            bottomSheetView11 = inflater.inflate(R.layout.chanage_voice, window.decorView as ViewGroup, false)

            var slider1 = bottomSheetView11!!.findViewById<SeekBar>(R.id.slider1)
            var slider2 = bottomSheetView11!!.findViewById<SeekBar>(R.id.slider2)
            var slider3 = bottomSheetView11!!.findViewById<SeekBar>(R.id.slider3)

            // Max 100 keeps progress in 0..100, so the volume written on release is also in
            // 0..100.
            slider1.max = 100
            slider1.progress = 100
        slider1.setOnSeekBarChangeListener(SliderListener1())

            slider2.max = 100
            slider2.progress = 100
            slider2.setOnSeekBarChangeListener(SliderListener2())

            slider3.max = 100
            slider3.progress = 100
            slider3.setOnSeekBarChangeListener(SliderListener3())
        }else{
            // Detach the cached view from its previous dialog before showing it again
            val parent =  bottomSheetView11!!.parent as ViewGroup
            parent.removeView(bottomSheetView11)
        }
        // The sheet becomes popTool, so item 2 of a later tool sheet closes it.
        popTool = WeakReference(util.popBottomCustomView(this@PersonalChannelActivity, bottomSheetView11!!))
    }


    /**
     * 频道数据加载完成后初始化界面，满足条件时自动加入频道
     */
    fun finfishCollection() {
        // Runs after each member load while the activity is alive. It wires the tool button, lets
        // a host's timer view open the card sheet, sets the host and personal flags on the online
        // list, refreshes the special views, applies subData through chanageStatusNew and joins
        // the socket room.
        if (!isDestroyed && !isFinishing) {
            // The click listener is set again on every member load; each call replaces the
            // previous one.
            binding.keyboardLayout.toolB.setOnClickListener { popToolView() }
            // Only the host's timer view updates here; everyone else's updates in
            // chanageStatusNew.
            if (isZhuchi()) {
                if (binding.newJishiView.updateStatus(subData.liuchenStatus, subData.is_auto, subData.liuchen)) {
                    showCard(true)
                }
            }
            binding.recy.setZhuchi(isZhuchi())
            binding.recy.setPersonal(true)
            updateRole()
            binding.newJishiView.setZhuchi(isZhuchi())
            // Applies the room state after the adapter has its members, so the flags computed
            // there land on these entries.
            chanageStatusNew(subData)
            // Joins the socket room here rather than in onResume, because onResume runs before the
            // room has loaded the first time.
            SocketService.getInstance().joinChanage(chanageId, 0, 0)
            binding.loading1.visibility = View.GONE
            // An automatic join is posted for a user failing isXianshang when status is below 2,
            // is_baoming is above 0 and plan_time has passed, on the seat from
            // maiPosition(canyu_type); the reply is ignored.
            if (subData.status < 2 && subData.is_baoming > 0
                && !isXianshang(AppApplication.userinfo.id)
                && Date().compareTo(TimeUtil.stringtoDate(subData.plan_time)) >= 0
            ) {
                // maiPosition may return 0 when no free seat matches, and 0 is then sent as the
                // seat.
                Fuel.post(
                    UrlList.JOINCHANAGE,
                    listOf(
                        "chanageId" to chanageId,
                        "memberId" to AppApplication.userinfo.id,
                        "type" to maiPosition(subData.canyu_type)
                    )
                ).responseObject<res_general> { _, _, result ->
                    result.success { }
                    result.failure { }
                }
            }
        }
    }

    /**
     * 聊天自定义表情框
     */
    fun popEmotions() {
        val fragment = emotionViewFragment(this, chanageId)
        fragment.show(supportFragmentManager, "dialog")
    }

    /**
     * 送礼物。
     */
    fun popGifts(userinfo: Userinfo?, list: ArrayList<chanagemember> = ArrayList()) {
        // Shows the gift panel as a dialog fragment; list defaults to empty when callers give no
        // members.
        val fragment = giftViewFragment(this, chanageId, userinfo, list)
        fragment.show(supportFragmentManager, "dialog")
    }

    /**
     * 弹出个人头像功能窗口
     */
    fun popHead(item: chanagemember, view: View) {
        // A host with saizhiCaiyong 3 in an unfinished room, tapping a member on a seat other than
        // 0, gets a menu; every other case goes straight to clickHead.
        if (subData.saizhiCaiyong == 3 && isZhuchi()) {
            if (subData.is_finish == 0) {
                if (item.type != 0) {
                    //有赛制位置
                    val listTemp = ArrayList<String>()
                    // The menu always starts with profile and role; the other rows depend on the
                    // checks below.
                    listTemp.add(getString(R.string.gerenziliao))
                    listTemp.add(getString(R.string.jiaose))
                    //更换角色的荷载
                    val dataTemp = ArrayList<keyvalues>()
                    val keyTemp = ArrayList<String>()
                    //列出未用角色选项满足 任意条件就不展示 1、已出现的 2、已添加的。
                    l1@ for (position in subData.positionList) {
                        for (member in joinmemberList) {
                            if (member.type == position.position) {
                                continue@l1
                            }
                        }

                        // The role is compared by name, so two free seats with the same roleName
                        // give one option for the first seat.
                        for (key in dataTemp) {
                            if (key.key == position.roleName) {
                                continue@l1
                            }
                        }

                        // Example: seats 1, 2, 3 with roles A, A, B and a member on seat 3 give a
                        // single option, A for seat 1.
                        keyTemp.add(position.roleName)
                        dataTemp.add(keyvalues(position.roleName, position.position))

                    }
                    // The reassign row appears only when at least one role is free.
                    if (dataTemp.size > 0) {
                        listTemp.add(getString(R.string.chongxinfenpeijiaose))
                    }
                    // The show-name and taotai rows show the opposite of the member's current
                    // flags.
                    listTemp.add(getString(if (item.show_name == 1) R.string.yincangjiaose else R.string.xianshijiaose))
                    listTemp.add(getString(if (item.taotai == 1) R.string.quxiaotaotai else R.string.taotai))
                    // The tag row appears only when the room defines tags.
                    if (!util.isEmpty(subData.tags)) {
                        listTemp.add(getString(R.string.shezhizhuangtai))
                    }
                    listTemp.add(getString(R.string.sixin))

                    val location = IntArray(2)
                    view.getLocationOnScreen(location)
                    val x = location[0]
                    val y = location[1]
                    // showTop is true when more screen lies above the view than below it;
                    // showRight when more lies to its left than to its right. Example: a 1080 px
                    // wide screen with the view at x 700 and 200 px wide leaves 180 px on the
                    // right, so showRight is true.
                    val showTop = y > ScreenUtil.getScreenHeightPx(this) - y - view.height
                    val showRight = x > ScreenUtil.getScreenWidthPx(this) - x - view.width

                    // popupView receives the opposite of showTop together with showRight.
                    val parent = popupView(this, !showTop, showRight)
                    //菜单项
                    for (index in listTemp.indices) {
                        val layout = TextView(this)
                        layout.text = listTemp[index]
                        layout.gravity = Gravity.CENTER
                        layout.setTextColor(getColor(R.color.mainBlack))
                        // Each item spans the popup width at 45 dp tall.
                        layout.layoutParams =
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(45, this), 0f)
                        // Each row closes the popup and then chooses its action by comparing its
                        // label with the resource strings.
                        layout.setOnClickListener {
                            mCirclePop?.dismiss()
                            // The labels are compared in this order, so the first branch whose
                            // string matches wins.
                            if (listTemp[index] == getString(R.string.gerenziliao)) {
                                clickHead(item)
                            } else if (listTemp[index] == getString(R.string.jiaose)) {
                                val sendMemberRole = getRole(item.memberId)
                                util.popDialog(
                                    this, getString(R.string.jiaose), sendMemberRole.roleDes
                                )
                            } else if (listTemp[index] == getString(R.string.chongxinfenpeijiaose)) {
                                util.popBottomView(
                                    this, keyTemp, PopHeadItemClickListener(
                                        this, item, dataTemp
                                    )
                                )
                            } else if (listTemp[index] == getString(R.string.yincangjiaose) || listTemp[index] == getString(
                                    R.string.xianshijiaose
                                )
                            ) {
                                //切换角色名显示
                                Fuel.post(
                                    UrlList.CHANAGE + "/tool/" + subData.id,
                                    listOf(
                                        "type" to "showName",
                                        "memberId" to item.memberId,
                                        "status" to if (item.show_name == 1) 0 else 1
                                    )
                                ).responseObject<res_general> { _, _, _ ->
                                }
                            } else if (listTemp[index] == getString(R.string.quxiaotaotai) || listTemp[index] == getString(
                                    R.string.taotai
                                )
                            ) {
                                //切换淘汰状态
                                Fuel.post(
                                    UrlList.CHANAGE + "/tool/" + subData.id,
                                    listOf(
                                        "type" to "taotai",
                                        "memberId" to item.memberId,
                                        "status" to if (item.taotai == 1) 0 else 1
                                    )
                                ).responseObject<res_general> { _, _, _ ->
                                }
                            } else if (listTemp[index] == getString(R.string.shezhizhuangtai)) {
                                //设置状态
                                chooseId = item.id
                                popStatus(item.tags)
                            } else if (listTemp[index] == getString(R.string.sixin)) {
                                //私信功能
                                val intent = Intent(
                                    this@PersonalChannelActivity, SessionActivity::class.java
                                )
                                intent.putExtra("chatWith", item.memberId)
                                startActivity(intent)
                            }
                        }
                        parent.addSubview(layout)
                    }
                    // With showTop the popup sits at the anchor with one animation, otherwise
                    // below it with the other; both dim the screen to 0.3.
                    if (showTop) {
                        mCirclePop =
                            EasyPopup.create().setContentView(parent).setAnimationStyle(R.style.RightBottomPopAnim)
                                //是否允许点击PopupWindow之外的地方消失
                                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.3f).apply()
                        mCirclePop?.showAtAnchorView(view, 1, 0, 0, 0)
                    } else {
                        mCirclePop =
                            EasyPopup.create().setContentView(parent).setAnimationStyle(R.style.RightTop2PopAnim)
                                //是否允许点击PopupWindow之外的地方消失
                                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.3f).apply()
                        mCirclePop?.showAtAnchorView(view, YGravity.BELOW, 0, 0, 0)
                    }

                } else {
                    //不是剧本身份。看资料
                    clickHead(item)
                }
            } else {
                //已发布结果。看资料
                clickHead(item)
            }
        } else {
            clickHead(item)
        }
    }

    /** 状态窗 */
    fun popStatus(tag: String?) {
        // Shows every tag from subData.tags with those in tag preselected; each change posts the
        // whole selection through postTag for the member record in chooseId.
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.pop_tag, window?.decorView as ViewGroup, false)
        val taglist = layout.findViewById<TagList>(R.id.tagList)

        //所有标签
        val list = subData.tags.split(",")
        // subData.tags is split on commas, so an empty string gives a single empty tag.
        taglist.showTag(list.toCollection(ArrayList()))
        //已选择的标签
        if (tag != null && tag != "") taglist.setSelectKeyword(tag.split(",").toCollection(ArrayList()))

        // allSelectedKeywords is not used; the selection is read back from the TagList itself.
        taglist.setOnClickListener(object : TagList.ItemClickListener {
            override fun onClick(currentSelectedkeywords: String, allSelectedKeywords: List<String>) {
                postTag(chanageId, taglist.selectKeyword.joinToString(","), chooseId)
            }
        })
        util.popBottomCustomView(this, layout)

    }

    /**
     * Posts the tags for one member record; the reply is not read.
     */
    fun postTag(chanageId: Int, tags: String, chanageMemberId: Int) {
        Fuel.post("/addTag",
            arrayListOf<Pair<String, Any?>>("chanageId" to chanageId, "tags" to tags, "chanageMemberId" to chanageMemberId)
        ).responseObject<res_general> { _, _, _ ->
        }
    }


    /**
     * Builds the member card. The pingwei, leader and scores rows appear only above 0 and the
     * character row only when set; other members offer chat unless they are secret. The owner can
     * remove others from their seat, the user's own card toggles niming, and a seated member
     * passing isXianshang gets leave and jinmai buttons. syncS runs each time the card opens.
     */
    fun clickHead(item: chanagemember) {

        val view1 = LayoutInflater.from(this).inflate(R.layout.check_person, window.decorView as ViewGroup, false)
        val head: Head = view1.findViewById(R.id.head)
        val nickname = view1.findViewById<NickName>(R.id.nickname)
        var brief = view1.findViewById<MyTextView>(R.id.brief)
        var niming = view1.findViewById<MyTextView>(R.id.niming)
        var letout = view1.findViewById<MyTextView>(R.id.letout)
        var jinmai = view1.findViewById<MyTextView>(R.id.jinmai)

        var pingwei = view1.findViewById<MyTextView>(R.id.pingwei)
        var gifts = view1.findViewById<ImageView>(R.id.gifts)
        var pingjia = view1.findViewById<LinearLayout>(R.id.pingjia)
        var haogan = view1.findViewById<LinearLayout>(R.id.haogan)
        var character = view1.findViewById<LinearLayout>(R.id.character)

        var haoganBtn = view1.findViewById<MyTextView>(R.id.haoganBtn)
        var haoganText = view1.findViewById<MyTextView>(R.id.haoganText)

        var rengeBtn = view1.findViewById<MyTextView>(R.id.rengeBtn)
        var rengeText = view1.findViewById<MyTextView>(R.id.rengeText)

        // The chat row is wired only on other members' cards; on the user's own card it keeps the
        // layout's default.
        if (item.memberId != AppApplication.userinfo.id) {
            var chat = view1.findViewById<LinearLayout>(R.id.chat)
            chat.setOnClickListener {
                val intent = Intent(this@PersonalChannelActivity, SessionActivity::class.java)
                intent.putExtra("chatWith", item.memberId)
                startActivity(intent)
            }
            // Secret members hide the chat row.
            if (item.is_secret == 1) {
                chat.visibility = View.GONE
            }
        }


        var pingwei1 = view1.findViewById<LinearLayout>(R.id.pingwei1)
        var pingweiBtn = view1.findViewById<MyTextView>(R.id.pingweiBtn)
        var pingweiText = view1.findViewById<MyTextView>(R.id.pingweiText)

        var leader = view1.findViewById<LinearLayout>(R.id.leader)
        var leaderBtn = view1.findViewById<MyTextView>(R.id.leaderBtn)
        var leaderText = view1.findViewById<MyTextView>(R.id.leaderText)

        // Nobody can rate themselves, so the rating row is hidden on the user's own card.
        if (item.memberId == AppApplication.userinfo.id) {
            pingjia.visibility = View.GONE
        } else {
            pingjia.visibility = View.VISIBLE
            pingjia.setOnClickListener {
                PopDafenFragment(
                    item.memberId
                ).show(supportFragmentManager, "dialog")
            }
        }

        // Example: scores_pingwei 8 with scoresPingweiNum 3 shows the score with the points string
        // and 3 with the comments string.
        if (item.scores_pingwei > 0) {
            pingweiBtn.text = "${item.scores_pingwei}${getString(R.string.fen)}"
            pingweiText.text = "${item.scoresPingweiNum}${getString(R.string.comments)}"

            pingwei1.visibility = View.VISIBLE
        } else {
            pingwei1.visibility = View.GONE
        }

        if (item.scores_leader > 0) {
            leaderBtn.text = "${item.scores_leader}${getString(R.string.fen)}"
            leaderText.text = "${item.scoresLeaderNum}${getString(R.string.comments)}"

            leader.visibility = View.VISIBLE
        } else {
            leader.visibility = View.GONE
        }

        if (item.scores > 0) {
            haoganBtn.text = "${item.scores}${getString(R.string.haogan)}"
            haoganText.text = "${item.scoresNum}${getString(R.string.comments)}"

            haogan.visibility = View.VISIBLE
        } else {
            haogan.visibility = View.GONE
        }

        // The character row shows the text and characterNum only when character is not empty.
        if (util.isEmpty(item.character)) {
            character.visibility = View.GONE
        } else {
            character.visibility = View.VISIBLE
            rengeText.text = "${item.characterNum}${getString(R.string.renke)}"
            rengeBtn.text = "${item.character}"
        }


        // Both buttons start hidden and only the isXianshang branch further down shows them.
        letout.visibility = View.GONE
        jinmai.visibility = View.GONE
        // Only the room owner sees the pingwei button, and not on their own card.
        if (getSubData().memberId == AppApplication.userinfo.id) {

            pingwei.visibility = View.VISIBLE

            if (item.memberId == getSubData().memberId) {
                pingwei.visibility = View.GONE

            }
            pingwei.text = getString(R.string.titaxiamai)
            // The post sends tiren 1 for that member's seat; type is 1 only for the host's own
            // seat 0, otherwise 0.
            pingwei.setOnClickListener {
                popHead?.get()?.dismiss()
                Fuel.post(
                    UrlList.JOINCHANAGE, listOf(
                        "chanageId" to chanageId,
                        "type" to if (item.type == 0 && isZhuchi()) 1 else 0,
                        "tiren" to 1,
                        "typeS" to 0,
                        "memberId" to item.memberId,
                        "memberType" to item.type,
                        "category" to 0
                    )
                ).responseObject<res_general> { request, response, result ->
                }
            }
        } else {
            pingwei.visibility = View.GONE
        }

        // Closes the card and opens the gift panel for this member.
        gifts.setOnClickListener {
            popHead?.get()?.dismiss()
            val userinfo1 = Userinfo()
            userinfo1.id = item.memberId
            userinfo1.head = item.head
            popGifts(userinfo1)
        }

        // A secret member shows an empty head with memberId 0 and the niming label instead of name
        // and level.
        if (item.is_secret == 1) {
            head.memberId = 0
            head.setData("")
            head.cornerId = ""
            nickname.setText(getString(R.string.niming), 0, 0, 0)
        } else {
            head.memberId = item.memberId
            head.cornerId = item.cornerId
            head.setData(item.head)
            nickname.setText(item.nickname, item.level, item.role, item.membership)
        }

        // Only the user's own card offers the niming toggle.
        if (item.memberId == AppApplication.userinfo.id) {
            niming.visibility = View.VISIBLE
            if (isNiming()) {
                niming.text = getString(R.string.quxiaoniming)
            } else {
                niming.text = getString(R.string.niming)
            }
            // isNiming is read again at click time, and the posted status is its opposite.
            niming.setOnClickListener {

                Fuel.post(
                    UrlList.CHANAGE + "/tool/" + getSubData().id, listOf(
                        "type" to "niming",
                        "memberId" to (item.memberId),
                        "status" to if (isNiming()) 0 else 1
                    )
                ).responseObject<res_general> { request, response, result ->
                    result.success {
                        myToast(it.msg)
                        syncS()
                    }
                }

            }
        } else {
            niming.visibility = View.GONE

        }

        // brief is set even when the member is secret.
        brief.setText(item.brief)

        // The leave and jinmai buttons need a seat above 0 and isXianshang for that member.
        if (isXianshang(item.memberId) && item.type > 0) {
            if (item.memberId == AppApplication.userinfo.id) {
                letout.visibility = View.VISIBLE
            }


            if (getSubData().memberId == AppApplication.userinfo.id) {
                letout.visibility = View.VISIBLE
                jinmai.visibility = View.VISIBLE
                if (isInJinmai(item.memberId)) {
                    jinmai.text = getString(R.string.quxiaojinmai)
                } else {
                    jinmai.text = getString(R.string.jinmai)

                }
            }
        }

        // Posts the same join request as the pingwei button without tiren; the reply is ignored.
        letout.setOnClickListener {
            popHead?.get()?.dismiss()
            Fuel.post(
                UrlList.JOINCHANAGE,
                listOf(
                    "chanageId" to chanageId,
                    "type" to if (item.type == 0 && isZhuchi()) 1 else 0,
                    "typeS" to 0,
                    "memberId" to item.memberId,
                    "memberType" to item.type,
                    "category" to 0
                )
            ).responseObject<res_general> { request, response, result ->
            }
        }
        // Sends category 1 and type 1 to add jinmai, 0 to lift it, by isInJinmai at click time.
        jinmai.setOnClickListener {
            Fuel.post(
                UrlList.CHANAGEBLACKLIST, listOf(
                    "chanageId" to chanageId,
                    "category" to 1,
                    "memberId" to (item.memberId),
                    "type" to if (isInJinmai(item.memberId)) 0 else 1
                )
            ).responseObject<res_general> { request, response, result ->
                result.success {
                    myToast(it.msg)
                    syncS()
                }
            }
            popHead?.get()?.dismiss()
        }

        // Opened with the third argument true and kept weakly, so the buttons can close it through
        // popHead.
        popHead = WeakReference(util.popBottomCustomView(this, view1, true))
        // Runs while the card is showing; the card itself is not refreshed by the reply.
        syncS()
    }

    fun getPopHead(): WeakReference<BottomSheetDialog>? {
        return popHead
    }

    fun setPopHead(popHead: WeakReference<BottomSheetDialog>?) {
        this.popHead = popHead
    }


    /**
     * Opens the vote page with this room's role list and position list.
     */
    fun showToupiao() {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("type", "投票")
        intent.putExtra("chanageId", chanageId)
        intent.putParcelableArrayListExtra("roleList", getSubData().roleList)
        intent.putParcelableArrayListExtra("positionList", getSubData().positionList)
        startActivity(intent)
    }

    fun isStoping(): Boolean {
        return isStoping
    }

    fun setStoping(stoping: Boolean) {
        isStoping = stoping
    }

    /**
     * Refuses a member marked is_forbidden, with a toast chosen by saizhiAuto, and one marked
     * taotai. In grab mode it also refuses a user who is not the host, passes isXianshang and
     * finds another seat holding the mic (mai_type not 0); otherwise it asks fuqiu to publish.
     */
    fun startStreaming() {
        if (isInJinmai(AppApplication.userinfo.id)) {
            myToast(if (getSubData().saizhiAuto == 1) getString(R.string.ninbeitaotaile) else getString(R.string.ninbeijinyanle))
            return
        }
        // The taotai check runs after the forbidden check, so a member marked both gets the
        // forbidden toast.
        if (isTaotai(AppApplication.userinfo.id)) {
            myToast(getString(R.string.ninbeitaotaile))
            return
        }
        // Inside apply, is_qiangmai is the step status's own field.
        getSubData().liuchenStatus?.apply {
            if (is_qiangmai >0 && !isZhuchi() && isXianshang(AppApplication.userinfo.id) && getSubData().mai_type!=0) {
                myToast(getSubData().mai_type.toString() + getString(R.string.haozanyongmaiwei))
                return
            }
        }

        // Nothing else here marks the user as publishing; the button state follows fuqiu.
        fuqiu.getInstance()?.startPublish()
    }

    fun stopStreaming() {
        fuqiu.getInstance()?.stopPublish()
    }

    // Rejoins the channel if the current user is marked out, then sends the mic request with the given status
    fun qiangmai(status:Int,restart:Int=0){
        // Rejoins the socket room once for each entry of the user marked isOut 1, then posts the
        // mic request. A failed request is retried after 1 s: restart 0, 1 and 2 give three
        // attempts in all.
        val members = getAdapter()?.getJoinmemberList()?:ArrayList<chanagemember>()
        for (member in members) {
            if(member.memberId==AppApplication.userinfo.id && member.isOut==1){
                SocketService.getInstance().joinChanage(chanageId, 0)
            }
        }
        // Each attempt shows the reply message on success.
        Fuel.post(UrlList.CHANAGE + "/mai/" + chanageId, listOf("status" to status))
            .responseObject<res_general> { request, response, result ->
                result.success {
                    myToast(it.msg)
                }

                result.failure {
                    // Handler() with no looper binds to the thread this callback runs on.
                    if(restart<2){
                        Handler().postDelayed({
                            qiangmai(status, restart + 1)
                        },1000)

                    }

                }

            }
    }


    /**
     * Opens a text prompt filled with the room title; empty text is refused, otherwise the button
     * shows loading while /changeTitle runs and the dialog closes on status 200.
     */
    fun modifyT() {
        var dialog: AlertDialog? = null
        // dialog is declared before popPass returns, so the callback reads the assigned value when
        // it runs.
        dialog = util.popPass(
            this,
            "",
            getSubData().chanage_title,
            getString(R.string.xiugai),
            object : OnPassClickListener {
                override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
                    if (util.isEmpty(text)) {
                        util.showTip(getString(R.string.neirongbunengweikong))
                        return
                    }
                    // Loading is turned off when any reply arrives, success or not.
                    loadingB?.get()?.setLoading(true)
                    Fuel.post(
                        // API路径
                        "/changeTitle", // 传递的参数
                        listOf(
                            "text" to text,
                            "chanageId" to getChanageId()
                        )
                    ).responseObject<res_general> { request, response, result ->
                        loadingB?.get()?.setLoading(false)
                        result.success {
                            myToast(it.msg)
                            // A reply other than 200 keeps the dialog open with the message shown.
                            if (it.status == 200) dialog?.dismiss()
                        }

                    }
                }

            })
    }

    var lastTime = -1234567
    var first = -1234567
    var min:Int=0
    var sec:Int=0
    var shengyu2:Int=2147467999
    var isOff = false
    var is_auto = 1

    /**
     * Shows ApplyListGroupAdapter over subData in a list with the mainBlack background and no
     * bottom margin; its click listener does nothing.
     */
    fun popRole() {
        val context: Context? = this
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.fragment_tiaozhan_sub, window?.decorView as ViewGroup, false)
        val rv = dialogView.findViewById<RecyclerView>(R.id.recyclerView)
        rv.setBackgroundColor(getColor(R.color.mainBlack))
        rv?.layoutManager = LinearLayoutManager(context)
        // The cast requires the list's parent in fragment_tiaozhan_sub to be a LinearLayout.
        var lp = rv.layoutParams as LinearLayout.LayoutParams
        lp.bottomMargin = 0
        rv.layoutParams = lp
        val listener = object : OnItemInt2ClickListener {
            override fun onclick(type: Int, role: Int) {
            }
        }
        // The last argument is fixed to true here.
        val adapter = ApplyListGroupAdapter(this,subData!!,listener,true)
        rv.adapter = adapter
        val dialog = util.popBottomCustomView(
            activity = this@PersonalChannelActivity,
            view = dialogView,
            hasClose = true
        )
        val dialogR = WeakReference(dialog)
        dialogR.get()?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(R.color.trans)
    }

    /**
     * Counts members per role id, never counting role id 0. Roles with at least one member get
     * renshu set and are listed; with none a toast appears instead. Example: three members with
     * roleId 4 give role 4 a renshu of 3.
     */
    fun popDuizhan() {
        val context: Context? = this
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.fragment_tiaozhan_sub, window?.decorView as ViewGroup, false)
        val rv = dialogView.findViewById<RecyclerView>(R.id.recyclerView)
        rv.setBackgroundColor(getColor(R.color.black0))
        rv?.layoutManager = LinearLayoutManager(context)

        var lp = rv.layoutParams as LinearLayout.LayoutParams
        lp.bottomMargin = 0
        rv.layoutParams = lp

        // renshu is written into subData's own role objects, not into copies.
        var duiList = ArrayList<SaizhiRole>()
        for(index in subData!!.roleList){
            var count:Int=0
            var joinmemberList: ArrayList<chanagemember> = adapter?.joinmemberList ?: ArrayList()
            for (item in joinmemberList){
                // Role id 0 never counts, even when members carry roleId 0.
                if(index.id==item.roleId&&index.id!=0){
                    count++
                }
            }
            if(count>0){
                index.renshu=count
                duiList.add(index)
            }
        }

        // With no counted role the sheet is not shown.
        if(duiList.size==0){
            myToast(getString(R.string.zanwuduijuxinxi))
            return
        }else{
            var adapter = PopDuizhanAdapter(this,duiList,getRole(AppApplication.userinfo.id).roleDes,getRole(AppApplication.userinfo.id).roleName)
            rv.adapter = adapter
            val dialog = util.popBottomCustomView(
                activity = this@PersonalChannelActivity,
                view = dialogView,
                hasClose = true
            )
            val dialogR = WeakReference(dialog)
        }


    }

    /**
     * Returns if the activity is going away. Otherwise puts the chat fragment in place, fills the
     * title and room id, shows the owner's controls, builds the two-column member grid on
     * joinmemberList, wires the room's buttons, loads the members and sets the background. A
     * second call, after a paid entry or a background change, builds a new adapter and wires
     * everything again.
     */
    fun initMainView() {
        if (isDestroyed || isFinishing) return
        // commitAllowingStateLoss lets the replace run even after state has been saved, as it can
        // here when called from a network callback; such a replace is not kept if state is later
        // restored.
        supportFragmentManager.beginTransaction()?.replace(R.id.fragment, chatFragment!!)?.commitAllowingStateLoss()
        binding?.fangjian?.text = getString(R.string.roomid)+":"+subData!!.id
        binding?.titles?.text = subData!!.chanage_title
        // Only the room owner gets the editable title and, unless is_organize is 3, the modify
        // button.
        if(subData!!.memberId==AppApplication.userinfo.id){
            binding?.titleUrl?.visibility = View.VISIBLE
            binding?.titleD?.setOnClickListener {
                modifyT()
            }
            if(subData!!.is_organize==3){
                binding?.modifyBtn?.visibility=View.GONE
            }else{
                binding?.modifyBtn?.visibility=View.VISIBLE
            }
        }else{
            binding?.titleUrl?.visibility = View.GONE
        }
        binding?.modifyBtn?.setOnClickListener {
            goModify()
        }

        // Two columns, laid out vertically.
        var manager = GridLayoutManager(this,2)
        manager.orientation = RecyclerView.VERTICAL
        binding?.memberList?.layoutManager=manager
        // The first listener gets a seat index, refreshes the status and opens the join menu on
        // that seat; the second opens popHead for a tapped member.
        adapter  = ChanageMemberAdapter(this, this, joinmemberList , object:OnItemClickViewListener {
            override fun onclick(title: String, index: Int,view:View) {
                syncS()
                showJoin(index,view)
            }
        },object : OnItemClickListenerChanage {
            override fun onClickMemo(index: Int) {

            }

            override fun onclick(item: chanagemember, view: View) {
                popHead(item,view)
            }
        })
        // Runs again after the grid is built so the duizhan button matches the current record.
        updateDui()
        binding?.duizhan?.setOnClickListener {
            popDuizhan()
        }
        binding?.memosL1?.setOnClickListener {
            if(subData!!.quanziYouxi==1){
                popRole()
            }
        }
        // The adapter receives subData before it is attached to the list.
        adapter?.subData = subData
        binding!!.memberList.adapter = adapter
        // The skip button hides itself at once and posts nextStep; ChanageGeneralResultHandler
        // handles the reply.
        binding!!.tiaoguoBtn.setOnClickListener {
            binding?.tiaoguoBtn?.visibility = View.GONE
            Fuel.post(UrlList.CHANAGE+"/nextStep/"+chanageId).response(
                GeneralResponseDeserializer(Gson()),
                ChanageGeneralResultHandler(this)
            )
        }
        // Touching the timer view or the member list hides the keyboard; false lets the touch
        // continue.
        binding!!.newJishiView.setOnTouchListener { p0, p1 ->
            keyboard11()
            return@setOnTouchListener false
        }
        binding!!.memberList.setOnTouchListener { p0, p1 ->
            keyboard11()
            return@setOnTouchListener false
        }
        binding?.newJishiView?.visibility = View.VISIBLE
        // The timer view gets the room data here, after setMainChanage in initData.
        binding?.newJishiView?.setData(subData!!)
        binding?.newJishiView?.setDelegate(object :NewJishiViewDelegate{
            // The timer view asks for a step change; only a host with status 2 or more posts it,
            // with the step serialized to JSON after its type is set to go.
            override fun setStatus(liuchen: LiuChen, go: Int, is_auto: Int) {
                liuchen.type=go
                val params = Gson().toJson(liuchen, LiuChen::class.java)
                if(isZhuchi()&&subData!!.status>=2){
                    Fuel.post(UrlList.CHANAGE+"/newStatus/"+chanageId, listOf("chanageId" to subData!!.id,"is_auto" to is_auto,"params" to params)).response(
                        SetStatusDeserializer(Gson()),
                        SetStatusResultHandler(
                            go,
                            is_auto,
                            this@PersonalChannelActivity,
                            liuchen
                        )
                    )
                }

            }

            // A timer update reloads the chat and the room without a status reset.
            override fun update() {
                getLost()
            }

        })
        // saizhiDingzhi 1, 2 and 4 open the guide page with that value; any other shows des plus a
        // fixed resource line in a dialog.
        binding!!.newJishiView.binding.shuominBtn.setOnClickListener {
            if(subData!!.saizhiDingzhi==1){
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", getString(R.string.wangye))
                intent.putExtra("url", AppConfig.h5STATICDOMAIN+"/library/guide?dingzhi=1&saizhiId="+subData!!.saizhi_id)
                startActivity(intent)
                return@setOnClickListener}
            if(subData!!.saizhiDingzhi==2){
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", getString(R.string.wangye))
                intent.putExtra("url", AppConfig.h5STATICDOMAIN+"/library/guide?dingzhi=2&saizhiId="+subData!!.saizhi_id)
                startActivity(intent)
                return@setOnClickListener}
            if(subData!!.saizhiDingzhi==4){
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", getString(R.string.wangye))
                intent.putExtra("url", AppConfig.h5STATICDOMAIN+"/library/guide?dingzhi=4&saizhiId="+subData!!.saizhi_id)
                startActivity(intent)
                return@setOnClickListener}
            var params = subData!!.des+"\n\n"+getString(R.string.ouermouxuanshou)
            util.popDialog(this,getString(R.string.shiyongshuomin),params)
        }
        // The host edits the remark through a prompt; everyone else reads it in a dialog.
        binding?.gonggao?.setOnClickListener {
            if(isZhuchi()){
                // w is declared before popPass returns it so the callback can close that dialog; a
                // valid entry closes it and posts the remark.
                var w = null as AlertDialog?
                w = util.popPass(this,getString(R.string.gonggao),subData!!.remark,getString(R.string.xiugai),object : OnPassClickListener {
                    override fun onCheck(v: View, canUse: Boolean, msg: String) {
                        if (!canUse) {
                            myToast(msg)
                        } else {
                            // Closed before the request, so a failed post does not keep the prompt
                            // open.
                            w!!.dismiss()
                            w!!.cancel()
                            w = null
                            Fuel.post(
                                UrlList.CHANAGE + "/editRe/" + chanageId,
                                listOf("remark" to msg)
                            ).response(reDeserializer(
                                Gson()),reHandler(this@PersonalChannelActivity))
                        }
                    }

                })
            }else{
                util.popDialog(this,getString(R.string.gonggao),subData!!.remark)
            }

        }
        // The icon starts in line with fuqiu's current mute state.
        if(fuqiu.instance?.isMute==true){
            binding?.muteBtn?.setImageResource(R.drawable.chanage_jingyin1)
        }else{
            binding?.muteBtn?.setImageResource(R.drawable.chanage_jingyin)
        }
        // Toggles isMute on fuqiu and mirrors it in the icon; with no fuqiu instance only the icon
        // is refreshed.
        binding?.muteBtn?.setOnClickListener {
            if (fuqiu.instance != null) {
                fuqiu.instance!!.isMute = fuqiu.instance?.isMute != true
            }
            if(fuqiu.instance?.isMute==true){
                binding?.muteBtn?.setImageResource(R.drawable.chanage_jingyin1)
            }else{
                binding?.muteBtn?.setImageResource(R.drawable.chanage_jingyin)
            }
        }
        binding?.recy?.setData(UrlList.CHANAGE + "/online", chanageId, "chanage",object : OnItemClickListenerOnline {
            override fun onclick(item: chanagemember) {
                // id is replaced by memberId in the clicked item.
                item.id = item.memberId
            }

        })

        binding?.keyboardLayout?.visibility= View.VISIBLE
        // Members are loaded only after the adapter above exists, which initCollData depends on.
        initCollData()
        // Loads backImg only when its URL differs from the one in backImage's tag.
        if(!util.isEmpty(subData!!.backImg)){
            if(binding?.backImage?.tag!=subData!!.backImg) {
                binding?.backImage?.tag = subData!!.backImg
                GlideUtil.loadImage(
                    this, subData!!.backImg,
                    binding?.backImage!!,
                    false, R.drawable.chanage_back1
                )
            }
        }
        // Voice button taps go to startVoice with the tag the button reports.
        binding?.keyboardLayout?.voiceBtn?.setClickListener(object : OnItemIntClickListener{
            override fun onclick(type: Int) {
                startVoice(type)
            }

        })
        // Mode 2 gets the same keyboard setup as in resetStatus.
        if(subData!!.mode==2){
            binding?.keyboardLayout?.voiceBtn?.visibility=View.GONE
            binding?.keyboardLayout?.jianpan?.visibility=View.GONE
            binding?.keyboardLayout?.inputI?.visibility=View.VISIBLE
            binding?.keyboardLayout?.inputI?.setOnClickListener {
                binding?.keyboardLayout?.popKeyboard()
            }
        }


    }

    /**
     * Pushes joinmemberList and subData into the adapter and redraws. For status 7 and above,
     * renwu shows and the member list gets a bottom margin of dp_30 when the user is host in mode
     * 1, or anyone in mode 2. The small background loads when its URL differs from the tag.
     */
    fun syncAdapter(){
        adapter?.joinmemberList=joinmemberList
        adapter?.subData=subData!!
        adapter?.notifyDataSetChanged()
        // The cast requires the member list's parent to be a FrameLayout.
        if(joinmemberList!==null&&isZhuchi()&&subData!!.mode==1&&subData!!.status>=7){
            binding!!.keyboardLayout.renwu.visibility= View.VISIBLE
            val params = binding!!.memberList
                .layoutParams as FrameLayout.LayoutParams

            params.setMargins(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.dp_30))

            binding!!.memberList.layoutParams = params
        }
        // In mode 2 the host check is not applied.
        if(joinmemberList!==null&&subData!!.mode==2&&subData!!.status>=7){
            binding!!.keyboardLayout.renwu.visibility= View.VISIBLE
            val params = binding!!.memberList
                .layoutParams as FrameLayout.LayoutParams

            params.setMargins(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.dp_30))

            binding!!.memberList.layoutParams = params
        }

        // The tag guard is shared with the full-size background, so switching between the two URLs
        // loads each time.
        if(binding!!.backImage.tag!=subData!!.backImgSmall){
            binding!!.backImage.tag=subData!!.backImgSmall
            GlideUtil.loadImage(this, subData!!.backImgSmall,
                binding!!.backImage,false,R.drawable.chanage_back1,0)
        }
    }

    /**
     * Unregisters from EventBus and clears fuqiu's delegate, so fuqiu no longer calls into this
     * activity; fuqiu itself keeps running.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (fuqiu.instance != null) {
            fuqiu.instance!!.delegate = null
        }
        super.onDestroy()
    }

    /**
     * The keyboard callbacks from here to the end do nothing on this screen, and the two icon
     * callbacks return false.
     */
    override fun onInputTextChanged(string: String) {

    }

    override fun onRecordingAction(action: ChatKeyboardLayout.RecordingAction?) {

    }

    override fun onRightIconClicked(contentView: View): Boolean {
        return false
    }

    override fun onLeftIconClicked(contentView: View): Boolean {
        return false
    }

    override fun onSendGift(key: Int, text: Int) {

    }

    override fun onUserDefEmoticonClicked(title: String?, url: String?) {

    }

    override fun onKeyboardHeightChanged(height: Int) {

    }


}
