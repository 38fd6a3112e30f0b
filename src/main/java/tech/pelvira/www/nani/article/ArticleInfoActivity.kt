/*
 * Displays one article and its comments. initData fetches the article record and starts the
 * WebView on a static article page straight away. The fetch callback calls initVieww only when the
 * status is 200 and the list is non-empty, so the menu, share, like and submit buttons get
 * listeners only after that succeeds. Replying runs through the status property: setting it to 4
 * focuses the input and opens the keyboard, the keyboard listener pins the reply bar above it, and
 * submitReply11 hands the text to SubmitPresenter, which reports back through onSuccess, onFail
 * and onFinnally. articleId, articleData, url, status and chooseCommentId are the state these
 * paths share.
 */
package tech.pelvira.www.nani.article

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.tencent.tauth.Tencent

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.article.reply.ReplyFragment
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_argumentlist
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.zhuanfa.ZhuanfaActivity
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.SoftKeyBoardListener
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LikeButton
import tech.pelvira.www.nani.widget.MyTextView

class ArticleInfoActivity : BaseActivity(false), presenterRe {
    /**
     * Assigned in the init block, so registration happens while the activity is being constructed,
     * before it is started, as registerForActivityResult requires. The "编辑" menu entry launches
     * it.
     */
    lateinit var startActivityForArt: ActivityResultLauncher<Intent>
    /**
     * Called by SubmitPresenter after a reply is accepted. It reloads the comment fragment and
     * resets the reply target to 0, which means the article itself. The input is cleared only if
     * the bar is still in reply mode, because the keyboard-hide listener resets status to 0.
     */
    override fun onSuccess(item: returnData) {
        vv.refreshData()
        chooseCommentId = 0
        if (status == 4) {
            findViewById<EditText>(R.id.replyInput).setText("")
        }
    }

    /**
     * Shows the presenter's failure message as-is; the reply text stays in the input so it can be
     * resent.
     */
    override fun onFail(msg: String) {
        myToast(msg)
    }

