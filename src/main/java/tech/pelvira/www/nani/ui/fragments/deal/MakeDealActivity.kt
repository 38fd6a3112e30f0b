/*
 * Loads one deal record from the server using ids from the launching intent, then shows an order
 * bar priced at the deal's gold times a quantity, plus a reply box for posting comments. initData
 * sends a GET and passes the first returned record to updateData, which stores it in dealData,
 * mounts MakeDealFragment and wires the order button. That button either opens a top-up sheet when
 * the user's balance is too low or posts the order. The reply flow runs on the status field:
 * setting it to 4 opens the keyboard, submitReply sends through SubmitPresenter, and the
 * presenterRe callbacks onSuccess, onFail and onFinnally land back here. A soft-keyboard listener
 * moves bottom_reply above the keyboard and resets status when the keyboard closes.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_make_deal.*
import kotlinx.android.synthetic.main.sub_detail_pop.view.*
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.Deal
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_deal
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.adapters.SubDetailPopAdapter
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.util

class MakeDealActivity : BaseActivity(), View.OnClickListener, presenterRe {

    // 0:初始状态 4:用户请求输入评论
    var status: Int = 0
        set(value) {
            // The UI side effects run before the field is assigned, so the getter still returns
            // the old value inside this block; values other than 0 and 4 are stored with no UI
            // change.
            when (value) {
                0 -> {
                    back_view.visibility = View.GONE

                }
                4 -> {
                    back_view.visibility = View.VISIBLE
                    // The input is made focusable and focused first because showSoftInput only
                    // opens the keyboard for a view that has focus.
                    reply_input.isFocusable = true
                    reply_input.isFocusableInTouchMode = true
                    reply_input.requestFocus()
                    val inputManager =
                        reply_input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.showSoftInput(reply_input, 0)
                }
            }
            field = value
        }
    val SubjectDetailPresenter by lazy { SubmitPresenter(WeakReference(this)) }


    /**
     * These four ids default to 0 and are sent both as query parameters when loading and as form
     * fields when commenting or ordering.
     */
    var service_id: Int = 0;
    var argument_id =0;
    var chanage_id: Int = 0;
    var review_id: Int = 0;

    /**
     * Sent as replyTo; it stays 0 when showComment is called without an id.
     */
    var chooseCommentId: Int = 0
    var chooseReasonTypeId: Int = 0
    /**
     * When non-zero, onSuccess resets it to 0 and returns before clearing the input.
     */
    var chooseArg1: Int = 0
    var chooseType: Int = 0

    override fun initData() {
        super.initData()

        // A missing extra yields the default 0, and the elvis covers a null intent.
        service_id = intent?.getIntExtra("service_id", 0) ?: 0
        chanage_id = intent?.getIntExtra("chanage_id", 0) ?: 0
        argument_id = intent?.getIntExtra("argument_id", 0) ?: 0
        review_id = intent?.getIntExtra("review_id", 0) ?: 0

        val gson = Gson()
        // The query is built by concatenation, e.g. service_id 5 with the rest 0 gives
        // "?service_id=5&chanage_id=0&argument_id=0&review_id=0".
        Fuel.get(
            UrlList.SERVICEINFO + "?service_id=" + service_id + "&chanage_id=" + chanage_id + "&argument_id=" + argument_id + "&review_id=" + review_id
        )
            .response(object : ResponseDeserializable<res_deal> {
                override fun deserialize(reader: Reader): res_deal? =
                    gson.fromJson(reader, object : TypeToken<res_deal>() {}.type)
            }) { request, response, result ->
                when (result) {
                    is Result.Failure -> {
                        // Failures are told apart only by the message text: a host-resolution
                        // error shows the "network may be down" toast, and anything else shows the
                        // generic server toast.
                        when {
                            result.error.localizedMessage?.contains("Unable to resolve host") == true ->
                                myToast("网络可能断开了")
                            else ->
                                myToast("服务器开小差了")
                        }

                    }
                    is Result.Success -> {
                        // A body status of 200 means success; only the first record is used, and
                        // an empty list closes the screen.
                        if (result.value.status == 200) {
                            if (result.value.data.size > 0) {
                                updateData(result.value.data[0])
                            } else {
                                finish()
                            }
                        } else {
                            myToast(result.value.msg)
                        }
                    }
                }
            }
    }

    override fun onClick(v: View) {
        when (v) {
            // Matches the clicked view by identity against the synthetic view properties.
            back -> finish()
            submit_reply -> submitReply()
        }
    }

    /**
     * Sends a DELETE to the comment URL with the id appended; on success it only posts
     * "deleteRefresh1" on the EventBus, so any refresh is left to subscribers.
     */
    fun deleteComment(comment_id: Int) {
        val gson = Gson()
        Fuel.delete(
            UrlList.DELETEDEALCOMMENT + "/" + comment_id
        ).response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general? =
                gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
        }) { request, response, result ->
            when (result) {
                is Result.Failure -> {
                    when {
                        result.error.localizedMessage?.contains("Unable to resolve host") == true ->
                            myToast("网络可能断开了")
                        else ->
                            myToast("服务器开小差了")
                    }

                }
                is Result.Success -> {
                    if (result.value.status == 200) {
                        myToast("删除成功")
                        EventBus.getDefault().post(noticeEvent("deleteRefresh1"))
                    } else {
                        myToast(result.value.msg)
                    }
                }
            }
        }
    }

    /**
     * Re-enables the button that submitReply disables and hides the keyboard for whichever view
     * holds focus.
     */
    override fun onFinnally() {
        submit_reply.isEnabled = true;
        //让键盘隐藏
        currentFocus?.let {
            AppUtil.hideInputMethod(this, it)
        }
    }

    override fun onFail(msg: String) {
        myToast(msg)
    }

    /**
     * Posts "addReply1" so subscribers can reload the reply list.
     */
    override fun onSuccess(item: returnData) {
        myToast("发布成功")
        EventBus.getDefault().post(noticeEvent("addReply1"))
        if (chooseArg1 != 0) {
            chooseArg1 = 0
            return
        }
        when (status) {
            4 -> {
                reply_input.setText("")
            }
        }
    }

    /**
     * For each pointer, a touch outside bottom_reply while a view has focus and status is above 0
     * hides the keyboard and returns false without calling super, so views under that touch do not
     * receive it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val count = ev.pointerCount
        for (i in 0 until count) {
            val x = ev.getX(i)
            val y = ev.getY(i)
            if (currentFocus != null) {
                if (!touchEventInView(bottom_reply, x, y)) {
                    when {
                        status <= 0 -> {// 忽略
                        }
                        else -> {
                            currentFocus?.let {
                                AppUtil.hideInputMethod(this, it)
                                return false
                            }
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The default nickname is read from dealData when the call is made; label5 shows who is being
     * answered, and status 4 opens the keyboard through the setter.
     */
    fun showComment(chooseId: Int = 0, nickname: String = dealData.nickname) {
        label5.text = nickname
        chooseCommentId = chooseId;
        status = 4
    }

    // 展示回复操作菜单
    var bottomSheetView2: View? = null

    /**
     * The sheet view is inflated once and reused, but the adapter is rebuilt on each call so its
     * click handler captures the current comment_id.
     */
    fun showDeleteC(comment_id: Int) {
        if (bottomSheetView2 == null) {
            // Inflating against the decor view with attachToRoot false gives the view proper
            // layout params without adding it to the window.
            bottomSheetView2 = LayoutInflater.from(this).inflate(
                R.layout.sub_detail_pop, window.decorView as ViewGroup,
                false
            )
        }

        val recyclerView: RecyclerView = bottomSheetView2!!.cv
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView!!.adapter = SubDetailPopAdapter(
            this, null, listOf("删除回复"), object : OnItemClickListener {
                override fun onclick(subject: String, pos: Int) {
                    bottomSheetLayout.dismissSheet()
                    when (subject) {
                        "删除回复" -> deleteComment(comment_id)
                    }
                }
            })
        bottomSheetLayout.showWithSheetView(bottomSheetView2)
    }

    /**
     * The trimmed text must be non-empty and at most 1000 characters; input of only spaces trims
     * to empty and is rejected.
     */
    fun submitReply() {
        val subjectDetailPresenter = SubmitPresenter(WeakReference(this))
        val msg = reply_input.text.toString().trim()
        if (msg.length > 1000 || msg.isEmpty()) {
            myToast("文本在1～300个字符之间")
        } else {
            // Disabling the button blocks repeat submissions until onFinnally enables it again.
            submit_reply.isEnabled = false;
            subjectDetailPresenter.submit(
                UrlList.COMMENTDEAL,
                listOf(
                    "argument_id" to argument_id,
                    "review_id" to review_id,
                    "service_id" to service_id,
                    "chanage_id" to chanage_id,
                    "text" to msg,
                    "replyTo" to chooseCommentId
                )
            )
        }
    }

    override fun initListener() {
        super.initListener()
        back.setOnClickListener(this)
        submit_reply.setOnClickListener(this)
        // Both callbacks move the bar only while status is 4, so keyboards opened for other inputs
        // leave it alone.
        SoftKeyBoardListener.setListener(this, object :
            SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                when (status) {
                    4 -> {
                        // The bar's bottom is pinned to the parent's bottom with a margin equal to
                        // the keyboard height, e.g. an 800 px keyboard gives an 800 px margin,
                        // which places the bar just above the keyboard.
                        val params = bottom_reply.layoutParams as ConstraintLayout.LayoutParams
                        params.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomMargin = height
                        bottom_reply.requestLayout()
                    }
                }
            }

            override fun keyBoardHide(height: Int) {
                when (status) {
                    4 -> {
                        // Constraining the bar's top to the parent's bottom pushes it below the
                        // visible area, and the bottom margin has no effect once the bottom
                        // constraint is unset.
                        val params = bottom_reply.layoutParams as ConstraintLayout.LayoutParams
                        params.topToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        bottom_reply.requestLayout()
                        reply_input.clearFocus()
                    }
                }
                // Runs on every keyboard hide, which also hides back_view through the setter.
                status = 0
            }
        })
    }

    /**
     * Returns RESULT_OK to the activity that started this one.
     */
    fun finishDelete() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_deal
    }

    /**
     * num is the order quantity, starting at 1; remark is sent with the order; dealData is an
     * empty Deal until the load finishes.
     */
    var num = 1;
    var remark = ""
    var dealData = Deal();

    /**
     * Updates the quantity and the button label, e.g. gold 10 and num 3 gives "总共30论否币,立即下单".
     */
    fun chanageButton(num: Int) {
        this.num = num
        add_comment.text = "总共${dealData.gold * num}论否币,立即下单"
    }

    override fun onLoading(title: String, num: Float) {
    }

    var bottomSheetView3: View? = null

    fun updateData(data: Deal) {
        // The response can arrive after the screen has started closing, so views are left
        // untouched in that case.
        if (isDestroyed || isFinishing) return
        dealData = data
        // The first label shows the unit gold without the quantity or the order prompt until
        // chanageButton rewrites it.
        add_comment.text = "总共${dealData.gold}论否币"
        // commitAllowingStateLoss lets the commit go through from a network callback even after
        // the activity's state has been saved, where a plain commit would throw.
        supportFragmentManager.beginTransaction()
            .replace(R.id.vp, MakeDealFragment()).commitAllowingStateLoss()
        //下单
        loading.visibility = View.GONE
        bottomV.visibility = View.VISIBLE
        // The listener reads num and dealData at click time, so later chanageButton calls change
        // the charged amount.
        add_comment.setOnClickListener {
            // E.g. a balance of 20 with gold 10 and num 3 needs 30, so the top-up sheet is shown
            // instead of placing the order.
            if (AppApplication.userinfo.bug_gold < dealData.gold * num) {
                if (bottomSheetView3 == null) {
                    bottomSheetView3 = LayoutInflater.from(this).inflate(
                        R.layout.sub_detail_pop, window.decorView as ViewGroup,
                        false
                    )
                }

                val recyclerView: RecyclerView = bottomSheetView3!!.cv
                recyclerView.layoutManager = LinearLayoutManager(this)
                recyclerView!!.adapter = SubDetailPopAdapter(
                    this, null, listOf("去充值"), object : OnItemClickListener {
                        override fun onclick(subject: String, pos: Int) {
                            bottomSheetLayout.dismissSheet()
                            // Opens the web page for the wallet section so the user can add funds.
                            val intent = Intent(this@MakeDealActivity, WebActivity::class.java)
                            intent.putExtra(
                                "type",
                                "我的钱包"
                            )
                            startActivity(intent)
                        }
                    })
                bottomSheetLayout.showWithSheetView(bottomSheetView3)
            } else {
                val gson = Gson()
                // The posted gold is the total, unit gold times num, not the unit price.
                Fuel.post(
                    UrlList.MAKEDEAL, listOf(
                        "service_id" to service_id,
                        "review_id" to review_id,
                        "chanage_id" to chanage_id,
                        "argument_id" to argument_id,
                        "gold" to dealData.gold * num,
                        "remark" to remark
                    )
                ).response(object : ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader): res_general? =
                        gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                }) { request, response, result ->
                    result.success {
                        val res = result.get()
                        if (res.status == 200) {
                            // A chanage_id of 0 gets the "see it in my orders" message; otherwise
                            // the user is told to re-enter the voice room to watch the replay.
                            if (chanage_id == 0) {
                                myToast("下单成功,可在我的订单页查看")
                            } else {
                                myToast("下单成功,重进语音房页面可观看回放")
                            }
                            // 跳转订单详情页面
                            val intent = Intent(this, WebActivity::class.java)
                            intent.putExtra("type", "订单详情")
                            intent.putExtra("deal_id", res.id)
                            startActivity(intent)
                        } else {
                            myToast(res.msg)
                        }
                    }
                    result.failure {
                        // Falls back to toString when the exception has no localized message, and
                        // reports the error through util.showTip rather than myToast.
                        val erroMsg = it.localizedMessage ?: it.toString()
                        if (erroMsg.contains("Unable to resolve host")) {
                            util.showTip("网络可能断开了", 1);
                        } else {
                            util.showTip(erroMsg);
                        }
                    }
                }
            }
        }
    }

}
