/*
 * Shows loaded `argument` items as full-screen pages in a vertical RecyclerView and offers reply,
 * delete, report and share actions in bottom sheets. curIndex is the shared cursor: loadNextPage,
 * loadLastPage and the next_view button move it, then smoothMoveToPosition checks it, scrolls,
 * asks PagePresenter for the next page at the last loaded item, and vibrates. loadSuccess appends
 * each page to list and hands the whole list to the adapter; the first page also hides the loading
 * view and joins the socket group that onDestroy later leaves. Reply mode is driven by the status
 * setter: 4 shows back_view and opens the keyboard, the keyboard listener lifts bottom_reply above
 * it, and hiding the keyboard resets status to 0. showReply, showComment and popReason pick
 * chooseReasonId and chooseCommentId, which submitReply sends with the trimmed text.
 */
package tech.pelvira.www.nani.zhihupagelikedemo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.tauth.Tencent

import java.io.Reader

import kotlinx.android.synthetic.main.mainpagerview.*
import kotlinx.android.synthetic.main.sub_detail_pop.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.library
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.reason
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_library
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.adapters.SelectItemAdapter
import tech.pelvira.www.nani.SubDetailPopAdapter
import tech.pelvira.www.nani.ui.ques.ReasonListView
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.TipView
import tech.pelvira.www.nani.zhihupagelikedemo.adapter.AnswerPageAdapter
import tech.pelvira.www.nani.zhihupagelikedemo.adapter.MainPageAdapter
import tech.pelvira.www.nani.zhihupagelikedemo.adapter.refreshIntl
import tech.pelvira.www.nani.zhihupagelikedemo.widget.RecyclerViewWithoutTouch
import tech.pelvira.www.nani.zhihupagelikedemo.widget.ViewPagerLayoutManager

/**
 * The overrides below are the callbacks for page loading, paging requests, popups and reply
 * submission results, so presenters and adapters call back into this activity rather than owning
 * its views.
 */
class AnswerActivity : BaseActivity(), PageIntl, refreshIntl, presenterRe {
    override fun onError(msg: String) {

    }

    override fun onLoading(title: String, progress: Float) {
        super.onLoading(title, progress)
    }

    /**
     * Passing false clears popCommentId, so a later first-page load in loadSuccess will not reopen
     * this sheet. The ReasonListView is built once and reused; every later call posts a "refresh"
     * noticeEvent on the EventBus instead of building it again.
     */
    override fun popAllZhixun(show: Boolean) {
        if (!show) {
            popCommentId = 0
        }
        if (bottomSheetView7 == null) {
            bottomSheetView7 = ReasonListView(this)
        } else {
            EventBus.getDefault().post(noticeEvent("refresh"))
        }
        bottomSheetLayout.showWithSheetView(bottomSheetView7)
    }

    /**
     * Prepares a top-level reply to the current page's author. Both target ids are cleared, so
     * submitReply sends commentId 0 and replyTo 0.
     */
    override fun popReason(argumentId: Int) {
        label5.text = list[curIndex].nickname
        chooseReasonId = 0
        chooseCommentId = 0
        // Assigning 4 runs the status setter, which shows back_view, focuses reply_input and asks
        // for the soft keyboard.
        status = 4
    }

