/*
 * Shows one course, loaded by the "courseId" intent extra, with its author, price or buy button, a
 * two-tab pager for detail and comments, and a reply box for comments. initData fetches the course
 * with Fuel and, on success, stores it in subData and calls initView, which builds the whole
 * screen. The status field drives the reply box: 4 shows the overlay and soft keyboard, and 0
 * hides the overlay. Replies go through SubmitPresenter, which reports back through the
 * presenterRe callbacks onSuccess, onFail and onFinnally. The course owner gets a menu to edit the
 * course (reloading on return) or delete it.
 */
package tech.pelvira.www.nani.ui.course.center

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_course_center.*
import kotlinx.android.synthetic.main.sub_detail_pop.view.*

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
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.Course
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_course
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.adapters.SubDetailPopAdapter
import tech.pelvira.www.nani.ui.course.itemlist.CourseItemListFragment
import tech.pelvira.www.nani.ui.fragments.deal.CourseCommentFragment
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.viewcomponent.ScaleTransitionPagerTitleView

import tech.pelvira.www.nani.utils.activityPagerAdapter

/**
 * Serves as its own click listener for the back and more buttons, and as the presenterRe callback
 * target for reply submission.
 */
class CourseCenterActivity : BaseActivity(false), View.OnClickListener ,presenterRe{
    /**
     * Inflated on the first showMenu call and reused afterwards; only its list adapter is rebuilt
     * each time.
     */
    var bottomSheetView: View? = null
    /**
     * Re-inflated on every showDeleteC call, unlike bottomSheetView.
     */
    var bottomSheetView2: View? = null


    override fun onClick(v: View?) {
        // more is only wired to this listener for the course owner in initView; for other users it
        // is hidden.
        if (v == more) {
            showMenu()
        } else if (v == back) {
            finish()
        }
    }

    /**
     * Read from the intent in initData; a missing extra stays 0 and requests the course with id 0.
     */
    var courseId = 0

    /**
     * Starts as an empty Course and is replaced by the first element of the detail response;
     * fragmentList reads it, so it must be set before that lazy list is first used.
     */
    var subData = Course()
    private var mCommonNavigator: CommonNavigator? = null

    /*
    4输入状态     0：关闭
     */
    var status = 0
        set(value) {
            // Only 0 and 4 have side effects; any other value is stored silently. Inside this
            // setter, reading status still gives the old value, because field is assigned last.
            when (value) {
                0 -> {
                    back_view.visibility = View.GONE
                }
                4 -> {
                    back_view.visibility = View.VISIBLE
                    // The input is made focusable before requestFocus, then the keyboard is
                    // requested explicitly so that it opens without a tap on the field.
                    reply_input.isFocusable = true
                    reply_input.isFocusableInTouchMode = true
                    reply_input.requestFocus()
                    val inputMethodManager =
                        reply_input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(
                        reply_input,
                        0
                    )
                }
            }

            field = value
        }

    /**
     * Runs on startup and again from onActivityResult after an edit; each run fetches the course
     * and calls initView again.
     */
    override fun initData() {
        super.initData()
        refreshLayoutC.setOnRefreshListener { update() }
        courseId = intent.getIntExtra("courseId", 0)
        // The endpoint answers with a list in data; an empty list means the course does not exist,
        // so a tip is shown and the screen closes.
        Fuel.get("${UrlList.COURSEDETAIL}/$courseId").responseObject<res_course> { _, _, result ->
            result.success {
                if (it.status == 200) {
                    if (it.data.size == 0) {
                        util.showTip("该议题不存在")
                        finish()
                    } else {
                        subData = it.data[0]
                        initView()
                    }
                } else myToast(it.msg)
            }
            result.failure {
                // A failure whose message mentions an unresolved host is reported as a lost
                // connection; any other failure gets a generic server-error toast.
                if (it.localizedMessage?.contains("Unable to resolve host") == true) myToast("网络可能断开了")
                else myToast("服务器开小差了")
            }
        }


    }

