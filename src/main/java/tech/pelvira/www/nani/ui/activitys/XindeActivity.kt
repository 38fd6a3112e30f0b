/*
 * Shows one subject fetched by id, with its comment list in an embedded fragment, a reply bar, an
 * overflow menu and a share sheet. initData reads the subjectId extra and asks
 * XindeDetailPresenter for the subject. finishSubjectInfo takes the loaded subject, fills the
 * header, works out ownership, joins the socket group and attaches the fragment. Menu actions
 * either go through the presenter (delete, recommend) or post directly with Fuel and show the
 * server's answer. Replies go through SubmitPresenter, which reports back through the presenterRe
 * callbacks. The status property links the reply bar, the back overlay and the soft keyboard.
 */
package tech.pelvira.www.nani.ui.activitys

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.tauth.Tencent

import java.io.Reader
import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_xinde_detail.*

import org.greenrobot.eventbus.EventBus

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.presenters.XindeDetailPresenter
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.ui.adapters.SelectItemAdapter
import tech.pelvira.www.nani.ui.adapters.SubDetailPopAdapter
import tech.pelvira.www.nani.ui.fragments.XindeFragment
import tech.pelvira.www.nani.ui.zhuanfa.ZhuanfaActivity
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.util

/**
 * Implements presenterRe so that the SubmitPresenter created in submitReply can report success,
 * failure and completion back to this screen.
 */
class XindeActivity :BaseActivity(false), View.OnClickListener,presenterRe{
    /**
     * Starts as an empty subject until finishSubjectInfo replaces it. Menu and share actions read
     * id, is_secret and title from it, so they only carry real values after loading.
     */
    var subData = subject()
    /**
     * Seeded from isCollected() in finishSubjectInfo and flipped in finishCollection. It chooses
     * both the menu label and the flag passed to collectionsFunc.
     */
    var isCollection = false
    /**
     * Lazy, so the presenter is built on first use in initData. It only gets a WeakReference, so
     * it does not keep the activity alive once it has finished.
     */
    val subjectDetailPresenter: XindeDetailPresenter by lazy {
        XindeDetailPresenter(WeakReference(this@XindeActivity))
    }
    var chooseReasonTypeId = 0
    var chooseType = 0
    /**
     * Id of the comment being answered, where 0 means replying to the subject itself. It is sent
     * as replyTo and reset to 0 after a successful send, unless chooseArg1 is set.
     */
    var chooseCommentId=0
    var id = 0
    /**
     * Comes from the intent extra. If that is 0, finishSubjectInfo replaces it with the loaded
     * subject's id. It keys the socket group, the reply request, the report page and every share
     * target.
     */
    var subjectId = 0
    /**
     * Set true only when the subject's memberId equals the logged-in user's id, and never set back
     * to false. It picks which menu showMenu builds.
     */
    var isMe = false
    /**
     * Labels of the menu most recently built by showMenu. The click handler matches on these exact
     * strings, so labels and when branches must stay in step.
     */
    var list = listOf<String>()
    /**
     * A single fragment instance, placed into asFragment by finishSubjectInfo. onSuccess and the
     * anonymity toggle call into it directly.
     */
    var frag = XindeFragment()
    override fun getLayoutId(): Int {
        return R.layout.activity_xinde_detail
    }

    override fun onClick(v: View?) {
        when (v) {
            more -> {
                showMenu()
            }
            back -> {
                finish()
            }
            submit_reply -> {
                submitReply()
            }
        }
    }

    override fun initData() {
        super.initData()
        val intent = intent
        // A missing extra or a null intent both give 0, which is still sent to getSubjectInfo.
        subjectId = intent?.getIntExtra("subjectId", 0) ?: 0
        subjectDetailPresenter.getSubjectInfo(subjectId, "subject")
    }

    /**
     * Share sheet, built once by showShare and reused on later calls.
     */
    var bottomSheetView1: View? = null
    /**
     * Sheet for deleting a reply, rebuilt on every showDeleteC call.
     */
    var bottomSheetView2: View? = null
    var bottomSheetView6: View? = null