    override fun popLunzhen(argumentId: Int) {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun loadLastPage() {
        Log.e("loadLastPage", curIndex.toString())
        // curIndex moves first. smoothMoveToPosition checks it and steps back when it passes the
        // end; on the first item it stays put.
        if (curIndex <= 0) return
        smoothMoveToPosition(--curIndex)
    }

    override fun loadNextPage() {
        Log.e("loadNextPage", curIndex.toString())
        // Increments before moving. Example: with 10 items and curIndex 9, this gives 10,
        // smoothMoveToPosition shows the last-item tip and sets curIndex back to 9.
        smoothMoveToPosition(++curIndex)
    }

    /**
     * Pages are appended in arrival order and never replaced, so list holds every loaded item and
     * index i in list is adapter position i.
     */
    override fun loadSuccess(data: java.util.ArrayList<argument>, isFirst: Int) {
        list.addAll(data)
        if (isFirst == 1) {
            if (data.size > 0) {
                findViewById<LoadingView>(R.id.loading).visibility = View.GONE
                // With curIndex still 0, a first page holding a single item also reaches the
                // last-loaded check in smoothMoveToPosition and asks for another page.
                smoothMoveToPosition(0)
                // Joins the group of the first item's subjectId, or 0 when it is null. onDestroy
                // leaves the group read from list[0], so list[0] must stay the first page's first
                // item, which appending keeps true.
                SocketService.instance.joinGroup(data[0].subjectId ?: 0)
                // A commentId passed in the Intent opens the reason sheet only once data exists,
                // because the sheet belongs to the loaded item.
                if (popCommentId != 0) {
                    popAllZhixun(true)
                }
            } else {
                // An empty first page means the requested item is gone. The screen shows a toast
                // and closes, so list stays empty and onDestroy joins no group.
                Toast.makeText(
                    AppApplication.instance.applicationContext,
                    "该观点不存在或被删除", Toast.LENGTH_SHORT
                ).show()
                finish()
            }
        }
        // The adapter gets the whole accumulated list each time and redraws everything, not just
        // the appended range.
        adapter.setArgumentData(list)
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = R.layout.mainpagerview
    override fun initData() {
        super.initData()
        // Read before the first request because loadSuccess checks it when the first page arrives.
        popCommentId = intent.getIntExtra("commentId", 0)
        val mLayoutManager = ViewPagerLayoutManager(this, OrientationHelper.VERTICAL)
        mRecyclerView!!.layoutManager = mLayoutManager //设置 recyclerview 布局方式为竖直方向
        mRecyclerView.adapter = adapter
        findViewById<View>(R.id.next_view).setOnClickListener {
            // Same step as loadNextPage, without the log line.
            smoothMoveToPosition(++curIndex)
        }
        // Missing extras fall back to type 2 and argumentId 0. The presenter's type is set before
        // the first getData call.
        presenter.setType(intent.getIntExtra("type", 2))
        presenter.getData(intent.getIntExtra("argumentId", 0), 0, 1)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.more).setOnClickListener {
            showArgOpt()
        }
        findViewById<ImageView>(R.id.share).setOnClickListener {
            showShare()
        }
        // Loads the reason type list on its own, alongside the page load. libraryList is replaced
        // only on status 200 and otherwise keeps its empty default.
        Fuel.get(UrlList.REASONTYPE)
            .response(object : ResponseDeserializable<res_library> {
                override fun deserialize(reader: Reader) =
                    Gson().fromJson<res_library>(reader, object : TypeToken<res_library>() {}.type)
            }) { req, res, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.value
                        if (json.status == 200) {
                            libraryList = json.data
                        } else {
                            TipView.getInstance()?.show(json.msg, 1)
                        }
                    }
                    is Result.Failure -> {
                        val ex = result.error
                        // A failed host lookup is shown as a lost network. Any other error shows
                        // its localized message, or the exception's text when that message is
                        // null. The delete requests below follow the same pattern.
                        if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                            TipView.getInstance()?.show("网络可能断开了", 1)
                        } else {
                            TipView.getInstance()?.show(ex.localizedMessage ?: ex.toString())
                        }
                    }
                }
            }
        findViewById<ImageView>(R.id.submit_reply).setOnClickListener {
            submitReply()
        }
        SoftKeyBoardListener.setListener(
            this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    // The reply bar moves only while a reply is being written (status 4). Other
                    // keyboard openings leave the layout alone.
                    if (status == 4) {
                        // Unhooks bottom_reply from below the parent and pins it to the parent's
                        // bottom with a margin equal to the keyboard height, so it sits right
                        // above the keyboard.
                        val params =
                            findViewById<ConstraintLayout>(R.id.bottom_reply).layoutParams as ConstraintLayout.LayoutParams
                        params.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomMargin = height
                        findViewById<ConstraintLayout>(R.id.bottom_reply).requestLayout()
                    }
                }

                override fun keyBoardHide(height: Int) {
                    if (status == 4) {
                        val params =
                            findViewById<ConstraintLayout>(R.id.bottom_reply).layoutParams as ConstraintLayout.LayoutParams
                        // Puts the bar back with its top at the parent's bottom, which places it
                        // below the visible area. Focus is then cleared from the input.
                        params.topToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        findViewById<ConstraintLayout>(R.id.bottom_reply).requestLayout()
                        findViewById<EditText>(R.id.reply_input).clearFocus()
                    }
                    // Runs for any status, so every keyboard hide ends reply mode and the setter
                    // hides back_view.
                    status = 0
                }
            })
        // Needed for onMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    /**
     * A nonzero value means open the reason sheet after the first page loads. It comes from the
     * Intent's commentId.
     */
    var popCommentId = 0
    /**
     * Adapter position of the page in view. Paging, sharing, reporting, replying and the
     * addReasons handler all read it. loadNextPage and next_view can push it to list.size for a
     * moment, and smoothMoveToPosition then steps it back.
     */
    internal var curIndex = 0

    /**
     * On the current user's own reason, a tap offers deletion instead of a reply. On anyone else's
     * reason it targets a direct reply, with replyTo 0.
     */
    fun showReply(nickname: String, reasonId: Int, memberId: Int) {
        if (memberId == AppApplication.userinfo.id) {
            // bottomSheetView2 is inflated once and shared with showDeleteC. Only its adapter is
            // replaced on each call, so the delete action always binds the id from the latest
            // call.
            if (bottomSheetView2 == null) {
                bottomSheetView2 = LayoutInflater.from(this).inflate(
                    R.layout.sub_detail_pop,
                    window.decorView as ViewGroup,
                    false
                )
                bottomSheetView2!!.list_pop.layoutManager = LinearLayoutManager(this)
            }
            bottomSheetView2!!.list_pop.adapter =
                SubDetailPopAdapter(
                    this,
                    null,
                    listOf("删除回复"),
                    object : OnItemClickListener {
                        override fun onclick(msg: String, position: Int) {
                            bottomSheetLayout.dismissSheet()
                            when (msg) {
                                "删除回复" -> {
                                    deleteReason(reasonId)
                                }
                            }
                        }
                    })
            bottomSheetLayout.showWithSheetView(bottomSheetView2)
            // Returns so that reply mode is not entered for one's own reason.
            return
        }
        label5.text = nickname
        chooseReasonId = reasonId
        chooseCommentId = 0
        status = 4
    }

    /**
     * Targets a reply to a specific comment under reasonId. submitReply sends the commentId as
     * replyTo.
     */
    fun showComment(nickname: String, reasonId: Int, commentId: Int) {
        label5.text = nickname
        chooseCommentId = commentId
        chooseReasonId = reasonId
        status = 4
    }

    /**
     * Uses the same shared sheet as the own-reason branch of showReply, but its single action
     * removes a reply through deleteComment.
     */
    fun showDeleteC(commentId: Int) {
        if (bottomSheetView2 == null) {
            bottomSheetView2 = LayoutInflater.from(this).inflate(
                R.layout.sub_detail_pop,
                window.decorView as ViewGroup,
                false
            )
            bottomSheetView2!!.list_pop.layoutManager = LinearLayoutManager(this)
        }
        bottomSheetView2!!.list_pop.adapter =
            SubDetailPopAdapter(
                this,
                null,
                listOf("删除回复"),
                object : OnItemClickListener {
                    override fun onclick(msg: String, position: Int) {
                        bottomSheetLayout.dismissSheet()
                        when (msg) {
                            "删除回复" -> {
                                deleteComment(commentId)
                            }
                        }
                    }
                })
        bottomSheetLayout.showWithSheetView(bottomSheetView2)
    }

    /**
     * Sends DELETE to UrlList.ANSWER + "/" + id, so id 15 gives ANSWER/15. On status 200 it posts
     * "deleteRefresh" for subscribers; list and the adapter are not touched here.
     */
    fun deleteReason(reasonId: Int) {
        Fuel.delete(UrlList.ANSWER + "/" + reasonId)
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader) =
                    Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
            }) { req, res, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.value
                        Log.e("json", json.toString())
                        if (json.status == 200) {
                            myToast("删除成功")
                            EventBus.getDefault().post(noticeEvent("deleteRefresh"))
                        } else {
                            myToast(json.msg)
                        }
                    }
                    is Result.Failure -> {
                        val ex = result.error
                        if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                            TipView.getInstance()?.show("网络可能断开了", 1)
                        } else {
                            TipView.getInstance()?.show(ex.localizedMessage ?: ex.toString())
                        }
                    }
                }
            }

    }

    /**
     * Same flow as deleteReason, but for ANSWER/reply/<id>. For example, commentId 8 gives
     * ANSWER/reply/8.
     */
    fun deleteComment(commentId: Int) {
        Fuel.delete(UrlList.ANSWER + "/reply/" + commentId)
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader) =
                    Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
            }) { req, res, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.value
                        Log.e("json", json.toString())
                        if (json.status == 200) {
                            myToast("删除成功")
                            EventBus.getDefault().post(noticeEvent("deleteRefresh"))
                        } else {
                            myToast(json.msg)
                        }
                    }
                    is Result.Failure -> {
                        val ex = result.error
                        if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                            TipView.getInstance()?.show("网络可能断开了", 1)
                        } else {
                            TipView.getInstance()?.show(ex.localizedMessage ?: ex.toString())
                        }
                    }
                }
            }
    }

    /**
     * Builds a new SubmitPresenter for each send, with this activity as its receiver, and posts to
     * QUES + "/add" together with the chosen targets.
     */
    fun submitReply() {
        val presenter = SubmitPresenter(this)
        var content = findViewById<EditText>(R.id.reply_input).text.toString()
        content = content.trim()
        // The trimmed text must be 1 to 1000 characters long, so input made only of spaces becomes
        // empty and no request is sent.
        if (content.length in 1..1000) {
            // Disabled while the request runs so repeated taps cannot send it twice; onFinnally
            // enables it again.
            findViewById<ImageView>(R.id.submit_reply).isEnabled = false
            // argumentId is taken from the page at curIndex at tap time, not from the page shown
            // when reply mode began.
            presenter.submit(
                UrlList.QUES + "/add", listOf(
                    "commentId" to chooseReasonId,
                    "argumentId" to list[curIndex].id,
                    "text" to content,
                    "replyTo" to chooseCommentId
                )
            )
        } else {
            myToast("文本在1～300个字符之间")
        }
    }

    /**
     * Targets of the next reply; 0 means none. Each show method and popReason overwrites both.
     */
    var chooseReasonId = 0
    var chooseCommentId = 0
    /**
     * 0 means idle and 4 means writing a reply; any other value is only stored. The setter does
     * not compare with the old value, so assigning 4 again refocuses the input and reopens the
     * keyboard.
     */
    var status = 0
        set(value) {
            if (value == 0) {
                findViewById<View>(R.id.back_view).visibility = View.GONE
            } else if (value == 4) {
                findViewById<View>(R.id.back_view).visibility = View.VISIBLE
                // The focus flags are set before requestFocus so that the EditText can take focus;
                // only then is the soft keyboard requested for it.
                findViewById<EditText>(R.id.reply_input).isFocusable = true
                findViewById<EditText>(R.id.reply_input).isFocusableInTouchMode = true
                findViewById<EditText>(R.id.reply_input).requestFocus()
                val inputMethodManager =
                    findViewById<EditText>(R.id.reply_input).context.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                inputMethodManager.showSoftInput(
                    findViewById<EditText>(R.id.reply_input),
                    0
                )
            }
            field = value
        }

    /**
     * Checks each pointer. When a view holds focus and status is above 0, a pointer for which
     * touchEventInView reports it outside bottom_reply hides the keyboard and returns false
     * without dispatching, so that tap never reaches the pages underneath.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // 触摸回复框以外的区域时收起软键盘
        var i = 0
        val len = event.pointerCount
        while (i < len) {
            val x = event.getX(i)
            val y = event.getY(i)
            if (currentFocus != null) {
                if (!touchEventInView(
                        findViewById<ConstraintLayout>(R.id.bottom_reply),
                        x,
                        y
                    ) && status > 0
                ) {
                    if (currentFocus != null) {
                        AppUtil.hideInputMethod(this, currentFocus)
                        return false
                    }
                }
            }
            i++
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Clears the input after a successful post. Closing the keyboard and enabling the button again
     * are left to onFinnally.
     */
    override fun onSuccess(data: returnData) {
        Toast.makeText(AppApplication.instance.applicationContext, "发布成功", Toast.LENGTH_SHORT).show()
        findViewById<EditText>(R.id.reply_input).setText("")
    }

    override fun onFail(msg: String) {
        TipView.getInstance()?.show(msg, 1)
    }

    /**
     * Enables the submit button that submitReply disabled, then hides the keyboard if any view
     * still holds focus.
     */
    override fun onFinnally() {
        findViewById<ImageView>(R.id.submit_reply).isEnabled = true
        val currentFocus = currentFocus
        if (currentFocus != null) {
            AppUtil.hideInputMethod(this, currentFocus)
        }
    }

    /**
     * Every loaded item in page order. It only grows here, and its indices match adapter
     * positions.
     */
    var list = arrayListOf<argument>()
    var adapter: AnswerPageAdapter = AnswerPageAdapter(this)
    /**
     * Lazy, so it is first created when initData sets the type.
     */
    val presenter by lazy { PagePresenter(this) }
    /**
     * bottomSheetView1 (share) and bottomSheetView5 (item options) are inflated again on every
     * open; bottomSheetView7 (reason list) is built once in popAllZhixun.
     */
    var bottomSheetView1: View? = null
    var bottomSheetView5: View? = null
    var bottomSheetView7: View? = null

    /**
     * Leaves the group joined in loadSuccess. It is skipped when nothing loaded, because an empty
     * first page never joins.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (list.size != 0) {
            SocketService.instance.leavegroupchat(list[0].subjectId ?: 0)
        }
    }

    /**
     * Returns early while nothing has loaded, because the options read list[curIndex].
     */
    fun showArgOpt() {
        if (list.size == 0) {
            return
        }
        bottomSheetView5 =
            LayoutInflater.from(this)
                .inflate(R.layout.sub_detail_pop, window.decorView as ViewGroup, false)
        bottomSheetView5!!.list_pop.layoutManager = LinearLayoutManager(this)
        val ars = ArrayList<String>()
            // The author of the current item gets edit and delete; everyone else gets report.
            if (list[curIndex].memberId == AppApplication.userinfo.id) {
                ars.add("编辑")
                ars.add("删除")
        } else {
            ars.add("举报")
        }
        bottomSheetView5!!.list_pop.adapter =
            SubDetailPopAdapter(
                this,
                null,
                ars,
                object : OnItemClickListener {
                    override fun onclick(msg: String, position: Int) {
                        bottomSheetLayout.dismissSheet()
                        when (msg) {
                            "举报" -> {
                                // Report opens WebActivity, passing the report type string and the
                                // item's id.
                                val intent = Intent(this@AnswerActivity, WebActivity::class.java)
                                intent.putExtra("type", getString(R.string.jubao))
                                intent.putExtra("argumentId", list[curIndex].id)
                                startActivity(intent)
                            }
                            "删除" -> {
                                // Delete first asks for confirmation, then calls deleteArg with
                                // the item's id, or 0 when that id is null.
                                AlertDialog.Builder(this@AnswerActivity)
                                    .setMessage("确认删除该观点？")
                                    .setNegativeButton("取消"
                                    ) { p0, p1 -> p0!!.dismiss() }
                                    .setPositiveButton("确定"
                                    ) { p0, p1 ->
                                        deleteArg(list[curIndex].id ?: 0)
                                    }
                                    .show()
                            }
                            "编辑" -> {

                            }
                            "题主认同" -> {

                            }
                            "分享给朋友" -> {
                                showShare()
                            }
                        }
                    }
                })
        // Acts as a toggle: if any sheet is already showing, this call only dismisses it and does
        // not open the new options.
        if (bottomSheetLayout.isSheetShowing) {
            bottomSheetLayout.dismissSheet()
        } else {
            bottomSheetLayout.showWithSheetView(bottomSheetView5)
        }
    }

    /**
     * Every option shares a link made of AppConfig.DOMAIN, "/static/answer.html?" and the current
     * item's id. For example, id 42 gives DOMAIN/static/answer.html?42.
     */
    fun showShare() {
        if (list.size == 0) {
            return
        }
        bottomSheetView1 =
            LayoutInflater.from(this)
                .inflate(R.layout.sub_detail_pop, window.decorView as ViewGroup, false)
        bottomSheetView1!!.list_pop.layoutManager = LinearLayoutManager(this)
        bottomSheetView1!!.list_pop.adapter =
            SelectItemAdapter(
                this,
                null,
                arrayListOf(
                    selectitem("分享给微信好友", R.drawable.share_weixin),
                    selectitem("分享到朋友圈", R.drawable.share_friends),
                    selectitem("分享给qq好友", R.drawable.qq),
                    selectitem("分享到qq空间", R.drawable.qq_zone),
                    selectitem("分享到微博", R.drawable.share_weibo)
                ),
                object : OnItemClickListener {
                    override fun onclick(msg: String, position: Int) {
                        when (msg) {
                            "分享给微信好友" -> {
                                // The two WeChat calls differ only in the first argument: false
                                // for the friend option and true for the timeline option.
                                WXShareManager.getInstance(this@AnswerActivity).shareUrlToWX(
                                    false,
                                    AppConfig.DOMAIN + "/static/answer.html?" + list[curIndex].id,
                                    BitmapFactory.decodeResource(resources, R.drawable.logo),
                                    list[curIndex].title,
                                    "分享了来自论否App的内容"
                                )
                            }
                            "分享到朋友圈" -> {
                                WXShareManager.getInstance(this@AnswerActivity).shareUrlToWX(
                                    true,
                                    AppConfig.DOMAIN + "/static/answer.html?" + list[curIndex].id,
                                    BitmapFactory.decodeResource(resources, R.drawable.logo),
                                    list[curIndex].title,
                                    "分享了来自论否App的内容"
                                )
                            }
                            "分享给qq好友" -> {
                                val params = Bundle()
                                // 分享的类型，1 为图文分享
                                params.putInt(
                                    "req_type",
                                    1
                                )
                                // 这条分享消息被好友点击后的跳转URL。
                                params.putString(
                                    "targetUrl",
                                    AppConfig.DOMAIN + "/static/answer.html?" + list[curIndex].id
                                )
                                // 分享的标题
                                params.putString(
                                    "title",
                                    list[curIndex].title
                                )
                                // 分享的图片URL
                                params.putString(
                                    "imageUrl",
                                    "https://static.example/159187899110501_724@724"
                                )
                                // 分享的消息摘要
                                params.putString("summary", "来自论否app的分享")
                                // 应用名称
                                params.putString("appName", "论否app")
// Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenAPI。
// 其中APP_ID是分配给第三方应用的appid，类型为String。
                                val mTencent =
                                    Tencent.createInstance(
                                        "YOUR_QQ_APP_ID",
                                        this@AnswerActivity,
                                        "tech.pelvira.www.nani.fileprovider"
                                    )
                                // A new Tencent instance is created for each share, and
                                // BaseUiListener receives the outcome.
                                mTencent!!.shareToQQ(
                                    this@AnswerActivity,
                                    params,
                                    BaseUiListener()
                                )
                            }
                            "分享到qq空间" -> {
                                // The Qzone share stores req_type as a String and the image as a
                                // string list, unlike the QQ friend share above, which uses an Int
                                // and a single string.
                                val params = Bundle()
                                params.putString(
                                    "req_type",
                                    1.toString() + ""
                                )
                                //分享的标题
                                params.putString(
                                    "title",
                                    list[curIndex].title
                                )
                                //分享的消息摘要
                                params.putString(
                                    "summary",
                                    "来自论否app的分享"
                                )
                                //分享的内容跳转URL
                                params.putString(
                                    "targetUrl",
                                    AppConfig.DOMAIN + "/static/answer.html?" + list[curIndex].id
                                )
                                //应用名称
                                params.putString(
                                    "appName",
                                    "论否app"
                                )
                                //分享的图片, 以ArrayList<String>的类型传入
                                val img_url_list =
                                    arrayListOf("https://static.example/159187899110501_724@724")
                                params.putStringArrayList(
                                    "imageUrl",
                                    img_url_list
                                )


                                var tencent: Tencent? = Tencent.createInstance(
                                    "YOUR_QQ_APP_ID",
                                    this@AnswerActivity,
                                    "tech.pelvira.www.nani.fileprovider"
                                )
                                tencent!!.shareToQzone(
                                    this@AnswerActivity,
                                    params,
                                    BaseUiListener()
                                )
                            }
                            "分享到微博" -> {

                            }
                        }
                        // Dismissed after any choice, so the sheet closes even when the chosen
                        // option does nothing.
                        bottomSheetLayout.dismissSheet()
                    }
                })
        bottomSheetLayout.showWithSheetView(bottomSheetView1)
    }

    /**
     * Deletes the item through SUBARGUMENTS/<id>. On status 200 it sets RESULT_OK for the caller
     * and closes, and onDestroy then leaves the socket group.
     */
    fun deleteArg(subArgId: Int) {
        Fuel.delete(UrlList.SUBARGUMENTS + "/" + subArgId)
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader) =
                    Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
            }) { req, res, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.value
                        Log.e("json", json.toString())
                        if (json.status == 200) {
                            TipView.getInstance()?.show("删除成功")
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            TipView.getInstance()?.show(json.msg, 1)
                        }
                    }
                    is Result.Failure -> {
                        val ex = result.error
                        if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                            TipView.getInstance()?.show("网络可能断开了", 1)
                        } else {
                            TipView.getInstance()?.show(ex.localizedMessage ?: ex.toString())
                        }
                    }
                }
            }
    }

    var bottomSheetView2: View? = null

    var libraryList = listOf<library>()
    /**
     * Runs on the main thread. Only "addReasons" events are handled: msg.data's toString() is
     * parsed as a reason, and only reason types 0 and 1 go on to the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if (msg.type == "addReasons") {
            val data = Gson().fromJson(msg.data.toString(), reason::class.java)
            if (data.type == 0 || data.type == 1) {
                val rec = findViewById<RecyclerViewWithoutTouch>(R.id.mRecyclerView)
                // Looks up the laid-out view for curIndex. If that page has no view at the moment,
                // the new reason is silently dropped.
                val childView = rec.layoutManager!!.findViewByPosition(curIndex)
                if (childView != null) {
                    val childAdapterPosition = rec
                        .getChildViewHolder(
                            childView
                        )
                    val viewHolder = childAdapterPosition as MainPageAdapter.ViewHolder
                    viewHolder.addData(data)
                }
            }
        }
    }

    // 滑动到指定位置
    private fun smoothMoveToPosition(position: Int) {
        // Checks curIndex rather than position; every caller passes the index it has just set, so
        // the two match.
        if (curIndex > list.size - 1 || curIndex < 0) {
            // Only the one-past-the-end case shows a tip and steps curIndex back, leaving it on
            // the last item.
            if (curIndex == list.size) {
                TipView.getInstance()?.show("已经是最后一条了")
                curIndex--
            }
            return
        }
        findViewById<RecyclerViewWithoutTouch>(R.id.mRecyclerView).smoothScrollToPosition(position)
        // 滑到已加载的最后一条时请求下一页
        if (curIndex == list.size - 1) {
            // Integer division gives the next page number. For example, with a limit of 10 and 20
            // items loaded, page = 20 / 10 + 1 = 3.
            val page = list.size / presenter.limit + 1
            // Later pages are requested by the first item's subjectId, not by the argumentId used
            // for the first request.
            presenter.getData(list[0].subjectId ?: 0, page)
        }
        (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(longArrayOf(0L, 2L), -1)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }
}
