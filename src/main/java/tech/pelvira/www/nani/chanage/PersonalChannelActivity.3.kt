package tech.pelvira.www.nani.chanage

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_base
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.models.urls.net.res_chanagestatus
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.widget.CountNum
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView

open class PersonalChannelActivity : BaseActivity(),
    MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener,
    presenterRe,
    BaseChanage {

    var chanageId = 0

    override var subData: chanage = chanage.fakeState()

    private var inflate: View? = null

    private var dialog: AlertDialog? = null

    var chooseType = 0
    private val list = mutableListOf<String>()

    override fun initData() {
        startActivity22 = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.data != null && it.resultCode == RESULT_OK) {
                val data = it.data!!
                // API 33 added a typed getParcelableExtra and deprecated the old one. A missing
                // extra falls back to an empty Userinfo, so the dialog still opens.
                val userinfo = if (Build.VERSION.SDK_INT >= 33) {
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
                // The invite amount starts at 0, cannot go below 0, and changes in steps of 5.
                gold.nums = 0
                gold.setMinNum(0)
                gold.setStep(5)
                val head = inflate.findViewById<Head>(R.id.head)
                head.setData(userinfo.head ?: "")
                // Declared before the click listener so the listener can dismiss the dialog that
                // is assigned further down.
                var dialog: androidx.appcompat.app.AlertDialog? = null
                yaoqingBtn.setOnClickListener {
                    // The dialog is closed before the request is sent, so it stays closed even if
                    // the invite fails.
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
                                // After a successful invite the chosen position goes back to 0.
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
                dialog = androidx.appcompat.app.AlertDialog.Builder(this).setView(inflate).create()
                dialog.show()

            }
        }
        startActivity11 = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.data != null && it.resultCode == RESULT_OK) {
                val data = it.data!!
                myToast(getString(R.string.chuangjianchenggong))
                // Missing extras are stored as empty strings, not null.
                subData.plan_time = data.getStringExtra("planTime") ?: ""
                subData.yuyueTitle = data.getStringExtra("yuyueTitle") ?: ""
            }
        }
        startActivity3 = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.data != null && it.resultCode == RESULT_OK) {
                val data = it.data!!
                val url = data.getStringExtra("url") ?: ""
                Fuel.post(
                    "/caiyongBackImg", listOf(
                        "chanageId" to chanageId,
                        "backImg" to url
                    )
                ).responseObject<res_base> { _, _, result ->
                    result.success {
                        if (it.success) {
                            // A successful change reloads the main view so the new background
                            // shows.
                            initMainView()
                        } else {
                            myToast(it.err_info)
                        }
                    }
                    result.failure {
                        myToast(it.message)
                    }
                }
            }
        }
        // Without the extra this is 0. initData1 later replaces it with the id the server returns.
        chanageId = intent?.getIntExtra("chanageId", 0)!!
        // The background image is stretched to the full screen height.
        binding.backImage.layoutParams = (binding.backImage.layoutParams as ConstraintLayout.LayoutParams).also {
            it.height = ScreenUtil.getScreenHeightPx(this)
        }
        binding.closeBtn.setOnClickListener {
            AnimationUtil.backToRightAnimation(binding.toupiaoDiv, -200, 0)
        }
        // All three result launchers are registered above this call. registerForActivityResult
        // must run before the activity reaches STARTED.
        super.initData()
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
        // A WeakReference keeps the presenter from holding this activity alive.
        submitPresenter = SubmitPresenter(WeakReference<presenterRe>(this))

        // From here on, this activity receives EventBus events.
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
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Returning false lets the touch still reach the content below after keyboard11 runs.
        binding.content123.setOnTouchListener { _, _ ->
            keyboard11()
            false
        }
        binding.newJishiView.setMainChanage(this)
        getData(true)

        binding.switchCamera.setOnClickListener {

        }
    }


    fun goYaoqing() {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("type", getString(R.string.guanzhuliebiao))
        intent.putExtra("chanageId", chanageId)
        intent.putExtra("position", chooseType)
        intent.putExtra("typeS", "chanage")
        startActivity22.launch(intent)
    }

    fun goJoin() {
        Fuel.post(
            UrlList.JOINCHANAGE, listOf(
                "chanageId" to chanageId,
                "type" to chooseType,
            )
        ).responseObject<res_base> { _, _, _ ->
        }
    }

    fun showJoin(index: Int, view: View) {
        // Stored first because both goYaoqing and goJoin send it as the position.
        chooseType = index
        val contentView = View.inflate(this, R.layout.chanage_join, null)
        val add = contentView.findViewById<TextView>(R.id.add)
        val yaoqing = contentView.findViewById<TextView>(R.id.yaoqing)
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
    var isShowNextBtn = false
        set(value) {
            field = value
            if (value) {
                // The last step is excluded. For example, with 4 steps the button can appear only
                // at indexes 0 to 2.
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

    fun getLost(needReset: Boolean = false) {
        // Does nothing until a subject with a non-zero id has been loaded.
        if (subData.id == 0) {
            return
        }
        chatFragment.getLost()
        getData(false, needReset)
    }

    fun syncS() {
        // Stops polling once the current index has moved past the last step.
        if (binding.newJishiView.currentIndex >= binding.newJishiView.data.liuchen.size) {
            return
        }
        Fuel.get("/getNewStatus?chanageId=$chanageId")
            .responseObject<res_chanagestatus> { req, res, result ->
                result.success {
                    if (it.success) {
                        resetStatus(it.data!!)
                    } else {
                        myToast(it.err_info)
                    }
                }
                result.failure {

                }
            }
    }

    fun getData(isFirst: Boolean, needReset: Boolean = false) {
        Fuel.get(UrlList.CHANAGE + UrlList.SUBJECT + "/${chanageId}").responseObject<res_chanage> { req, res, result ->
            result.success {
                if (it.success) {
                    myPost {
                        initData1(it.data!!, isFirst, needReset)
                    }
                }
            }
            result.failure {

            }
        }
    }

    fun initData1(data: chanage, isFirst: Boolean, needReset: Boolean) {
        // The loaded subject replaces the current state, and its id becomes the channel id for all
        // later requests.
        subData = data
        chanageId = subData.id
        // Entry checks run only on the first load. canCome 2 closes the screen, 1 shows the
        // pay-or-leave dialog, and any other value opens the main view.
        if (isFirst) {
            if (subData.canCome == 2) {
                finish()
            } else if (subData.canCome == 1) {
                // Not cancelable, so only the dialog's buttons can close it or the screen.
                val dialog = AlertDialog.Builder(this).setCancelable(false).create()
                dialog.show()
                val inflate = LayoutInflater.from(this).inflate(R.layout.can_inroom, null)
                // The content is set after show(), so it replaces the layout AlertDialog installs
                // when first shown.
                dialog.setContentView(inflate)
                val cancelBtn = inflate.findViewById<MyTextView>(R.id.cancelBtn)
                val goBtn = inflate.findViewById<LinearLayout>(R.id.goBtn)
                val zhifuBtn = inflate.findViewById<MyTextView>(R.id.zhifuBtn)
                // When the user has room cards, the pay button is relabelled to use one.
                if (subData.room_cards>0){
                    zhifuBtn.text = getString(R.string.shiyongyizhang)
                }
                cancelBtn.setOnClickListener {
                    finish()
                }
                goBtn.setOnClickListener {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra(
                        "type", getString(R.string.huiyuanzhongxin)
                    )
                    startActivity(intent)
                    finish()
                }
                zhifuBtn.setOnClickListener {
                    // Disabled to stop a second purchase request while one is pending. It is
                    // enabled again on any failure.
                    zhifuBtn.isEnabled = false
                    Fuel.post(
                        UrlList.CHANAGE + "/bugRoom", listOf(
                            "chanageId" to chanageId
                        )
                    ).responseObject<res_base> { _, _, result ->
                        result.success {
                            if (it.success) {
                                // Re-entering with isFirst false skips the entry checks. Because
                                // needReset is false, only initCollData runs.
                                initData1(subData, isFirst = false, needReset = false)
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
            // The status is reset before the collection data is rebuilt.
            if (needReset) {
                resetStatus(subData)
            }
            initCollData()
        }
    }

    override fun initToolbar() {

    }

    override fun setToolbar() {

    }

}
