/*
 * Shows one course's detail page: it fetches the course by the id passed in the intent, fills the
 * header and buy bar, and hosts two tab fragments (item list and comments) in a ViewPager2 bound
 * to a tab indicator. initData loads the data, and initView runs only after subData is filled,
 * because fragmentList reads subData when it is first touched. Buying and deleting go straight
 * through Fuel. Posting a reply goes through SubmitPresenter, which reports back via onSuccess,
 * onFail and onFinnally. The status property drives the reply bar: setting it to 4 opens the bar
 * and keyboard, and hiding the keyboard resets it to 0.
 */
package tech.pelvira.www.nani.home.course.center

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import java.lang.ref.WeakReference
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.ActivityCourseCenterBinding
import tech.pelvira.www.nani.gold.CourseCommentFragment
import tech.pelvira.www.nani.home.course.itemlist.CourseItemListFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.Course
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_course
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.ScaleTransitionPagerTitleView
import tech.pelvira.www.nani.utils.activityPagerAdapter

class CourseCenterActivity : BaseActivity(false), View.OnClickListener, presenterRe {
    lateinit var binding: ActivityCourseCenterBinding
    private var mCommonNavigator: CommonNavigator? = null
    var courseId = 0
    /**
     * Holds a default Course until the detail request succeeds; initView and fragmentList both
     * read it, so neither may run before it is replaced.
     */
    var subData = Course()


    val titles by lazy {
        listOf("详情", "评价")
    }

    /**
     * Built lazily on first access, so each fragment's courseId and canLook are copied from
     * subData at that moment. canLook is true when the course is bought (is_buy nonzero) or the
     * current user is its owner, e.g. is_buy 0 and matching member_id still gives true.
     */
    val fragmentList by lazy {
        listOf<Fragment>(
                CourseItemListFragment().apply {
                    arguments = Bundle().apply {
                        putInt("courseId", subData.id)
                        putBoolean("canLook", subData.is_buy != 0 || AppApplication.userinfo.id == subData.member_id)
                    }
                },
                CourseCommentFragment().apply {
                    arguments = Bundle().apply {
                        putInt("courseId", subData.id)
                        putBoolean("canLook", subData.is_buy != 0 || AppApplication.userinfo.id == subData.member_id)
                    }
                }
        )
    }