    /**
     * Sends a DELETE for the comment with id i under the XINDE path. On status 200 it posts a
     * "deleteRefresh" noticeEvent on EventBus so subscribers can reload. Any other status shows
     * the server's msg. Transport failures are told apart by message text: a host-resolution error
     * gets the offline toast, and everything else gets the generic server toast.
     */
    fun deleteComment(i: Int) {
        Fuel.delete(UrlList.XINDE + "/" + i).response(object : com.github.kittinunf.fuel.core.ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general? {
                // The anonymous TypeToken gives Gson the concrete res_general type. Every request
                // in this class repeats the same deserializer.
                val type = object : TypeToken<res_general>() {}.type
                return Gson().fromJson(reader, type)
            }
        }) { request, response, result ->
            when (result) {
                is Result.Success -> {
                    // Success is decided by the body's status field, not by the HTTP result alone,
                    // so a delivered response with another status takes the msg branch.
                    if (result.value.status == 200) {
                        myToast("删除成功")
                        EventBus.getDefault().post(noticeEvent("deleteRefresh"))

                    } else {
                        myToast(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.error
                    // Comparing with == true sends a null message to the generic toast instead of
                    // throwing.
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                        myToast("网络可能断开了")
                    } else
                        myToast("服务器开小差了")
                }
            }
        }
    }

