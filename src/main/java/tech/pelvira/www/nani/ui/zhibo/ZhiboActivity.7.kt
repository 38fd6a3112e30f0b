package tech.pelvira.www.nani.ui.zhibo

import android.app.AlertDialog
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.kyleduo.switchbutton.SwitchButton
import com.qiniu.pili.droid.streaming.AudioSourceCallback
import com.qiniu.pili.droid.streaming.StreamStatusCallback
import com.qiniu.pili.droid.streaming.StreamingSessionListener
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.chanagestatus
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.MemberCenterActivity
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.gift.giftViewTest
import tech.pelvira.www.nani.widget.taolun.TaolunAgrButton

class ZhiboActivity : BaseActivity(), AudioSourceCallback, StreamingSessionListener, StreamingStateChangedListener, StreamStatusCallback, MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe {

    private lateinit var subData: chanage
    private var bottomSheetView5: View? = null
    private var list : List<String>? = null
    var chanageId: Int = 0

    fun initCollData() {
        // Copies the current subject fields into a status object for chanageStatus before the
        // controls are wired.
        val chanage= chanagestatus()
        chanage.chanageId = subData.id
        chanage.status = subData.status
        chanage.is_finish = subData.is_finish
        chanage.result = subData.result
        chanage.best_canyu = subData.best_canyu
        chanage.ids = subData.ids
        chanage.agr_time = subData.agr_time
        chanage.agr_status = subData.agr_status
        chanage.opp_time = subData.opp_time
        chanage.opp_status = subData.opp_status
        // Copied as an empty string whenever util.isEmpty reports the source empty.
        chanage.statusName = if (util.isEmpty(subData.statusName)) "" else subData.statusName
        chanage.playUrl = subData.playUrl
        chanage.pushUrl = subData.pushUrl
        chanage.liveUrl = subData.liveUrl
        chanage.remain = subData.remain
        chanage.live_type = subData.live_type
        chanageStatus(chanage)
        val toolB = findViewById<ImageView>(R.id.toolB)
        toolB.setOnClickListener {
            val containUtils = findViewById<LinearLayout>(R.id.toolDiv)
            AnimationUtil.upAnimation(containUtils, 265, null, dp2px(55, this), true)
        }
        val chatBtn0 = findViewById<MyTextView>(R.id.chatBtn0)
        chatBtn0.setOnClickListener {
            operateTool(1)
        }
        val chatBtn1 = findViewById<MyTextView>(R.id.chatBtn1)
        chatBtn1.setOnClickListener {
            operateTool(2)
        }
        val chatBtn2 = findViewById<MyTextView>(R.id.chatBtn2)
        chatBtn2.setOnClickListener {
            operateTool(3)
        }

        val canFayan = findViewById<View>(R.id.canFayan) as SwitchButton
        // The two switches read opposite conventions: canFayan is on when is_fayan is 0,
        // canQiangmai is on when is_qiangmai is 1.
        canFayan.isChecked = subData.is_fayan == 0
        val canQiangmai = findViewById<View>(R.id.canQiangmai) as SwitchButton
        canQiangmai.isChecked = subData.is_qiangmai == 1
        findViewById<SwitchButton>(R.id.canFayan).setOnClickListener(CanFayanClickListener(this))
        findViewById<SwitchButton>(R.id.canQiangmai).setOnClickListener(CanQiangmaiClickListener(this))
        if (isZhuchi()) {
            val toolBtn = findViewById<ImageView>(R.id.toolB)
            toolBtn.visibility = View.VISIBLE
        }
        val toupiao = findViewById<TaolunAgrButton>(R.id.toupiao)
        toupiao.setChanage(subData)
    }

    /**
     * Uses the chanageId field, not subData.id, so it needs chanageId to be set first.
     */
    fun postGift(memberId: Int, gold: Int) {
        // The reward response is not handled here
        Fuel.post(UrlList.REWARD, listOf("chanageId" to chanageId, "gold" to gold, "memberId" to memberId, "type" to "chanage"))
                .response(RewardDeserializer()) { _, _, _ -> }
    }

    var giftViewFrag: giftViewTest? = null
    var blacklistList: ArrayList<chanagemember> = ArrayList()