    var bottomSheetView: View? = null
    override fun onClick(v: View?) {
        if (v == binding.back) {
            finish()
        }
    }

    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding = ActivityCourseCenterBinding.inflate(layoutInflater)
        return binding.root
    }

    var chooseType = 0

    var bottomSheetView2: View? = null

    override fun initData() {
        super.initData()
        binding.refreshLayoutC.setOnRefreshListener {
            update()
        }

        // A missing extra yields 0, so the request below then asks for the path ending in "/0".
        courseId = intent.getIntExtra("courseId", 0)

        Fuel.get(UrlList.COURSEDETAIL + "/" + courseId).responseObject<res_course> { _, _, result ->
            when (result) {
                is Result.Success -> {
                    if (result.value.status == 200) {
                        // A 200 status with an empty data list means the course was not found: a
                        // tip is shown and the screen closes without building any views.
                        if (result.value.data.size == 0) {
                            util.showTip("该议题不存在")
                            finish()
                            return@responseObject
                        }
                        subData = result.value.data[0]
                        initView()
                    } else {
                        myToast(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    // The error text is checked for a DNS lookup failure to tell the user the
                    // network is down; every other failure gets the generic server-error toast.
                    val errorText = result.error.localizedMessage ?: result.error.toString()
                    if (errorText.contains("Unable to resolve host")) {
                        myToast("网络可能断开了")
                        return@responseObject
                    }
                    //服务器开小差
                    myToast("服务器开小差了")
                }
            }
        }
    }

    /**
     * Returns without touching views if the activity is already destroyed or finishing, since the
     * response can arrive after the user has left.
     */
    fun initView() = if (isDestroyed || isFinishing) {
    } else {
        GlideUtil.loadImage(this, subData.head, binding.head1)
        binding.head.setData(subData.mHead ?: "")
        binding.head.setMemberId(subData.member_id)
        // The owner never sees the buy bar.
        if (subData.member_id == AppApplication.userinfo.id) {
            binding.bottomBuy.visibility = View.GONE
        }

        // Free courses only get the free label; no click handler is attached to the buy button in
        // this branch.
        if (subData.gold == 0) {
            binding.fee.text = "免费"
        } else {
            // An already-bought course turns the buy button into a comment opener instead of a
            // purchase.
            if (subData.is_buy == 1) {
                binding.feeT.visibility = View.GONE
                binding.buyBtn.text = "评价"
                binding.buyBtn.setOnClickListener { showComment() }
            } else {
                binding.fee.text = "${subData.gold}论否币"
                binding.buyBtn.setOnClickListener {
                    // Guards against the owner buying their own course, even though the bar is
                    // already hidden for them.
                    if (subData.member_id == AppApplication.userinfo.id) {
                        return@setOnClickListener
                    }
                    // Members pay member_gold and others pay gold, e.g. gold 100 and member_gold
                    // 80 sends gold=80 for a user with membership 1.
                    val price = if (AppApplication.userinfo.membership > 0) {
                        subData.member_gold
                    } else {
                        subData.gold
                    }
                    Fuel.post(UrlList.MAKEDEAL, listOf("course_id" to courseId, "gold" to price))
                            .responseObject<res_general> { _, _, result ->
                                result.success {
                                    if (result.get().status == 200) {
                                        // After a successful purchase the first tab gets fresh
                                        // arguments with canLook true and is asked to reload, and
                                        // the button switches to comment mode just as in the
                                        // is_buy == 1 branch.
                                        fragmentList[0].arguments = Bundle().apply {
                                            putInt("courseId", subData.id)
                                            putBoolean("canLook", true)//可以展示
                                        }
                                        (fragmentList[0] as BaseFragment).refreshData()
                                        binding.feeT.visibility = View.GONE
                                        binding.buyBtn.text = "评价"
                                        binding.buyBtn.setOnClickListener { showComment() }
                                        myToast("购买成功")
                                    } else {
                                        myToast(result.get().msg)
                                    }
                                }
                                result.failure {
                                    if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                                        util.showTip("网络可能断开了", 1)
                                    } else {
                                        util.showTip(it.localizedMessage)
                                    }
                                }
                            }
                }
            }
        }

        binding.name.text = subData.name
        binding.des.text = subData.des
        binding.sales.text = "已售${subData.sales}"
        binding.nickname.setText(subData.nickname, subData.level, subData.role, subData.membership)

        // The indicator is set up before the adapter is attached; bindViewPager2 then syncs tab
        // clicks and page swipes in both directions.
        initMagicIndicator()

        // Setting the limit to the fragment count (2) keeps both tabs alive off screen, so
        // switching tabs does not rebuild them.
        binding.viewPager.offscreenPageLimit = fragmentList.size
        binding.viewPager.adapter = activityPagerAdapter(this, ArrayList(fragmentList))

        binding.loading.visibility = View.GONE
        binding.refreshLayoutC.visibility = View.VISIBLE

        binding.submitReply.setOnClickListener {
            // The presenter holds this activity only through a weak reference and reports back
            // through the presenterRe callbacks below.
            val submit = SubmitPresenter(WeakReference(this))
            val text = binding.replyInput.text.toString().trim()
            // Rejects empty or over-long trimmed text before any request is made.
            if (text.length > 1000 || text.isEmpty()) {
                myToast("文本在1～300个字符之间")
                return@setOnClickListener
            }
            // The send button stays disabled until onFinnally runs, so a reply cannot be submitted
            // twice while a request is in flight.
            binding.submitReply.isEnabled = false
            // replyTo carries chooseCommentId, which is 0 unless showComment was given a comment
            // id.
            submit.submit(UrlList.COMMENTDEAL, listOf("course_id" to courseId, "text" to text, "replyTo" to chooseCommentId))
        }
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                // Only when the reply bar is open does the bar get pinned to the parent's bottom,
                // raised by the keyboard height so it sits just above the keyboard.
                if (status == 4) {
                    binding.bottomReply.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        topToBottom = ConstraintLayout.LayoutParams.UNSET
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomMargin = height
                    }
                }
            }

            override fun keyBoardHide(height: Int) {
                if (status == 4) {
                    binding.bottomReply.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        // Anchoring the bar's top to the parent's bottom moves it back below the
                        // visible area once the keyboard closes.
                        topToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    }
                    binding.replyInput.clearFocus()
                }
                // Any keyboard hide resets status to 0, which also hides backView through the
                // status setter.
                status = 0
            }
        })
    }

    /**
     * Refreshes only the fragment on the current page, then ends the pull-to-refresh animation
     * right away without waiting for that fragment's reload.
     */
    fun update() {
        //只刷新正在展示的Fragment
        (fragmentList[binding.viewPager.currentItem] as BaseFragment).refreshData()
        binding.refreshLayoutC.finishRefresh()
    }

    private fun initMagicIndicator() {
        binding.magicIndicator.setBackgroundColor(getColor(R.color.colorWhite))
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Yields the number of tab titles, which is two.
                return titles?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.normalColor = getColor(R.color.colorBlue)
                simplePagerTitleView.selectedColor = getColor(R.color.colorBlue)
                simplePagerTitleView.normalColor = getColor(R.color.colorGray)
                // Tapping a title jumps the pager to the same index, so titles and fragmentList
                // must stay in the same order.
                simplePagerTitleView.setOnClickListener { binding.viewPager.currentItem = index }
                simplePagerTitleView.setPadding(30, 0, 30, 0)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed lineWidth of 15dp rather than the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(getColor(R.color.colorBlue))
                return indicator
            }
        }
        binding.magicIndicator.navigator = mCommonNavigator
        util.bindViewPager2(binding.magicIndicator, binding.viewPager)
    }

    override fun initListener() {
        super.initListener()
        binding.back.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                // A RESULT_OK for request 20 reruns initData, which fetches the course again and
                // rebuilds the header through initView.
                20 -> {
                    initData()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Clears the input only if the reply bar is still open, and posts an event so other
     * subscribers can react to the new reply.
     */
    override fun onSuccess(item: returnData) {
        util.showTip("发布成功")
        EventBus.getDefault().post(noticeEvent("addReply1"))
        if (status == 4) {
            binding.replyInput.setText("")
        }
    }

    override fun onFail(msg: String) {
        myToast(msg)
    }

    /**
     * Runs after either outcome: it re-enables the send button and hides the keyboard for
     * whichever view still has focus.
     */
    override fun onFinnally() {
        binding.submitReply.isEnabled = true
        currentFocus?.let {
            AppUtil.hideInputMethod(this, it)
        }
    }

    override fun onLoading(title: String, num: Float) {
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //多点触控解决方案
        for (i in 0 until ev.pointerCount) {
            val x = ev.getX(i)
            val y = ev.getY(i)
            // When a view has focus, status is above 0, and the touch lands outside bottomReply,
            // the keyboard is hidden and false is returned. That touch is not dispatched to the
            // rest of the screen.
            if (currentFocus != null && !touchEventInView(binding.bottomReply, x, y) && status > 0) {
                currentFocus?.let {
                    AppUtil.hideInputMethod(this, it)
                    return false
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The id of the comment being replied to; 0 means the reply is sent with replyTo 0.
     */
    var chooseCommentId = 0
    /**
     * The nickname default is read from subData at call time. Setting status to 4 last opens the
     * bar, focuses the input and shows the keyboard.
     */
    fun showComment(chooseId: Int = 0, nickname: String = subData.nickname) {
        binding.label5.text = nickname
        chooseCommentId = chooseId
        status = 4
    }

    /**
     * Offers a single delete option in a bottom sheet and deletes only when that exact label is
     * picked.
     */
    fun showDeleteC(id: Int) {
        util.popBottomView(this, listOf("删除回复"), object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                if (text == "删除回复") {
                    deleteComment(id)
                }
            }
        })
    }

    fun deleteComment(id: Int) {
        // On a 200 response an event is posted so other subscribers can refresh their lists;
        // failures are handled the same way as in initData.
        Fuel.delete(UrlList.DELETEDEALCOMMENT + "/" + id).responseObject<res_general> { _, _, result ->
            when (result) {
                is Result.Success -> {
                    if (result.value.status == 200) {
                        myToast("删除成功")
                        EventBus.getDefault().post(noticeEvent("deleteRefresh1"))
                    } else {
                        myToast(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    val errorText = result.error.localizedMessage ?: result.error.toString()
                    if (errorText.contains("Unable to resolve host")) {
                        myToast("网络可能断开了")
                        return@responseObject
                    }
                    //服务器开小差
                    myToast("服务器开小差了")
                }
            }

        }
    }

    /**
     * The setter runs its view changes before storing the value: 0 hides backView, 4 shows it and
     * opens the keyboard on the input, and any other value is only stored.
     */
    var status = 0
        set(value) {
            when (value) {
                0 -> {
                    binding.backView.visibility = View.GONE
                }
                4 -> {
                    binding.backView.visibility = View.VISIBLE
                    binding.replyInput.isFocusable = true
                    binding.replyInput.isFocusableInTouchMode = true
                    // Focus must be requested before showSoftInput, which targets the focused
                    // input.
                    binding.replyInput.requestFocus()
                    (binding.replyInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(binding.replyInput, 0)
                }
            }
            field = value
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
    }
}