    var bottomSheetView: View? = null
    var bottomSheetView5: View? = null
    /**
     * Builds the menu labels from ownership, anonymity and role. For example, an owner with
     * is_secret 1 gets the remove-anonymity entry and delete, an owner with role 7 or more gets
     * only delete and pin, and anyone else gets recommend or unrecommend, hide and report. A new
     * sheet is inflated on every call. The last step is a toggle: if a sheet is already showing it
     * is dismissed, otherwise this one is shown.
     */
    fun showMenu() {
        if (isMe) {
            list = listOf(if (subData.is_secret == 1) "取消匿名" else "匿名", "删除")
            // The role check sits inside the isMe branch, so a role 7+ user viewing someone else's
            // subject still gets the non-owner list.
            if (AppApplication.userinfo.role >= 7) {
                list = listOf("删除", "置顶")
            }
        } else {
            list = listOf(if (isCollection) "取消推荐" else "推荐", "不看这条内容", "举报")
        }
        val inflater = LayoutInflater.from(this)
        bottomSheetView =
            inflater.inflate(R.layout.sub_detail_pop, window.decorView as ViewGroup, false)
        val rv = bottomSheetView!!.findViewById(R.id.rv) as RecyclerView

        rv.layoutManager = LinearLayoutManager(this)
        val mAdapter =
            SubDetailPopAdapter(this, null, list, object : OnItemClickListener {
                override fun onclick(str: String, position: Int) {
                    when (str) {
                        "匿名", "取消匿名" -> {
                            // Sends the opposite of the current is_secret: 1 becomes 0, and
                            // anything else becomes 1. On success the local value is flipped the
                            // same way, the header is redrawn and the fragment's adapter is
                            // refreshed.
                            Fuel.post(
                                "/subject/niming",
                                listOf(
                                    Pair("subjectId", subData.id),
                                    Pair("isNiming", if (subData.is_secret == 1) 0 else 1)
                                )
                            )
                                .response(object :
                                    com.github.kittinunf.fuel.core.ResponseDeserializable<res_general> {
                                    override fun deserialize(reader: Reader): res_general? {
                                        val type = object : TypeToken<res_general>() {}.type
                                        return Gson().fromJson(reader, type)
                                    }
                                }) { request, response, result ->
                                    when (result) {
                                        is Result.Success -> {
                                            if (result.value.status == 200) {
                                                myToast("操作成功")
                                                // The test uses != 1, so any value other than 1
                                                // becomes 1, which matches the isNiming value that
                                                // was sent.
                                                subData.is_secret =
                                                    if (subData.is_secret != 1) 1 else 0
                                                setH()
                                                frag.adapterS.notifyDataSetChanged()
                                            } else {
                                                util.showTip(result.value.msg, 1)
                                            }
                                        }
                                        is Result.Failure -> {
                                            val ex = result.error
                                            if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                                myToast("网络可能断开了")
                                            } else
                                                myToast("服务器开小差了")
                                        }
                                    }
                                }
                        }
                        "删除" -> {
                            // Deletion asks for confirmation first. Only the positive button calls
                            // deleteSub, and what happens after that is left to the presenter.
                            AlertDialog.Builder(this@XindeActivity)
                                .setMessage("确认删除该动态？")
                                .setNegativeButton("取消",
                                    DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() })
                                .setPositiveButton("确定",
                                    DialogInterface.OnClickListener { dialog, id ->
                                        subjectDetailPresenter.deleteSub(subData.id)
                                    })
                                .show()
                        }
                        "不看这条内容" -> {
                            // Hides this subject for the user. On success it returns RESULT_OK and
                            // finishes, so the calling screen learns that something changed.
                            Fuel.post(UrlList.SUBJECTBLACK + "/" + subData.id).response(object :
                                com.github.kittinunf.fuel.core.ResponseDeserializable<res_general> {
                                override fun deserialize(reader: Reader): res_general? {
                                    val type = object : TypeToken<res_general>() {}.type
                                    return Gson().fromJson(reader, type)
                                }
                            }) { request, response, result ->
                                when (result) {
                                    is Result.Success -> {
                                        if (result.value.status == 200) {
                                            myToast("已屏蔽该条内容，下次不会给您展示")
                                            setResult(Activity.RESULT_OK)
                                            finish()
                                        } else {
                                            util.showTip(result.value.msg, 1)
                                        }
                                    }
                                    is Result.Failure -> {
                                        val ex = result.error
                                        if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                            myToast("网络可能断开了")
                                        } else
                                            myToast("服务器开小差了")
                                    }
                                }
                            }
                        }
                        "举报" -> {
                            // Opens WebActivity in report mode. It passes subjectId, not
                            // subData.id, although the two only differ before loading.
                            val intent = Intent(this@XindeActivity, WebActivity::class.java)
                            intent.putExtra("type", "举报")
                            intent.putExtra("subjectId", subjectId)
                            startActivity(intent)
                        }
                        "推荐","取消推荐" -> {

                            // Passes the current state, not the target state: 1 when already
                            // recommended, 0 when not.
                            subjectDetailPresenter.collectionsFunc(
                                subData.id
                                , if (isCollection) 1 else 0
                            )

                        }
                        "置顶" -> {
                            // Pinning only shows a toast on success and changes no local state.
                            Fuel.post(
                                "/zhidingSubject",
                                listOf(
                                    Pair("subjectId", subData.id)
                                )
                            )
                                .response(object :
                                    com.github.kittinunf.fuel.core.ResponseDeserializable<res_general> {
                                    override fun deserialize(reader: Reader): res_general? {
                                        val type = object : TypeToken<res_general>() {}.type
                                        return Gson().fromJson(reader, type)
                                    }
                                }) { request, response, result ->
                                    when (result) {
                                        is Result.Success -> {
                                            if (result.value.status == 200) {
                                                myToast("操作成功")
                                            } else {
                                                util.showTip(result.value.msg, 1)
                                            }
                                        }
                                        is Result.Failure -> {
                                            val ex = result.error
                                            if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                                myToast("网络可能断开了")
                                            } else
                                                myToast("服务器开小差了")
                                        }
                                    }
                                }
                        }
                    }
                    // Runs right after any request is fired, before its reply arrives, so the
                    // sheet closes for every label.
                    bottomSheetLayout.dismissSheet()
                }
            })
        rv.adapter = mAdapter
        if (bottomSheetLayout.isSheetShowing)
            bottomSheetLayout.dismissSheet()
        else
            bottomSheetLayout.showWithSheetView(bottomSheetView)
    }

    /**
     * Runs after SubmitPresenter reports an accepted reply and always reloads the fragment. If
     * chooseArg1 is nonzero, only chooseArg1 is reset, and the reply target and the typed text
     * stay. Otherwise the reply target goes back to the subject, and the input is cleared only
     * while the reply bar is open (status 4).
     */
    override fun onSuccess(item: returnData) {
        myToast("发布成功")
        frag.refreshData()
        if(chooseArg1!=0){
            chooseArg1=0
        }else{
            chooseCommentId = 0
            if (status == 4) {
                reply_input.setText("")
            }
        }
    }

    override fun onLoading(title: String, num: Float) {

    }

    override fun onFail(msg: String) {
        myToast(msg)
    }

    /**
     * Called after either outcome. It re-enables the send button that submitReply disabled, and
     * hides the keyboard from whatever view holds focus.
     */
    override fun onFinnally() {
        submit_reply.isEnabled = true
        val v = this.currentFocus
        if (v != null) {
            AppUtil.hideInputMethod(this, v)
        }
    }

    /**
     * Checks every pointer in the event. When a view has focus, the reply bar is open (status
     * above 0) and the pointer lies outside bottom_reply as judged by touchEventInView, it hides
     * the keyboard and returns false without calling super. That tap then reaches no child view.
     * Touches inside the bar, or made while it is closed, are dispatched normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val count = ev.pointerCount
        for (i in 0 until count) {
            val x = ev.getX(i)
            val y = ev.getY(i)
            if (currentFocus != null && !touchEventInView(bottom_reply, x, y)) {
                if (status > 0) {
                    val v = this.currentFocus
                    if (v != null) {
                        AppUtil.hideInputMethod(this, v)
                        return false
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // 4 means the reply input is open, 0 means it is closed
    var status = 0
        set(value) {
            // Side effects run before the field is stored, so status still holds the old value
            // inside this setter. Values other than 0 and 4 are stored without touching the views.
            if (value == 0) {
                back_view.visibility = View.GONE
            } else if (value == 4) {
                back_view.visibility = View.VISIBLE
                reply_input.isFocusable = true
                reply_input.isFocusableInTouchMode = true;
                reply_input.requestFocus();
                // Focus is requested before showSoftInput, because the input method only opens for
                // the view that currently has focus.
                val imm = reply_input.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(reply_input, 0)
            }
            field = value
        }

    /**
     * The default nickname is the subject author's, or the anonymous label when is_secret is not
     * 0. add_comment calls this with no arguments, so the reply targets the subject (id 0).
     * Setting status to 4 opens the bar and the keyboard.
     */
    fun showComment(chooseId: Int = 0, nickname: String = if (subData.is_secret == 0) subData.nickname else "匿名用户") {
        label5.setText(nickname)
        chooseCommentId = chooseId
        status = 4
    }

    /**
     * Builds a one-entry sheet for deleting the reply with commentId. It dismisses the sheet
     * before calling deleteComment. Unlike showMenu it always shows and never toggles.
     */
    fun showDeleteC(commentId: Int) {
        val inflater = LayoutInflater.from(this)
        bottomSheetView2 =
            inflater.inflate(R.layout.sub_detail_pop, window.decorView as ViewGroup, false)
        val rv = bottomSheetView2!!.findViewById(R.id.rv) as RecyclerView
        rv.layoutManager = LinearLayoutManager(this)
        val list = listOf("删除回复")
        val mAdapter =
            SubDetailPopAdapter(this, null, list, object : OnItemClickListener {
                override fun onclick(str: String, position: Int) {
                    bottomSheetLayout.dismissSheet()
                    if (str == "删除回复") {
                        deleteComment(commentId)
                    }
                }
            })
        rv.adapter = mAdapter
        bottomSheetLayout.showWithSheetView(bottomSheetView2)
    }

    /**
     * A nonzero value makes onSuccess keep the current reply target and text.
     */
    var chooseArg1 = 0
    /**
     * Creates a new SubmitPresenter on each send. The text is trimmed first, so "  hi " counts as
     * 2 characters. Empty text or text over 1000 characters is rejected with a toast. Otherwise
     * the send button is disabled until onFinnally, and subjectId, text and replyTo are posted to
     * the XINDE add path.
     */
    fun submitReply() {
        val presenter = SubmitPresenter(WeakReference(this))
        val content = reply_input.text.toString().trim()
        if (content.length > 1000 || content.length == 0) {
            myToast("文本在1～300个字符之间")
        } else {
            submit_reply.isEnabled = false
            presenter.submit(
                UrlList.XINDE + "/add", listOf(
                    Pair("subjectId", subjectId),
                    Pair("text", content),
                    Pair("replyTo", chooseCommentId)
                )
            )
        }
    }

    /**
     * The sheet and its adapter are built only on the first call and cached in bottomSheetView1,
     * so later calls just show it again. Entries forward to a user through ZhuanfaActivity, repost
     * through WebActivity, or share a page under AppConfig.DOMAIN with subjectId as its query,
     * through WXShareManager or the Tencent SDK.
     */
    fun showShare() {
        if (bottomSheetView1 == null) {
            val inflater = LayoutInflater.from(this)
            bottomSheetView1 =
                inflater.inflate(R.layout.sub_detail_pop, window.decorView as ViewGroup, false)
            val rv = bottomSheetView1!!.findViewById(R.id.rv) as RecyclerView

            rv.layoutManager = LinearLayoutManager(this)
            val mAdapter =
                SelectItemAdapter(this, null, arrayListOf(
                    selectitem("转发给用户", 0),
                    selectitem("转发动态", 0),
                    selectitem("分享给微信好友", R.drawable.share_weixin),
                    selectitem("分享到朋友圈", R.drawable.share_friends),
                    selectitem("分享给qq好友", R.drawable.qq),
                    selectitem("分享到qq空间", R.drawable.qq_zone)
                ), object : OnItemClickListener {
                    override fun onclick(str: String, position: Int) {
                        when (str) {
                            "转发给用户" -> {
                                val intent = Intent(
                                    this@XindeActivity,
                                    ZhuanfaActivity::class.java
                                )
                                intent.putExtra("type", "subject")
                                intent.putExtra("toId", subjectId)
                                intent.putExtra("text", "分享了一条动态")
                                startActivity(intent)
                            }
                            "转发动态" -> {
                                val intent = Intent(
                                    this@XindeActivity,
                                    WebActivity::class.java
                                )
                                intent.putExtra("type", "发布动态")
                                intent.putExtra("transferId", subData.id)
                                intent.putExtra("transferType", "subject")
                                intent.putExtra("type", "发布动态")
                                intent.putExtra("url", "分享了一条动态")
                                // Started for a result with request code 20. onActivityResult only
                                // passes it on to super.
                                startActivityForResult(intent,20)
                            }
                            "分享给微信好友" -> {
                                val wxShareManager = WXShareManager(this@XindeActivity)
                                // The first argument is false here and true in the timeline
                                // branch, and that flag is the only difference between the two
                                // WeChat calls apart from the title.
                                wxShareManager.shareUrlToWX(
                                    false,
                                    AppConfig.DOMAIN+"/static/subject.html?"+subjectId, BitmapFactory.decodeResource(resources, R.drawable.logo),
                                    subData.title, "分享了来自论否App的内容"
                                )
                            }
                            "分享到朋友圈" -> {
                                val wxShareManager = WXShareManager(this@XindeActivity)
                                wxShareManager.shareUrlToWX(
                                    true,
                                    AppConfig.DOMAIN+"/static/subject.html?"+subjectId, BitmapFactory.decodeResource(resources, R.drawable.logo),
                                    "分享了一条动态", "分享了来自论否App的内容"
                                )
                            }
                            "分享给qq好友"->{
                                // The QQ friend share passes req_type as an int and the image as a
                                // single string under imageUrl.
                                val params = Bundle()
                                params.putInt(
                                    "req_type",
                                    1
                                )
                                params.putString("title", "分享了一条动态")
                                params.putString("summary", "来自论否 app的分享")
                                params.putString(
                                    "targetUrl",
                                    AppConfig.DOMAIN+"/static/subject.html?"+subjectId
                                )
                                params.putString(
                                    "imageUrl",
                                    "https://cdn.example/159187899110501_724@724"
                                )
                                params.putString("appName", "论否 app")
                                Tencent.createInstance(
                                    "YOUR_QQ_APP_ID", this@XindeActivity,
                                    "tech.pelvira.www.nani.fileprovider"
                                )
                                    .shareToQQ(this@XindeActivity, params, BaseUiListener())
                            }
                            "分享到qq空间" -> {
                                // The Qzone share passes req_type as a string and the image as a
                                // string list under the same imageUrl key, which is a different
                                // shape from the friend share.
                                val params = Bundle()
                                params.putString(
                                    "req_type",
                                    "1"
                                )
                                params.putString("title", "分享了一条动态")
                                params.putString("summary", "来自论否 app的分享")
                                params.putString(
                                    "targetUrl",
                                    AppConfig.DOMAIN+"/static/subject.html?"+subjectId
                                )
                                val imgUrls = ArrayList<String>()
                                imgUrls.add("https://cdn.example/159187899110501_724@724") //分享的图片URL
                                params.putStringArrayList(
                                    "imageUrl",
                                    imgUrls
                                )
                                params.putString("appName", "论否 app")
                                Tencent.createInstance(
                                    "YOUR_QQ_APP_ID", this@XindeActivity,
                                    "tech.pelvira.www.nani.fileprovider"
                                )
                                    .shareToQzone(this@XindeActivity, params, BaseUiListener())
                            }
                            "分享到微博" -> {
                                util.shareWb(
                                    this@XindeActivity,
                                    AppConfig.DOMAIN + "/static/subject.html?" + subjectId,
                                    "分享了一条动态"
                                )
                            }
                        }
                        // Closes the sheet after any entry, including labels that match no branch.
                        bottomSheetLayout.dismissSheet()
                    }
                })
            rv.adapter = mAdapter
        }
        bottomSheetLayout.showWithSheetView(bottomSheetView1)
    }

    /**
     * back, more and submit_reply go through onClick, while share uses its own lambda. The
     * keyboard listener moves the reply bar only while status is 4.
     */
    override fun initListener() {
        super.initListener()
        back.setOnClickListener(this)
        more.setOnClickListener(this)
        share.setOnClickListener { showShare() }
        submit_reply.setOnClickListener(this)

        SoftKeyBoardListener.setListener(this, object :
            SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                if (status == 4) {
                    // When the keyboard shows, the bar's top constraint is dropped and its bottom
                    // is pinned to the parent with a margin equal to the keyboard height. For
                    // example, an 800 px keyboard gives bottomMargin 800, which keeps the bar just
                    // above it.
                    val lp = bottom_reply.layoutParams as ConstraintLayout.LayoutParams
                    lp.topToBottom = ConstraintLayout.LayoutParams.UNSET
                    lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.bottomMargin = height
                    bottom_reply.requestLayout()
                }
            }

            override fun keyBoardHide(height: Int) {
                if (status == 4) {
                    val lp = bottom_reply.layoutParams as ConstraintLayout.LayoutParams
                    // Putting the bar's top at the parent's bottom places it below the visible
                    // area until the next show.
                    lp.topToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    bottom_reply.requestLayout()
                    reply_input.clearFocus()
                }
                // Set on every hide, even when the bar was not open, which also hides back_view
                // through the setter.
                status = 0
            }
        })

    }



    /**
     * The toast is chosen before the flip, so it describes the action just completed. Flipping
     * first would show the opposite message.
     */
    fun finishCollection() {
        myToast(if (isCollection) "取消推荐成功" else "推荐成功")
        isCollection = !isCollection
        bottomSheetLayout.dismissSheet()
    }


    /**
     * RESULT_OK tells the screen that started this one that the subject is gone.
     */
    fun finishDelete() {
        myToast("删除成功")
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Anonymous subjects show the anonymous label with level and role 0, an empty avatar, member
     * id 0 and an empty corner id. Otherwise the author's real fields are shown.
     */
    fun setH() {
        if (subData.is_secret == 0) {
            nickname.setText(subData.nickname, subData.level, subData.role, subData.membership)
            head.setData(subData.head)
            head.setMemberId(subData.memberId)
            head.setCornerId(subData.cornerId)
        } else {
            nickname.setText("匿名用户", 0, 0)
            head.setData("")
            head.setMemberId(0)
            head.setCornerId("")
        }
    }



    /**
     * Returns early if the activity is finishing or destroyed, because everything after this
     * touches views and commits a fragment. An id of 0 means the subject was not found, so the
     * screen closes.
     */
    fun finishSubjectInfo(data: subject) {
        if (isDestroyed||isFinishing) return
        if (data.id == 0) {
            myToast("该辩题不存在")
            finish()
            return
        }
        subData = data
        setH()
        time.setText(TimeUtil.getTimeFormatText(subData.createTime) + "创建" + "  ${subData.views}浏览")

        // Only ever sets isMe to true, so a later call cannot revoke owner rights.
        if (data.memberId == AppApplication.userinfo.id) {
            isMe = true
        }
        if(subjectId==0){
            subjectId=subData.id
        }
        loading.visibility = View.GONE
        // Joins after subjectId has been made nonzero. onDestroy leaves the same group.
        SocketService.getInstance().joinGroup(subjectId)
        isCollection = subData.isCollected() == 1
        // commitAllowingStateLoss lets the commit go through even if the activity state has
        // already been saved, instead of throwing.
        supportFragmentManager.beginTransaction().replace(
            R.id.asFragment, frag
        ).commitAllowingStateLoss()
        bottomV.visibility = View.VISIBLE
        more.visibility = View.VISIBLE
        // The reply entry point is wired only here, so replying becomes possible only after a
        // subject has loaded.
        add_comment.setOnClickListener {
            showComment()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Skips leaving when subjectId is still 0.
        if(subjectId!=0){
            SocketService.getInstance().leavegroupchat(subjectId)
        }
        super.onDestroy()
    }
    override fun finish() {
        super.finish()
    }
}