    fun popGifts(item: userinfo?, list: ArrayList<chanagemember> = ArrayList()) {
        // A view can have only one parent, and showWithSheetView adds it to the sheet, so it is
        // detached from par first.
        findViewById<FrameLayout>(R.id.par).removeView(giftViewFrag)
        giftViewFrag?.layoutParams= FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        giftViewFrag?.setData(chanageId, item, list)
        // Unlike popHead, the gift sheet leaves the content undimmed.
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).setShouldDimContentView(false)
        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(giftViewFrag)
    }

    /**
     * Linear scan comparing memberId with i. Returns false when the list is empty.
     */
    fun isInBlackList(i: Int): Boolean {
        for (item in blacklistList) {
            if (item.memberId == i) return true;
        }
        return false;
    }

    fun popHead(item: chanagemember) {
        // Inflated once and kept. The listeners below are set again on each call so they act on
        // the current item.
        if (bottomSheetView5 == null) {
            // The decor view is passed only to supply layout params, and the view is not attached
            // to it.
            bottomSheetView5= LayoutInflater.from(this).inflate(R.layout.check_person, this.getWindow().decorView as ViewGroup, false);
        }
        val checkPerson = bottomSheetView5!!
        val head = checkPerson.findViewById<Head>(R.id.head)
        val nickname = checkPerson.findViewById<NickName>(R.id.nickname)
        val brief = checkPerson.findViewById<MyTextView>(R.id.brief)
        val checkBtn = checkPerson.findViewById<MyTextView>(R.id.checkPerson)
        val letoutBtn = checkPerson.findViewById<MyTextView>(R.id.letout)
        val jinyanBtn = checkPerson.findViewById<MyTextView>(R.id.jinyan)
        val jinmaiBtn = checkPerson.findViewById<MyTextView>(R.id.jinmai)
        val pingweiBtn = checkPerson.findViewById<MyTextView>(R.id.pingwei)
        val giftImg = checkPerson.findViewById<ImageView>(R.id.gifts)
        // The sheet view is reused between calls, so every button is hidden again before the role
        // checks show the ones that apply.
        letoutBtn.visibility = View.GONE
        jinyanBtn.visibility = View.GONE
        jinmaiBtn.visibility = View.GONE
        pingweiBtn.visibility = View.GONE
        giftImg.setOnClickListener {
            // The gift sheet uses the same BottomSheetLayout, so this sheet is dismissed before it
            // opens.
            this@ZhiboActivity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
            val ui = userinfo()
            ui.id = item.memberId
            ui.head = item.head
            popGifts(ui)
        }
        head.setMemberId(item.memberId)
        GlideUtil.loadImage(this, item.head, head)
        nickname.setMembership(item.membership)
        nickname.setText(item.nickname, item.level, item.role)
        brief.text = item.brief
        if (isZhuchi()) {
            jinyanBtn.visibility = View.VISIBLE
            // The label toggles: a member already in blacklistList is offered unmuting.
            jinyanBtn.text = if (isInBlackList(item.memberId)) "取消禁言" else "禁言"
        }
        checkBtn.setOnClickListener {
            val intent = Intent(this, MemberCenterActivity::class.java)
            intent.putExtra("memberId", item.memberId)
            startActivity(intent)
            this@ZhiboActivity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
        }
        letoutBtn.setOnClickListener {
            Log.e("Test1234","1234")
            // The join response is not handled here
            Fuel.post(UrlList.JOINCHANAGE, listOf("chanageId" to chanageId, "type" to 0, "memberId" to item.memberId, "category" to 0))
                    .response(JoinChanageDeserializer()) { _, _, _ -> }
            this@ZhiboActivity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
        }
        jinyanBtn.setOnClickListener(BlacklistClickListener(this,item))
        this@ZhiboActivity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).setShouldDimContentView(true)
        this@ZhiboActivity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(bottomSheetView5!!)
    }

    private var dialog: AlertDialog? = null
    override fun finishSubjectInfo(data: chanage) {
        if (isDestroyed||isFinishing) {
            return;
        }
        // Must run at most once per instance: EventBus throws if the same subscriber registers
        // twice. The early return above keeps a finishing or destroyed activity from being
        // registered.
        EventBus.getDefault().register(this);
        // An id of 0 means the subject does not exist. The application context is used for the
        // toast because this activity is finishing.
        if (data.id == 0) {
            Toast.makeText(AppApplication.instance.applicationContext, "该主题不存在", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            // Set before either branch so that later code reading the lateinit subData, such as
            // initCollData, finds it initialised instead of throwing.
            subData = data
            if (data.canCome == 1) {
                // Not cancelable, so the only ways out are the buttons below: leave, go to the
                // member centre, or pay to enter.
                val dialog = AlertDialog.Builder(this).setCancelable(false).create();
                // Shown before setContentView because AlertDialog builds its own content when
                // first shown, which would replace a view set earlier.
                dialog.show();
                val d = LayoutInflater.from(this).inflate(R.layout.can_inroom, null)
                dialog.setContentView(d);
                val cancel = d.findViewById<MyTextView>(R.id.cancel);
                val toVip = d.findViewById<LinearLayout>(R.id.toVip);
                val canCome = d.findViewById<MyTextView>(R.id.zhifuBtn);
                // With at least one room card, the pay button offers to spend a card instead.
                if (subData.room_cards > 0) {
                    canCome.text = "使用一张房卡";
                }
                cancel.setOnClickListener {
                    // The dialog cannot be dismissed, so cancelling leaves the room entirely.
                    finish();
                }
                toVip.setOnClickListener {
                    val intent = Intent(this, WebActivity::class.java);
                    intent.putExtra("type", "会员中心")
                    startActivity(intent);
                    finish();
                }
                canCome.setOnClickListener(CanComeOkClickListener(this, canCome, dialog))
            } else {
                initMainView()
            }
        }
    }

    private var inflate: View? = null
}
