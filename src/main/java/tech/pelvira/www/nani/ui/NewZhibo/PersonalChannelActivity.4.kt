package tech.pelvira.www.nani.ui.NewZhibo

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZUtils
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.opensource.svgaplayer.SVGAParser
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.adapters.SelectItemAdapter
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageChatFragment
import tech.pelvira.www.nani.ui.fragments.jishiqi.NewJishiView
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.widget.fuqiu

class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe,BaseChanage {
    var chanageId: Int = 0
    var bottomSheetView1: View? = null
    var bottomSheetView2: View? = null
    var bottomSheetView3: View? = null
    var bottomSheetView4: View? = null
    var bottomSheetView5: View? = null
    var bottomSheetView6: View? = null
    var bottomSheetView7: View? = null
    var bottomSheetView8: View? = null
    var bottomSheetView9: View? = null
    var bottomSheetView10: View? = null
    private var replyTo: Int =0
    var isMe: Boolean =false
    var isRecord: Boolean = false
    var isCollection: Boolean =false
    lateinit var startActivity11: ActivityResultLauncher<Intent>
    var joinmemberList1: ArrayList<chanagemember> = ArrayList()
    override lateinit var subData: chanage
    var chooseType = 0
    private var inflate: View? = null
    private var isLoading: Boolean = false
    val chatFragment: ChanageChatFragment by lazy { ChanageChatFragment() }
    // initialized in the constructor
    val audioPath: String
    private var list: List<String>

    fun sendRollback(type: Int, data: subjectchatmessage) {
        // Type 0 requests a rollback of the message. Any other type opens the reply flow instead.
        if (type == 0) {
            isLoading = true
            submitPresenter.submit("${UrlList.SUBJECTCHAT}/$chanageId", listOf(Pair("type", "roll_back"), Pair("id", data.id),Pair("text", AppApplication.userinfo.nickname+" 撤回消息")))
        } else {
            showReply(data)
        }
    }

    override fun onSendButtonClicked(msg: String) {
        // In mode 2 with status 2, only the host or a member whose position allows speaking may
        // send. A refused message returns before the input is cleared, so the text stays in the
        // box.
        if (subData.mode == 2 && subData.status == 2) {
            if (!isZhuchi() && !canFayan(getPosition(AppApplication.userinfo.id))) {
                myToast("该阶段您无发言权限")
                return
            }
        }
        syncS()
        // Clearing happens before the empty and length checks, so text rejected below is not kept
        // in the input.
        findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).clearInputContent()
        if (msg == "") {
            myToast("内容不能为空")
            return
        }
        // Length counts UTF-16 units: 3000 is accepted, 3001 is rejected.
        if (msg.length > 3000) {
            myToast("内容不能超过3000个字符")
            return
        }
        isLoading = true
        submitPresenter.submit("${UrlList.SUBJECTCHAT}/$chanageId", listOf(Pair("type", "text"), Pair("text", msg),Pair("replyTo",replyTo)))
    }

    override fun onStart() {
        super.onStart()
        // If the floating window already shows this channel, it is hidden. If it holds a different
        // channel, it is reset.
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
        // Safe-call: when there is no instance, nothing is reset.
        if (fuqiu.getInstance() == null || fuqiu.getInstance()!!.chanageData == null || fuqiu.getInstance()!!.chanageData!!.id != chanageId) {
            fuqiu.getInstance()?.reset()
        }
        // Joins the socket room only for a nonzero id. RTC is also skipped while isRecord is true.
        if (subData.id != 0) {
            SocketService.getInstance().joinChanage(subData.id, 0)
            if (!isRecord){
                startRtc()
            }
        }
    }

    override fun initData() {
        // The launcher is registered during setup because the Activity Result API only accepts
        // registrations before the activity reaches STARTED.
        startActivity11 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data != null && result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    myToast("创建成功")
                    subData.plan_time=it.getStringExtra("planTime")?:""
                    subData.yuyueTitle=it.getStringExtra("yuyueTitle")?:""
                }
            }
        }
        // A missing extra yields 0, which is the id every later request and the floating-window
        // checks compare against.
        chanageId = intent?.getIntExtra("chanageId", 0)!!
        SVGAParser.shareParser().init(this)
        val params = findViewById<ImageView>(R.id.backImage).layoutParams as ConstraintLayout.LayoutParams
        // Stretches the background image to the full screen height in pixels.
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
        // The presenter holds the activity only weakly, so it does not keep a finished activity
        // alive.
        submitPresenter = SubmitPresenter(WeakReference(this))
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
        JZUtils.getWindow(this).addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Returns false so the touch is not consumed and still reaches the views beneath.
        findViewById<ConstraintLayout>(R.id.content123).setOnTouchListener { _, _ ->
            keyboard11()
            false
        }
        findViewById<NewJishiView>(R.id.newJishiView).setMainChanage(this)
        getData(true)
        findViewById<ImageView>(R.id.switchCamera).setOnClickListener{
            rtcEngine.switchCamera()
            CustomToast.showToast("切换了摄像头")
        }
    }

    fun dafen(memberId: Int) {
        // The sheet is inflated once and reused on later calls.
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
                    // Level is 1-based: the first option sends 1, the third sends 3. A failed
                    // request shows nothing.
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

    fun goYaoqing() {
        var intent = Intent(this, WebActivity::class.java)
        intent.putExtra("type", "关注列表")
        intent.putExtra("chanageId", chanageId)
        intent.putExtra("position", chooseType)
        intent.putExtra("typeS", "chanage")
        startActivityForResult(intent, 30)
    }

    fun goJoin() {
        Fuel.post(UrlList.JOINCHANAGE, listOf(Pair("chanageId", chanageId), Pair("type", chooseType))).responseObject<Any> { _, _, _ ->
        }
    }

    fun showJoin(index: Int, view: View) {
        // Stored before the popup opens so goYaoqing sends it as "position" and goJoin sends it as
        // "type".
        chooseType = index
        var contentView = View.inflate(this, R.layout.chanage_join, null)
        val text1 = contentView.findViewById<TextView>(com.core.libs.R.id.add)
        val text2 = contentView.findViewById<TextView>(R.id.yaoqing)
        // Focusable so the popup takes key events such as back.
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

}