    /**
     * Re-enables the submit button that submitReply11 disables. While a request is in flight,
     * further taps do nothing. The keyboard is hidden only when some view still holds focus.
     */
    override fun onFinnally() {
        findViewById<MyTextView>(R.id.submitReply).isEnabled = true
        if (currentFocus != null) {
            AppUtil.hideInputMethod(this, currentFocus!!)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.article_info_activity
    }

    /**
     * Stays 0 when the intent carries no "articleId"; the detail request is then made for id 0.
     */
    var articleId = 0
    override fun initData() {
        delegate = SubmitPresenter(WeakReference(this))
        // A missing intent or extra both fall back to 0.
        articleId = intent?.getIntExtra("articleId", 0)?.toInt()?:0
        // Gson parses the body into res_argumentlist. A network or HTTP failure arrives as
        // Result.Failure; a server-side error arrives as Success with a non-200 status.
        Fuel.get("/articleDetail/$articleId",null).responseObject<res_argumentlist>(Gson()){request: Request, response: Response, result: Result<res_argumentlist, FuelError> ->
            when(result)  {
                is Result.Success -> {
                    var da = result.value
                    // Only the first element of data is used; an empty list is reported as a
                    // missing article and initVieww never runs.
                    if(da.status == 200) {
                        if(da.data.size>0) {
                            val data = da.data[0]
                            articleData = data
                            initVieww()
                        }else {
                            util.showTip("日记不存在")
                        }
                    }else {
                        util.showTip(da.msg)
                    }
                }
                is Result.Failure -> {
                    // Failures are split on the message text: a DNS failure containing "Unable to
                    // resolve host" gets the offline toast, and every other error gets the generic
                    // server toast.
                    val msg = result.error.localizedMessage ?: result.error.toString()
                    if(msg.contains("Unable to resolve host")) {
                        myToast("网络可能断开了")
                    }else {
                        myToast("服务器开小差了")
                    }
                }
            }
        }

        // Set before initWebView so the load step there sees a non-empty url and never falls back
        // to the "url" extra. The query is the bare id, e.g. articleId 42 gives DOMAIN +
        // "/static/article.html?42". The copy-link and share actions reuse this value.
        url = AppConfig.DOMAIN+"/static/article.html?$articleId"
        initWebView()
        // In reply mode (status 4) the bar is pinned to the keyboard.
        SoftKeyBoardListener.setListener(
            this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                // Drops the top constraint and anchors the bar to the parent bottom with a margin
                // equal to the keyboard height. For example, an 800 px keyboard gives bottomMargin
                // 800, which places the bar directly above it.
                override fun keyBoardShow(height: Int) {
                    if (status == 4) {
                        val params =
                            findViewById<ConstraintLayout>(R.id.bottomReply).layoutParams as ConstraintLayout.LayoutParams
                        params.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomMargin = height
                        findViewById<ConstraintLayout>(R.id.bottomReply).requestLayout()
                    }
                }

                // Puts the bar's top back on the parent's bottom, which moves it below the visible
                // area. With bottomToBottom unset, the old bottomMargin no longer positions it.
                // status drops to 0 on every hide, even when the bar was not in reply mode.
                override fun keyBoardHide(height: Int) {
                    if (status == 4) {
                        val params =
                            findViewById<ConstraintLayout>(R.id.bottomReply).layoutParams as ConstraintLayout.LayoutParams
                        params.topToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        findViewById<ConstraintLayout>(R.id.bottomReply).requestLayout()
                        findViewById<EditText>(R.id.replyInput).clearFocus()
                    }
                    status = 0
                }

            })
        // Attached in initData rather than initVieww, so back works even when the article fetch
        // fails.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }
    /**
     * Holds an empty argument until the fetch succeeds. showMenu, showShare and showComment's
     * default nickname read it, and they are reachable only after initVieww.
     */
    var articleData = argument()
    fun showDeleteC(i:Int) {

    }

    /**
     * Builds the owner or visitor menu and acts on the label the user picks.
     */
    fun showMenu(  ) {
        val list = ArrayList<String>()
        // The non-zero check keeps a default 0 id on both sides from counting as ownership. For
        // example, userinfo.id 0 and memberId 0 give the visitor list of copy and report.
        if(articleData.memberId == AppApplication.userinfo.id && articleData.memberId !=0) {
            list.addAll(arrayListOf<String>("复制链接","编辑","删除"))
        }else {
            list.addAll(arrayListOf<String>("复制链接","举报"))
        }
        util.popBottomView(this,list,object:OnItemClickListener{
            override fun onclick(text: String, index: Int) {
                // Matching is by label text, so these branches must use exactly the strings added
                // to list above.
                when(text) {
                    "复制链接" -> {
                        val cmb: ClipboardManager =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val mClipData =
                            ClipData.newPlainText("", this@ArticleInfoActivity.url)
                        cmb.setPrimaryClip(mClipData)
                        util.showTip("复制成功")
                    }
                    "举报" -> {
                        var intent = Intent(this@ArticleInfoActivity,WebActivity::class.java)
                        intent.putExtra("type",getString(R.string.jubao))
                        intent.putExtra("titles","举报")
                        intent.putExtra("argumentId",articleData.id)
                        startActivity(intent)
                    }
                    "编辑" -> {
                        val intent = Intent(this@ArticleInfoActivity, ArticleActivity::class.java)
                        intent.putExtra("articleId", articleData.id)
                        intent.putExtra("extraKey", articleData)
                        // The result comes back through startActivityForArt, which opens a fresh
                        // detail screen for the returned id.
                        startActivityForArt.launch(intent)
                    }
                    "删除" -> {
                        AlertDialog.Builder(this@ArticleInfoActivity)
                            .setMessage("确认删除该文？")
                            .setNegativeButton("取消",object : DialogInterface.OnClickListener{
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    dialog!!.dismiss()
                                }

                            })
                            .setPositiveButton("确定",object : DialogInterface.OnClickListener{
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    // Deletes by articleId from the intent. On status 200 it
                                    // finishes this screen and posts noticeEvent("needRefresh") on
                                    // the default EventBus so that subscribers can reload.
                                    Fuel.delete("/articleNew/${articleId}",null).responseObject<res_general>(Gson()){request: Request, response: Response, result: Result<res_general, FuelError> ->
                                        when(result)  {
                                            is Result.Success -> {
                                                var da = result.value
                                                if(da.status == 200) {
                                                    util.showTip("删除成功")
                                                    this@ArticleInfoActivity.finish()
                                                    EventBus.getDefault().post(noticeEvent("needRefresh"))
                                                }else {
                                                    myToast(da.msg)
                                                }
                                            }
                                            is Result.Failure -> {
                                                val msg = result.error.localizedMessage ?: result.error.toString()
                                                if(msg.contains("Unable to resolve host")) {
                                                    myToast("网络可能断开了")
                                                }else {
                                                    myToast("服务器开小差了")
                                                }
                                            }
                                        }
                                    }

                                }

                            })
                            .show()
                    }
                }
            }

        })
    }
    /**
     * Builds a share title from conditionText and shows the share sheet; each entry reads url at
     * tap time.
     */
    fun showShare() {
        val data = articleData.conditionText
        val regex = "[\\s\u4e00-\u9fa5\u3002\uff1b\uff0c\uff1a\u201c\u201d\uff08\uff09\u3001\uff1f\u300a\u300b]".toRegex()
        val result = regex.findAll(data).toList()
        var re = ""
        // Matches are joined until the result reaches 80 characters, so the title is at most 80
        // long. For example, "Hi 你好!" yields " 你好", and empty text yields "".
        for(m in result) {
            re += m.value
            if(re.length>=80) break
        }
        // The filtered title is used only by the share targets below; articleData keeps its own
        // title, so the edit extra is unaffected.
        val shareTitle = re
        // The two in-app forwarding entries pass 0 where the others pass a drawable resource.
        util.popBottomViewImg(this,arrayListOf<selectitem>(
            selectitem("转发给用户",0),
            selectitem("转发动态",0),
            selectitem("分享给微信好友",R.drawable.share_weixin),
            selectitem("分享到朋友圈",R.drawable.share_friends),
            selectitem("分享给qq好友",R.drawable.qq),
            selectitem("分享到qq空间",R.drawable.qq_zone)

        ),  object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                val url = this@ArticleInfoActivity.url
                when(text) {

                    "转发给用户" -> {
                        // Forwards to another user inside the app, identified by type "article"
                        // and the intent's articleId.
                        val intent = Intent(this@ArticleInfoActivity, ZhuanfaActivity::class.java)
                        intent.putExtra("type", "article")
                        intent.putExtra("text", shareTitle)
                        intent.putExtra("toId", articleId)
                        startActivity(intent)
                    }
                    "转发动态" -> {
                        val intent = Intent(this@ArticleInfoActivity, WebActivity::class.java)
                        intent.putExtra("type", getString(R.string.fabudongtai))
                        intent.putExtra("transferId", articleData.id)
                        intent.putExtra("transferType", "article")
                        intent.putExtra("type",getString(R.string.fabudongtai))
                        intent.putExtra("url",shareTitle)
                        // Uses request code 20, which the onActivityResult below does not act on.
                        startActivityForResult(intent,20)
                    }
                    "分享给微信好友" ->  {
                        // The two share entries differ only in the boolean first argument. The
                        // logo bitmap is decoded from resources again on every tap.
                        WXShareManager(this@ArticleInfoActivity).shareUrlToWX(false,url,
                            BitmapFactory.decodeResource(
                                this@ArticleInfoActivity.resources,
                                R.drawable.logo),shareTitle,"分享了来自示例App的内容")
                    }
                    "分享到朋友圈" -> {
                        WXShareManager(this@ArticleInfoActivity).shareUrlToWX(true,url,
                            BitmapFactory.decodeResource(this@ArticleInfoActivity.resources,
                                R.drawable.logo),shareTitle,"分享了来自示例App的内容")
                    }
                    "分享到微博" -> {
                        util.shareWb(this@ArticleInfoActivity,url,shareTitle)
                    }
                    "分享给qq好友" -> {
                        // This Bundle uses an Int req_type and a single imageUrl string; the Qzone
                        // branch below uses a String req_type and a list of image urls.
                        val params =  Bundle()
                        params.putInt("req_type", 1)
                        params.putString("title", shareTitle)
                        params.putString("summary", "来自示例 app的分享")
                        params.putString("targetUrl", url)
                        params.putString(
                            "imageUrl",
                            "https://statics.example/159187899110501_724@724"
                        )
                        params.putString("appName", "示例 app")
                        // A new Tencent instance is created on every tap, with the app's
                        // FileProvider authority. BaseUiListener receives the share outcome.
                        val mTencent = Tencent.createInstance(
                            "YOUR_QQ_APP_ID",
                            this@ArticleInfoActivity,
                            "tech.pelvira.www.nani.fileprovider"
                        )
                        mTencent.shareToQQ(this@ArticleInfoActivity, params, BaseUiListener())
                    }
                    "分享到qq空间" -> {
                        val params: Bundle = Bundle()
                        params.putString("req_type", "1")
                        params.putString("title", shareTitle)
                        params.putString("summary", "来自示例 app的分享")
                        params.putString("targetUrl", url)
                        params.putString("appName", "示例 app")
                        params.putStringArrayList("imageUrl", arrayListOf("https://statics.example/159187899110501_724@724"))
                        val mTencent = Tencent.createInstance(
                            "YOUR_QQ_APP_ID",
                            this@ArticleInfoActivity,
                            "tech.pelvira.www.nani.fileprovider"
                        )
                        mTencent.shareToQzone(this@ArticleInfoActivity, params, BaseUiListener())
                    }
                }
            }

        })
    }

    /**
     * With the defaults it replies to the article under the author's nickname. ReplyFragment's
     * click listener passes its index as the comment id and its text as the nickname. Setting
     * status to 4 last opens the input and keyboard.
     */
    fun showComment(chooseId:Int=0,nickname:String=articleData.nickname) {
        findViewById<MyTextView>(R.id.label5).text = nickname
        chooseCommentId = chooseId
        status = 4
    }
    /**
     * Only 0 and 4 are assigned in this class, and dispatchTouchEvent treats any value above 0 as
     * reply mode.
     */
    var status = 0
        set(value) {
            // Only 4 has a side effect: it makes the input focusable, focuses it and asks the
            // input method to show the keyboard. The keyboard-show callback arrives later, by
            // which time the field already reads 4.
            if(value == 4) {
                findViewById<EditText>(R.id.replyInput).isFocusable = true
                findViewById<EditText>(R.id.replyInput).isFocusableInTouchMode = true
                findViewById<EditText>(R.id.replyInput).requestFocus()
                val imm: InputMethodManager = findViewById<EditText>(R.id.replyInput).context.getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(findViewById<EditText>(R.id.replyInput),0)
            }
            field = value
        }
    /**
     * Sent as replyTo; 0 targets the article and any other value targets that comment.
     */
    var chooseCommentId = 0
    /**
     * Built with the activity but attached to R.id.replyL only when comments are enabled;
     * onSuccess calls refreshData on it.
     */
    var vv = ReplyFragment()
    lateinit var delegate:SubmitPresenter
    /**
     * Read from the intent in initVieww; a non-zero value opens the comment sheet expanded.
     */
    var replyId = 0
    /**
     * Sends the reply text with the article id and the chosen reply target.
     */
    fun submitReply11() {

        val t = findViewById<EditText>(R.id.replyInput).text.toString().trim()
        // t is already trimmed, so whitespace-only input counts as empty and is rejected; the
        // limit checked is 1000 characters.
        if(t.trim().length>1000 || t.trim().length==0) {
            myToast("文本在1～300个字符之间")
            return
        }
        // Stays disabled until the presenter calls onFinnally.
        findViewById<MyTextView>(R.id.submitReply).isEnabled = false
        var data = listOf<Pair<String,Any>>(
            Pair("articleId",articleId),
            Pair("text",t),
            Pair("replyTo",chooseCommentId)
        )
        delegate.submit("/article/reply",data)
    }
    var url = ""
    var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Runs only after the article fetch succeeds, so it can read articleData.
     */
    fun initVieww() {
        replyId = intent?.getIntExtra("replyId", 0)?.toInt()?:0
        findViewById<ImageView>(R.id.more).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.more).setOnClickListener {
            showMenu()
        }
        findViewById<MyTextView>(R.id.submitReply).setOnClickListener {
            submitReply11()
        }
        findViewById<ImageView>(R.id.share).setOnClickListener {
            showShare()
        }
        // Only viewers who are not the author see the like button. Its state and count come from
        // articleData, and its endpoint uses articleId.
        if(articleData.memberId != AppApplication.userinfo.id) {
            findViewById<LikeButton>(R.id.likeBtn).visibility = View.VISIBLE
            findViewById<LikeButton>(R.id.likeBtn).setLiked(articleData.isLiked)
            findViewById<LikeButton>(R.id.likeBtn).setNums(articleData.likes)
            findViewById<LikeButton>(R.id.likeBtn).setUrl("/article/like/$articleId")
        }
        // isPinglun == 1 turns on the comment sheet; any other value hides the panel and adjusts
        // the WebView margin.
        if(articleData.isPinglun == 1) {
            vv.setArticleId(articleId)
            // commitAllowingStateLoss is used because this runs from a network callback that may
            // arrive after the state is saved; a plain commit would throw IllegalStateException
            // there.
            supportFragmentManager.beginTransaction().replace(R.id.replyL,vv).commitAllowingStateLoss()
            findViewById<MyTextView>(R.id.replyBtn).setOnClickListener {
                status = 4
            }
            val bb = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.replyL))
            // A touch on the header toggles the sheet between expanded and collapsed. Dragging or
            // settling states are left alone, and returning true consumes the touch.
            findViewById<LinearLayout>(R.id.fragmentH).setOnTouchListener({v, event ->
                if(bb.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bb.state = BottomSheetBehavior.STATE_COLLAPSED
                }else if(bb.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    bb.state = BottomSheetBehavior.STATE_EXPANDED
                }
                Log.e("onStateChanged22","${bb.state}")
                true
            })
            // Opening expanded lets a link that targets a specific reply show the comments at
            // once.
            if(replyId!=0) {
                bb.state = BottomSheetBehavior.STATE_EXPANDED
            }
            vv.memberId = articleData.memberId
            vv.setOnClick(object:OnItemClickListener{
                override fun onclick(text: String, index: Int) {
                    showComment(index,text)
                }

            })
            // Only the arrow icon follows the sheet state; the logs record states and offsets.
            bb.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            if(vv.adapter.list.size == 0 && replyId == 0) {
                                status
                            }
                            findViewById<ImageView>(R.id.imgIcon).setImageResource(R.drawable.arrowdown)
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            findViewById<ImageView>(R.id.imgIcon).setImageResource(R.drawable.arrowup)
                        }
                        else -> {

                        }
                    }
                    Log.e("onStateChanged","${newState}")
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    Log.e("onStateChanged11","${slideOffset}")
                }
            })
        }else {
            findViewById<LinearLayout>(R.id.replyL).visibility = View.GONE
            // The cast requires webV's parent to be a CoordinatorLayout; 20dp replaces the space
            // the hidden panel would have used.
            val params = findViewById<RelativeLayout>(R.id.webV).layoutParams as CoordinatorLayout.LayoutParams
            params.bottomMargin = dp2px(20,this)
            findViewById<RelativeLayout>(R.id.webV).layoutParams = params
        }

        val img = articleData.backImg
        // Loads backImg into R.id.img with a 10dp value among the arguments passed to GlideUtil.
        GlideUtil.loadImage(this,img,findViewById<ImageView>(R.id.img),true,0,dp2px(10,this))
    }
    /**
     * Configures the WebView, its chrome and page clients, and the back/forward arrows, then loads
     * url.
     */
    fun initWebView() {
        // On API 28 and above, a WebView in a process other than the main one needs its own data
        // directory suffix. It must be set before any WebView in that process is used, so it is
        // done first here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String? = Application.getProcessName()
            val packageName = packageName
            if (packageName != processName) {
                if (processName != null) WebView.setDataDirectorySuffix(processName)
            }
        }
        val webSettings = findViewById<WebView>(R.id.mWebView).getSettings()
        webSettings.javaScriptEnabled = true //支持js
        webSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT //设置缓存

        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true //DOM Storage
        webSettings.useWideViewPort = true //将图片调整到适合webView的大小
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        webSettings.setGeolocationEnabled(true) //设置定位的相关代码

        webSettings.builtInZoomControls = false //原网页基础上缩放

        webSettings.allowFileAccess = true // 设置可以访问文件
        // Pages loaded from file URLs cannot read other files or cross-origin content, though
        // allowFileAccess is on.
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        findViewById<WebView>(R.id.mWebView).setHorizontalScrollBarEnabled(false) //水平不显示滚动条
        findViewById<WebView>(R.id.mWebView).setVerticalScrollbarOverlay(true)
        findViewById<WebView>(R.id.mWebView).setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        findViewById<WebView>(R.id.mWebView).setBackgroundColor(Color.TRANSPARENT) // 设置背景色
        findViewById<WebView>(R.id.mWebView).getBackground().setAlpha(0) // 设置填充透明度 范围：0-255

        // WebView加载http和https混合内容的处理
        findViewById<WebView>(R.id.mWebView).getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
        findViewById<WebView>(R.id.mWebView).getSettings().setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.mWebView).getSettings().setBlockNetworkImage(false)
        findViewById<WebView>(R.id.mWebView).setWebChromeClient(object : WebChromeClient() {
            // Each progress tick updates the bar and hides both arrows; onPageFinished decides
            // which arrow to show again.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (findViewById<ProgressBar>(R.id.progressBarC) != null) { //可能为空，网速过快或者 已经退出fragment
                    findViewById<ProgressBar>(R.id.progressBarC).progress = newProgress
                    findViewById<ImageView>(R.id.preview).visibility = View.GONE
                    findViewById<ImageView>(R.id.last).visibility = View.GONE
                }
                super.onProgressChanged(view, newProgress)
            }

            //选择文件
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // The callback is held until onActivityResult delivers a result under request code
                // 30. Returning true tells the WebView that the app will complete it.
                mUploadCallbackAboveL = filePathCallback
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "image/*"
                startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    30
                )
                return true
            }

        })

        findViewById<WebView>(R.id.mWebView).setWebViewClient(object : WebViewClient() {
            // The String overload is the one older WebViews call; the request overload below does
            // the same routing on newer ones.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?,
            ): Boolean {
                if (null != url) {
                    // A "scheme:" url is handed to the system as ACTION_VIEW, and the WebView does
                    // not load it.
                    if (url.startsWith("scheme:")) {
                        val intent =  Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                        startActivity(intent)
                        return true
                    }
                    if (url.contains("bridgejs:")) {
                        if (url.contains("bridgejs:goMember//")) {
                            // The greedy ".*" removes everything through the last
                            // "bridgejs:goMember//", e.g. "x/bridgejs:goMember//123" gives "123".
                            // A non-numeric tail makes toInt throw NumberFormatException, which is
                            // not caught here.
                            val dd =
                                url.replace(Regex(".*bridgejs:goMember//"), "")
                            var intent =  Intent(this@ArticleInfoActivity,MemberCenterActivity::class.java)
                            intent.putExtra("memberId",dd.toInt())
                            startActivity(intent)
                            return true
                        }else if(url.contains("bridgejs:goSubject//")) {
                            val dd =
                                url.replace(Regex(".*bridgejs:goSubject//"), "")
                            var intent =  Intent(this@ArticleInfoActivity, SubjectDetailActivity::class.java)
                            intent.putExtra("subjectId",dd.toInt())
                            startActivity(intent)
                            return true
                        }

                    }
                }
                // Any other url, including other bridgejs: forms, goes to the default handling,
                // which lets the WebView load it itself.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                if (null != request) {
                    val url = request.url?.toString()
                    if (null != url) {
                        if (url.startsWith("scheme:")) {
                            val intent =  Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url)
                            )
                            startActivity(intent)
                            return true
                        }

                        // Same routing as the String overload, applied to the request's url.
                        if (url.contains("bridgejs:")) {

                            if (url.contains("bridgejs:goMember//")) {
                                val dd =
                                    url.replace(Regex(".*bridgejs:goMember//"), "")
                                // As in the String overload, member links open the member's
                                // page (no host has the "个人主页" type).
                                var intent =  Intent(this@ArticleInfoActivity,MemberCenterActivity::class.java)
                                intent.putExtra("memberId",dd.toInt())
                                intent.putExtra("type","个人主页")
                                startActivity(intent)
                                return true
                            }else if(url.contains("bridgejs:goSubject//")) {
                                val dd =
                                    url.replace(Regex(".*bridgejs:goSubject//"), "")
                                var intent =  Intent(this@ArticleInfoActivity, SubjectDetailActivity::class.java)
                                intent.putExtra("subjectId",dd.toInt())
                                startActivity(intent)
                                return true
                            }
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            // Hides the progress bar and shows the back arrow when history allows going back. If
            // forward is also possible, the forward arrow wins and the back arrow is hidden. With
            // neither possible, both stay hidden from onProgressChanged.
            override fun onPageFinished(view: WebView, url: String) {
                // 应该移除进度条
                if (findViewById<ProgressBar>(R.id.progressBarC) != null) { //可能为空，网速过快或者 已经退出fragment
                    findViewById<ProgressBar>(R.id.progressBarC).visibility = View.GONE
                }
                if (view.canGoBack()) {
                    findViewById<ImageView>(R.id.preview).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.last).visibility = View.GONE
                }
                if (view.canGoForward()) {
                    findViewById<ImageView>(R.id.preview).visibility = View.GONE
                    findViewById<ImageView>(R.id.last).visibility = View.VISIBLE
                }
                super.onPageFinished(view, url)
            }

            // Shows the progress bar again on each new page load.
            override fun onPageStarted(
                view: WebView,
                url: String,
                favicon: Bitmap?,
            ) {
                // 在建立连接的时候调用
                if (findViewById<ProgressBar>(R.id.progressBarC) != null) { //可能为空，网速过快或者 已经退出fragment
                    findViewById<ProgressBar>(R.id.progressBarC).visibility = View.VISIBLE
                }
                super.onPageStarted(view, url, favicon)
            }

            // A load error shows a toast and leaves the page as the WebView shows it.
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String,
            ) {
                // 在链接出现错误调用
                myToast("加载失败")
                super.onReceivedError(view, errorCode, description, failingUrl)
            }
        })

        // The arrows navigate the WebView history; preview goes back and last goes forward.
        findViewById<ImageView>(R.id.preview).setOnClickListener {
            findViewById<WebView>(R.id.mWebView).goBack()
        }
        findViewById<ImageView>(R.id.last).setOnClickListener {
            findViewById<WebView>(R.id.mWebView).goForward()
        }
        var webrequest: String? = url

        // The "url" extra is used only when url is still empty; initData always sets it first.
        if (webrequest == "") webrequest = intent?.getStringExtra("url")
        if (webrequest != null && webrequest != "") {
            url = webrequest
            Log.e("webrequest", webrequest)
            findViewById<WebView>(R.id.mWebView).loadUrl(webrequest)
        }

    }

    /**
     * Request code 30 belongs to the file chooser. parseResult yields null on cancel, and passing
     * null still completes the pending chooser.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 30) {
            mUploadCallbackAboveL?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            // Cleared so a later result cannot reach a callback that has already been answered.
            mUploadCallbackAboveL = null
        }
    }

    /**
     * Checks each pointer in turn; the first rule that returns stops the event before any child
     * view sees it.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val count = event.pointerCount
        for (i in 0 until count) {
            val moveX: Float = event.getX(i)
            val moveY: Float = event.getY(i)
            // 输入时点击回复栏以外的区域则隐藏键盘
            if (currentFocus != null && !touchEventInView(findViewById<ConstraintLayout>(R.id.bottomReply), moveX, moveY) && status > 0) {
                currentFocus?.let {
                    AppUtil.hideInputMethod(this, it)
                    return false
                }
            }
            // Touches on the reply bar other than on the submit button return false here without
            // reaching its views.
            if (touchEventInView(findViewById<ConstraintLayout>(R.id.bottomReply), moveX, moveY) && !touchEventInView(findViewById<MyTextView>(R.id.submitReply), moveX, moveY)) {
                return false
            }
            // Looked up on every touch, including when comments are disabled and the panel is
            // hidden.
            val bb = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.replyL))
            // A touch outside the expanded sheet collapses it, and the event then continues to
            // normal dispatch.
            if ((!touchEventInView(findViewById<LinearLayout>(R.id.replyL), moveX, moveY) && bb.state == BottomSheetBehavior.STATE_EXPANDED)) {
                bb.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        return super.dispatchTouchEvent(event)
    }
    /**
     * Registers the launcher during construction. On RESULT_OK it opens a new detail screen for
     * the returned id, on top of this one.
     */
    init {
        startActivityForArt =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    // If data is null, targetId is null; getIntExtra on the new screen then reads
                    // the default 0.
                    val targetId = data?.getIntExtra("articleId", 0)?.toInt()
                    val intent =
                        Intent(this, ArticleInfoActivity::class.java)
                    intent.putExtra("articleId", targetId)
                    startActivity(intent)
                }
            }
    }

}