    fun initView() {
        // Guards against the network callback arriving after the activity has been closed.
        if (isDestroyed || isFinishing) return
        GlideUtil.loadImage(this, subData.head, head1)
        head.setData(subData.mHead ?: "")
        head.setMemberId(subData.member_id)
        // The author never sees the purchase bar for their own course.
        if (subData.member_id == AppApplication.userinfo.id) {
            bottomBuy.visibility = View.GONE
        }
        // Three price cases: gold 0 only shows the free label and sets no buy action here; is_buy
        // 1 turns the button into the review action; anything else shows the price and a purchase
        // handler.
        if (subData.gold == 0) {//免费
            fee.text = "免费"

        } else if (subData.is_buy == 1) {//已购买

            feeT.visibility = View.GONE
            buyBtn.text = "评价"
            buyBtn.setOnClickListener {
                showComment()
            }
        } else {

            fee.text = "${subData.gold}论否币"
            buyBtn.setOnClickListener {
                if (subData.member_id == AppApplication.userinfo.id) return@setOnClickListener
                    val fee = subData.gold
                //会员的话优惠金额
                val f =
                    if (AppApplication.userinfo.membership > 0) subData.member_gold else fee
                Fuel.post(
                    UrlList.MAKEDEAL,
                    listOf(
                        "course_id" to courseId,
                        "gold" to f
                    )
                ).responseObject<res_general> { _, _, result: Result<res_general, FuelError> ->
                    result.success {
                        if (it.status == 200) {
                            val bundle = Bundle()
                            bundle.putInt("courseId", subData.id)
                            bundle.putBoolean(
                                "canLook",
                                true
                            )
                            // A successful purchase swaps the first tab's arguments for
                            // canLook=true and refreshes it, so the detail unlocks without
                            // reloading the activity; the button then becomes the review action.
                            fragmentList[0].arguments = bundle

                            (fragmentList[0] as BaseFragment<*>).refreshData()

                            feeT.visibility = View.GONE
                            buyBtn.text = "评价"
                            buyBtn.setOnClickListener {
                                showComment()
                            }
                            myToast("购买成功")
                        } else myToast(it.msg)
                    }

                    result.failure {
                        // Purchase failures use util.showTip instead of a toast; non-network
                        // errors show the raw localized message.
                        if (it.localizedMessage?.contains("Unable to resolve host") == true) util.showTip(
                            "网络可能断开了",
                            1
                        )
                        else util.showTip(it.localizedMessage)
                    }
                }
            }
        }
        name.text = subData.name
        des.text = subData.des
        sales.text = "已售${subData.sales}"
        nickname.setText(subData.nickname, subData.level, subData.role, subData.membership)

        // The indicator must be built before the adapter is set, because bindViewPager2 ties the
        // indicator to this pager.
        initMagicIndicator()

        // With the limit equal to the tab count (2), both tabs stay alive while the user swipes.
        viewPager.offscreenPageLimit = fragmentList.size
        viewPager.adapter = activityPagerAdapter(this,arrayListOf(*fragmentList.toTypedArray()))

        // The loading view hides and the refreshable content appears only once data has arrived.
        loading.visibility = View.GONE
        refreshLayoutC.visibility = View.VISIBLE
        if(subData.member_id==AppApplication.userinfo.id){
            more.setOnClickListener(this)

        }else{
            more.visibility=View.GONE
        }
        submit_reply.setOnClickListener {
            // A new presenter is made per tap; it holds the activity only through a WeakReference,
            // so a pending request does not keep the screen alive.
            val presenter = SubmitPresenter(WeakReference(this))
            val text = reply_input.text.toString().trim()
            // The text is trimmed first, so input of only spaces counts as empty; anything longer
            // than 1000 characters is also rejected.
            if(text.length>1000||text.isNullOrEmpty()){
                myToast("文本在1～300个字符之间")
                return@setOnClickListener
            }
            // Stays disabled until onFinnally, which blocks duplicate submissions while a request
            // is in flight.
            submit_reply.isEnabled=false
            // replyTo is 0 for a top-level review, or the comment id set through showComment.
            val value = listOf(
                "course_id" to courseId,
                "text" to text,
                "replyTo" to chooseCommentId
            )
            presenter.submit(
                UrlList.COMMENTDEAL,
                value
            )
        }
        // 软键盘弹出时把回复框移到键盘上方，收起时复位
        SoftKeyBoardListener.setListener(this, object :
            SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            // Only while replying: the reply bar's top anchor is unset (-1), its bottom is pinned
            // to the parent (0), and the keyboard height becomes its bottom margin, lifting it
            // above the keyboard.
            override fun keyBoardShow(height: Int) {
                if(status==4){
                    val params =
                        bottom_reply.layoutParams as ConstraintLayout.LayoutParams
                    params.topToBottom = -1
                    params.bottomToBottom = 0
                    params.bottomMargin = height
                    bottom_reply.requestLayout()
                }
            }

            // Reverses the show case by re-anchoring the bar's top to the parent and dropping the
            // bottom anchor.
            override fun keyBoardHide(height: Int) {
                if(status==4) {
                    val params = bottom_reply.layoutParams as ConstraintLayout.LayoutParams
                    params.topToBottom = 0
                    params.bottomToBottom = -1
                    bottom_reply.requestLayout()
                    reply_input.clearFocus()
                }
                // Set on every keyboard hide, even outside reply mode, which also hides back_view
                // through the status setter.
                status = 0
            }
        })
    }

    /**
     * Refreshes only the tab currently shown and stops the pull-to-refresh indicator at once,
     * without waiting for the fragment's reload.
     */
    fun update(){
        val currentFragment = fragmentList[viewPager.currentItem] as BaseFragment<*>
        currentFragment.refreshData()
        refreshLayoutC.finishRefresh()
    }
    /**
     * Order must match fragmentList, because tab index and page index are the same.
     */
    val titles by lazy {
        listOf("详情", "评价")
    }

    /**
     * Lazy, so it is first built inside initView, after subData is set. Both tabs get the course
     * id and canLook, which is true when the user bought the course (is_buy not 0) or owns it.
     * Later reloads from initData do not rebuild these arguments.
     */
    val fragmentList by lazy {
        listOf<Fragment>(CourseItemListFragment().apply {
            val bundle = Bundle()
            bundle.putInt("courseId", subData.id)
            bundle.putBoolean(
                "canLook",
                subData.is_buy != 0 || AppApplication.userinfo.id == subData.member_id
            )
            arguments = bundle
        }, CourseCommentFragment().apply {
            val bundle = Bundle()
            bundle.putInt("courseId", subData.id)
            bundle.putBoolean(
                "canLook",
                subData.is_buy != 0 || AppApplication.userinfo.id == subData.member_id
            )
            arguments = bundle
        })
    }

    /**
     * Builds a CommonNavigator whose tab count comes from titles; tapping a title jumps the pager
     * to that index. A fixed-width line of 15 by 4 dp marks the selected tab.
     */
    private fun initMagicIndicator() {
        magic_indicator.setBackgroundColor(getColor(R.color.colorWhite))

        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ScaleTransitionPagerTitleView(context).apply {
                    text = titles[index]
                    textSize = 18f
                    normalColor = getColor(R.color.colorBlue)
                    selectedColor = getColor(R.color.colorBlue)
                    normalColor = getColor(R.color.colorGray)
                    setOnClickListener {
                        viewPager.currentItem = index
                    }
                    setPadding(30, 0, 30, 0)
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                    lineWidth = UIUtil.dip2px(context, 15.0).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    setColors(getColor(R.color.colorBlue))
                }
            }
        }
        magic_indicator.navigator = mCommonNavigator
        //事件绑定到指示器关联的ViewPager上
        util.bindViewPager2(magic_indicator, viewPager)
    }


    override fun getLayoutId() = R.layout.activity_course_center

    /**
     * Each pointer is checked. While in reply mode (status > 0) with a focused view, a touch
     * outside bottom_reply hides the keyboard, and returning false stops the event from reaching
     * the views below.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val pointerCount = event.pointerCount
        for (i in 0 until pointerCount) {
            val x = event.getX(i)
            val y = event.getY(i)
            if (currentFocus != null && !touchEventInView(bottom_reply, x, y) && status > 0
                && currentFocus != null
            ) {
                currentFocus!!.let { AppUtil.hideInputMethod(this, it) }
                //点击回复框以外的区域时收起软键盘
                return false
            }
        }

        return super.dispatchTouchEvent(event)
    }

    /**
     * Owner-only menu with two entries, edit and delete; it is only reachable through more, which
     * is hidden for other users.
     */
    fun showMenu() {
        val arr = arrayListOf<String>()
        arr.add("编辑")
        arr.add("删除")
        val different =
            bottomSheetView == null
        if (different) {
            bottomSheetView = LayoutInflater.from(this)
                .inflate(
                    R.layout.sub_detail_pop,
                    window.decorView as ViewGroup,
                    false
                )
        }
        bottomSheetView!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CourseCenterActivity)
            adapter = SubDetailPopAdapter(
                this@CourseCenterActivity,
                null,
                arr,
                object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        bottomSheetLayout.dismissSheet()
                        when (text) {
                            "删除" -> {
                                // Deleting needs confirmation, then sends a DELETE to
                                // DELETECOURSE/id.
                                AlertDialog.Builder(this@CourseCenterActivity)
                                    .setMessage("确认删除该议题？")
                                    .setNegativeButton("取消") { dialog, _ ->
                                        dialog!!.dismiss()
                                    }
                                    .setPositiveButton("确定") { _, _ ->
                                        Fuel.delete(UrlList.DELETECOURSE
                                            .run {
                                                "$this/${subData?.id}"
                                            })
                                            .responseObject<res_general> { _, _, result: Result<res_general, FuelError> ->
                                                when(result){
                                                    is Result.Success->{
                                                        // A 200 status returns RESULT_OK and closes the
                                                        // screen, so the caller can refresh its list; other
                                                        // statuses toast the server message.
                                                        if (result.get().status == 200) {
                                                            setResult(Activity.RESULT_OK)
                                                            finish()
                                                        } else myToast(result.get().msg)
                                                    }
                                                    is Result.Failure->{
                                                        val ex = result.error
                                                        if (ex.localizedMessage?.contains("Unable to resolve host") == true) myToast(
                                                            "网络可能断开了"
                                                        )
                                                        else myToast("服务器开小差了")
                                                    }
                                                }

                                            }
                                    }
                                    .show()
                            }
                            "编辑" -> {
                                // Opens the editor with the whole course as the "extraKey" extra;
                                // request code 20 is what onActivityResult checks before
                                // reloading.
                                val intent =
                                    Intent(this@CourseCenterActivity, WebActivity::class.java)
                                intent.putExtra("extraKey", subData)
                                intent.putExtra("type", "发布课程")
                                startActivityForResult(intent, 20)
                            }
                        }
                    }
                })
        }
        bottomSheetLayout.showWithSheetView(bottomSheetView)

    }

        var chooseType = 0
        /**
         * Id of the comment being answered; 0 means a top-level review of the course.
         */
        var chooseCommentId = 0

        /**
         * Defaults target the course itself, with the author's nickname shown in label5. Setting
         * status to 4 opens the reply overlay and keyboard.
         */
        fun showComment(chooseId: Int = 0, nickname: String = subData.nickname) {
            label5.text = nickname
            chooseCommentId = chooseId
            status = 4
        }


        /**
         * Shows a one-entry sheet whose only action deletes the comment with the given id.
         */
        fun showDeleteC(id: Int) {
            bottomSheetView2 = LayoutInflater.from(this)
                .inflate(
                    R.layout.sub_detail_pop,
                    window.decorView as ViewGroup,
                    false
                )
            bottomSheetView2!!.recyclerView.apply {
                layoutManager = LinearLayoutManager(this@CourseCenterActivity)
                adapter = SubDetailPopAdapter(
                    this@CourseCenterActivity,
                    null,
                    listOf("删除回复"),
                    object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            bottomSheetLayout.dismissSheet()
                            if (text == "删除回复") {
                                deleteComment(id)
                            }
                        }
                    })
            }
            bottomSheetLayout.showWithSheetView(bottomSheetView2)

        }

        /**
         * On success it broadcasts noticeEvent("deleteRefresh1") on EventBus, so that subscribers
         * showing comments can reload; it does not update any list itself.
         */
        fun deleteComment(id: Int) {
            Fuel.delete("${UrlList.DELETEDEALCOMMENT}/$id").responseObject<res_general> { _, _, result ->
                result.success {
                    if (it.status == 200) {
                        myToast("删除成功")
                        EventBus.getDefault().post(noticeEvent("deleteRefresh1"))
                    } else myToast(it.msg)
                }

                result.failure {
                    if (it.localizedMessage?.contains("Unable to resolve host") == true) myToast(
                        "网络可能断开了"
                    )
                    else myToast("服务器开小差了")
                }

            }

        }
        override fun initListener() {
            super.initListener()
            // Only back is wired here; more is wired in initView, once ownership is known.
            back.setOnClickListener(this)
        }

        override fun onLoading(title: String, num: Float) {

        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Only a successful return from the edit screen (request 20) triggers a full reload of
            // the course.
            when (resultCode) {
                Activity.RESULT_OK -> when (requestCode) {
                    20 -> {
                        initData() //重新加载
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
         * Broadcasts noticeEvent("addReply1") so that listeners can refresh the comments; the
         * input is cleared only while still in reply mode.
         */
        override fun onSuccess(item: returnData) {
            util.showTip("发布成功")
            EventBus.getDefault().post(noticeEvent("addReply1"))
            if (status == 4) {

                reply_input.setText("")
            }
        }

        override fun onFail(msg: String) {
            myToast(msg)
        }

        /**
         * Re-enables the submit button disabled on tap and hides the keyboard for whichever view
         * holds focus.
         */
        override fun onFinnally() {
            submit_reply.isEnabled=true
            if (currentFocus != null) {
                AppUtil.hideInputMethod(this, currentFocus!!)
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(msg: noticeEvent) {

        }

    }
