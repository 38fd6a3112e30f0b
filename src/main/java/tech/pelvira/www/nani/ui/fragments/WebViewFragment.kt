/*
 * Shows a web page in a WebView, loaded from the URL given through setUrl or else from the
 * activity's "url" extra. It blocks requests to listed ad hosts, sends scheme: and bridgejs: links
 * to native screens or back to the caller, and injects a script while pages load. When hosted by
 * WebActivity, initData turns two toolbar icons into a share sheet (QQ, Qzone, WeChat) and a menu
 * that copies the link or saves the page to collections as a screenshot, a stitched long
 * screenshot or a link. Screenshots go through getWebViewBitmap, getViewBitmap,
 * getViewBitmapWithoutBottom and mergeBitmap, are compressed by Luban on an IO thread, and are
 * uploaded through SubmitPresenter, whose results arrive in onSuccess, onFail and onFinnally.
 * jsStr is written in shouldOverrideUrlLoading and read on every progress and page-finished event,
 * and mUploadCallbackAboveL carries a file-chooser request across to onActivityResult.
 */
package tech.pelvira.www.nani.ui.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.tauth.Tencent

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.Reader
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.adapters.SelectItemAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView

import top.zibin.luban.Luban

/**
 * Implements presenterRe so that SubmitPresenter, which holds this fragment through a
 * WeakReference, can report upload results back to it.
 */
open class WebViewFragment : BaseFragment(), presenterRe {
    /**
     * Gets 1 while the WebView can still scroll upward, meaning it is not at the top, and 0 once
     * it reaches the top, from the scroll listener set in initWebView.
     */
    var listenter: OnItemStatusClickListener? = null
    /**
     * Evaluated once, on first access, against whichever activity ActivityUtil reports as top at
     * that moment. If that is not a WebActivity, null is cached for the fragment's lifetime, and
     * every showShare and dismissSheet call through it then does nothing.
     */
    open val bottomSheetLayout: BottomSheetLayout? by lazy {
        if (ActivityUtil.getInstance()
                .topActivity is WebActivity
        ) {
            (ActivityUtil.getInstance().topActivity as WebActivity).findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)
        } else {
            null
        }
    }
    /**
     * Pending file-chooser callback from the WebView, stored in onShowFileChooser and answered and
     * cleared in onActivityResultAboveL. Because onShowFileChooser returns true, the WebView waits
     * until onReceiveValue is called, and null counts as a cancel.
     */
    var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Share sheet view, inflated on the first showShare and reused afterwards, so its list adapter
     * and click listener are built only once.
     */
    open var bottomSheetView1: View? = null
    /**
     * Title sent with QQ and WeChat shares. initData fills it from the "shareTitle" intent extra;
     * if it is still empty at the first share click, it is set to url and keeps that value for
     * later shares.
     */
    var shareTitle: String = ""
    override fun initView(): View {
        // Must run before any WebView is created in the process. It makes WebView draw the whole
        // document instead of only the visible part, which the screenshot capture relies on when
        // drawing the page into bitmaps.
        WebView.enableSlowWholeDocumentDraw()
        // Inflated with no parent; initData and initWebView later reach the WebView and buttons
        // through requireView().
        return View.inflate(activity, R.layout.fragment_web, null)
    }

    /**
     * Opens the share sheet in the bottomSheetLayout of the host activity; each entry builds its
     * own request from url and shareTitle.
     */
    @SuppressLint("InflateParams", "CheckResult")
    open fun showShare() {
        // Inflation happens only on the first call; later calls skip straight to showing the
        // cached view.
        if (bottomSheetView1 == null) {
            bottomSheetView1 = LayoutInflater.from(context)
                .inflate(R.layout.sub_detail_pop, activity?.window?.decorView as ViewGroup, false)
            (bottomSheetView1!!.findViewById<View>(R.id.rec1) as RecyclerView).run {
                layoutManager = LinearLayoutManager(this@WebViewFragment.context)
                // The four labels are fixed here, and the listener below chooses its branch by
                // comparing the exact label text. Any label changed here must be changed the same
                // way in the when branches.
                adapter = SelectItemAdapter(
                    this@WebViewFragment.context,
                    null,
                    arrayListOf(
                        selectitem(
                            "分享给微信好友", R.drawable.share_weixin
                        ),
                        selectitem(
                            "分享到朋友圈", R.drawable.share_friends
                        ),
                        selectitem(
                            "分享给qq好友", R.drawable.qq
                        ),
                        selectitem(
                            "分享到qq空间", R.drawable.qq_zone
                        )
                    ),
                    (object : OnItemClickListener {
                        // Called with the tapped label; index is not used.
                        override fun onclick(text: String, index: Int) {
                            // An empty title is replaced by the page URL, so the share never goes
                            // out without a title.
                            if (shareTitle == "") {
                                shareTitle = url
                            }
                            when (text) {
                                "分享到qq空间" -> {
                                    // The Qzone bundle sends req_type as the string "1" and
                                    // imageUrl as a list. The QQ-friend branch below sends
                                    // req_type as an Int and imageUrl as a single string.
                                    val bundle = Bundle()
                                    bundle.putString("req_type", "1")
                                    bundle.putString("title", shareTitle)// 标题
                                    bundle.putString("summary", "来自论否 app的分享") // 摘要
                                    bundle.putString("targetUrl", url) // 内容地址
                                    bundle.putString("appName", "论否 app") // 分享来源
                                    val imgurls = arrayListOf("https://statics.example/159187899110501_724@724")
                                    bundle.putStringArrayList("imageUrl", imgurls)

                                    // A new Tencent instance is created on every click, with the
                                    // app's file provider authority; BaseUiListener receives the
                                    // share result.
                                    Tencent.createInstance("YOUR_QQ_APP_ID", this@WebViewFragment.context, "tech.pelvira.www.nani.fileprovider").shareToQzone(
                                        activity,
                                        bundle,
                                        BaseUiListener()
                                    )
                                }
                                "分享给qq好友" -> {
                                    // QQ-friend share: same title, summary, target URL and app
                                    // name as Qzone, but with the value types noted for the Qzone
                                    // branch.
                                    val bundle = Bundle()
                                    bundle.putInt("req_type", 1)//分享的内容类型
                                    bundle.putString("title", shareTitle) // 标题
                                    bundle.putString("summary", "来自论否 app的分享") // 摘要
                                    bundle.putString("targetUrl", url) // 内容地址
                                    bundle.putString("imageUrl", "https://statics.example/159187899110501_724@724")// 网络图片地址
                                    bundle.putString("appName", "论否 app") // 分享来源
                                    Tencent.createInstance("YOUR_QQ_APP_ID", this@WebViewFragment.context, "tech.pelvira.www.nani.fileprovider").shareToQQ(
                                        activity,
                                        bundle,
                                        BaseUiListener()
                                    )
                                }
                                "分享给微信好友" -> {

                                    // The WeChat branches differ only in their first argument:
                                    // false here, true in the timeline branch. Both send the app
                                    // logo decoded from resources as the thumbnail.
                                    WXShareManager(this@WebViewFragment.context).shareUrlToWX(
                                        false,
                                        url,
                                        BitmapFactory.decodeResource(this@WebViewFragment.resources, R.drawable.logo),
                                        shareTitle,
                                        "分享了来自论否App的内容"
                                    )
                                }
                                "分享到朋友圈" -> {
                                    WXShareManager(this@WebViewFragment.context).shareUrlToWX(
                                        true,
                                        url,
                                        BitmapFactory.decodeResource(this@WebViewFragment.resources, R.drawable.logo),
                                        shareTitle,
                                        "分享了来自论否App的内容"
                                    )
                                }
                            }
                            // Runs after every branch, and also for a label that matches none of
                            // them, so the sheet always closes after a tap.
                            bottomSheetLayout?.dismissSheet()
                        }
                    })
                )
            }
        }
        // When bottomSheetLayout is null the call is skipped and nothing appears.
        bottomSheetLayout?.showWithSheetView(bottomSheetView1)
    }

    /**
     * Finds this process's name by matching Process.myPid() against ActivityManager's running app
     * processes. It returns null for a null context or when no entry matches.
     */
    fun getProcessName(context: Context?): String? {
        if (context == null) {
            return null
        }

        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses) {
            if (process.pid == Process.myPid()) {
                return process.processName
            }
        }
        return null
    }

    //<editor-fold desc="init">
    override fun initData() {
        // From API 28, WebView data directories cannot be shared between processes. When the
        // process name differs from the package name, meaning this is not the main process, the
        // name is used as a directory suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // 非主进程时为 WebView 数据目录设置进程名后缀
            val processName = getProcessName(context)
            if (activity != null && activity!!.packageName != processName && processName != null) {
                @Suppress("DEPRECATION")
                WebView.setDataDirectorySuffix(processName)
            }
        }
        // A missing extra leaves shareTitle empty, and showShare then falls back to url.
        shareTitle = activity?.intent?.getStringExtra("shareTitle") ?: ""
        // context!! throws if initData runs while the fragment is detached.
        view?.setBackgroundColor(context!!.getColor(R.color.trans))
        // Builds and loads the WebView before the toolbar is wired, so the menu actions below
        // always find a configured R.id.mWebView.
        initWebView()
        // Toolbar changes apply only inside WebActivity; the views are looked up on the activity,
        // not on this fragment's view.
        if (activity is WebActivity) {
            activity?.findViewById<MyTextView>(R.id.mtitle)?.text = ""
            activity?.findViewById<ImageView>(R.id.more)?.visibility = View.VISIBLE
            // more1 becomes the share button, with 8dp padding on each side converted to pixels by
            // dp2px.
            activity?.findViewById<ImageView>(R.id.more1)?.setImageResource(R.drawable.share_img)
            activity?.findViewById<ImageView>(R.id.more1)?.visibility = View.VISIBLE
            activity?.findViewById<ImageView>(R.id.more1)?.setPadding(
                8.dp2px(requireContext()),
                8.dp2px(requireContext()),
                8.dp2px(requireContext()),
                8.dp2px(requireContext())
            )
            activity?.findViewById<ImageView>(R.id.more1)?.setOnClickListener {
                showShare()
            }
            // The "more" icon opens a four-item menu whose listener branches on the label text,
            // like the share sheet.
            activity?.findViewById<ImageView>(R.id.more)?.setOnClickListener {
                val act = activity ?: return@setOnClickListener
                util.popBottomView(
                    act,
                    listOf("复制链接", "截图收藏", "截长图收藏", "链接收藏"),
                    object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            // The sheet is dismissed first, so whichever action runs next does so
                            // with the menu already gone.
                            bottomSheetLayout?.dismissSheet()

                            // Copies the WebView's current URL, which can differ from the url
                            // field once the user has navigated inside the page.
                            if (text == "复制链接") {
                                val c = context?.getSystemService(Context.CLIPBOARD_SERVICE)
                                (c as ClipboardManager).setPrimaryClip(
                                    ClipData.newPlainText(
                                        "",
                                        (requireView().findViewById(R.id.mWebView) as WebView)?.url
                                    )
                                )
                                util.showTip("复制成功，可以粘贴在浏览器中打开")
                            } else if (text != "取消") {
                                // Declared before the submit listener so the listener can dismiss
                                // the dialog that is only created further down, after the listener
                                // is registered.
                                var alertDialog: AlertDialog? = null
                                val view = LayoutInflater.from(context)
                                    .inflate(
                                        R.layout.item_suiliao,
                                        activity?.window?.decorView as ViewGroup,
                                        false
                                    )
                                // Every label other than the copy-link and "取消" entries reaches
                                // this dialog, which asks for a name before saving.
                                val submit = view.findViewById<LoadingButton>(R.id.submit)
                                val etTitle = view.findViewById<EditText>(R.id.etTitle)
                                // The name field is prefilled with the current page title.
                                etTitle.setText((requireView().findViewById(R.id.mWebView) as WebView)?.title)
                                submit.text = "保存"
                                // The name must be non-empty and at most 50 characters; a
                                // 51-character name is refused with a tip and the dialog stays
                                // open.
                                submit.setOnClickListener {
                                    if (util.isEmpty(etTitle.text)) {
                                        util.showTip("名称不为空")
                                        return@setOnClickListener
                                    }
                                    val title = etTitle.text.toString()
                                    if (title.length > 50) {
                                        util.showTip("名称不超过50字")
                                        return@setOnClickListener
                                    }
                                    if (title.isEmpty()) {
                                        util.showTip("名称不为空")
                                        return@setOnClickListener
                                    }
                                    // Closed only after validation passes; from here on, failures
                                    // are reported only through tips or toasts.
                                    alertDialog?.dismiss()
                                    // Long screenshot: getWebViewBitmap scrolls through the whole
                                    // page and stitches the screens; a null result ends the action
                                    // with a tip.
                                    if (text == "截长图收藏") {
                                        val bm = getWebViewBitmap(
                                            context!!,
                                            (requireView().findViewById(R.id.mWebView) as WebView)
                                        )
                                        if (bm == null) {
                                            util.showTip("截图失败")
                                            return@setOnClickListener
                                        }
                                        // The saved file is then read back by Luban for
                                        // compression.
                                        val file = util.saveBitmapFile("screenCut.png", bm, context!!)

                                        if (file == null) {
                                            myToast("保存图片失败")
                                            return@setOnClickListener
                                        }
                                        // The first observeOn moves the Luban compression in map
                                        // onto the IO scheduler. The second brings the compressed
                                        // file back to the main thread, where the upload starts.
                                        Flowable.just(file).observeOn(
                                            Schedulers.io()
                                        ).map { path -> Luban.with(context).load(path).get() }
                                            .observeOn(
                                                AndroidSchedulers.mainThread()
                                            ).subscribe {
                                                // Posts the compressed image to "/collections/save"
                                                // as type "image" with the entered title; the result
                                                // comes back through onSuccess, onFail or
                                                // onFinnally.
                                                SubmitPresenter(WeakReference(this@WebViewFragment))
                                                    .submitWithImgsNew(
                                                        "/collections/save",
                                                        listOf("type" to "image", "title" to title),
                                                        it
                                                    )
                                            }
                                    } else if (text == "截图收藏") {
                                        // Single-screen screenshot: captures only what is
                                        // currently visible in the WebView, using util.saveBitmap
                                        // rather than the saveBitmapFile used by the long
                                        // screenshot.
                                        val bm = util.viewToBitmap(
                                            requireView().findViewById(R.id.mWebView) as WebView
                                        )
                                        val file = util.saveBitmap("screenCut.png", bm, context!!)
                                        if (file == null) {
                                            myToast("保存图片失败")
                                            return@setOnClickListener
                                        }
                                        Flowable.just(file).observeOn(
                                            Schedulers.io()
                                        ).map { path -> Luban.with(context).load(path).get() }
                                            .observeOn(
                                                AndroidSchedulers.mainThread()
                                            ).subscribe {
                                                SubmitPresenter(WeakReference(this@WebViewFragment))
                                                    .submitWithImgsNew(
                                                        "/collections/save",
                                                        listOf("type" to "image", "title" to title),
                                                        it
                                                    )
                                            }
                                    } else {
                                        // Link save: posts the WebView's current URL as "names",
                                        // with type "url" and the title. Fuel resolves this
                                        // relative path against FuelManager's base path.
                                        Fuel.post(
                                            "/collections/save",
                                            listOf(
                                                "type" to "url",
                                                "names" to (requireView().findViewById(R.id.mWebView) as WebView).url,
                                                "title" to title
                                            )
                                        ).response(object : ResponseDeserializable<res_general> {
                                            // Gson reads the whole response body into res_general,
                                            // whose status and msg are used below.
                                            override fun deserialize(reader: Reader): res_general {
                                                return Gson().fromJson(
                                                    reader,
                                                    object : TypeToken<res_general>() {}.type
                                                )
                                            }
                                        }) { _, _, result ->
                                            when (result) {
                                                is Result.Failure -> {
                                                    // A message containing "Unable to resolve host" (a
                                                    // DNS lookup failure) is shown as a network problem;
                                                    // any other failure gets the generic server message.
                                                    val error = result.error
                                                    if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                                                        myToast("网络可能断开了")
                                                    } else {
                                                        myToast("服务器开小差了")
                                                    }
                                                }
                                                is Result.Success -> {
                                                    // Both status branches toast the server's msg, so
                                                    // the user sees the same kind of feedback whatever
                                                    // the status.
                                                    val data = result.get()
                                                    if (data.status == 200) {
                                                        myToast(data.msg)
                                                    } else {
                                                        myToast(data.msg)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Created and shown after the submit listener is set; the listener
                                // reaches this instance through the alertDialog variable captured
                                // above.
                                alertDialog = AlertDialog.Builder(
                                    context!!
                                ).setView(view).create()
                                alertDialog?.show()
                            }
                        }
                    })
            }
        }
    }

    /**
     * Clears the back/forward list and, because of the true argument, the disk cache as well as
     * the memory cache.
     */
    fun clearH() {
        (requireView().findViewById(R.id.mWebView) as WebView).clearHistory()
        requireView().findViewById<WebView>(R.id.mWebView).clearCache(true)
    }

    /**
     * Without the JvmName, the property's generated setter and the explicit setUrl(String) below
     * would have the same JVM signature and would not compile.
     */
    @set:JvmName("urlValue")
    var url = ""

    /**
     * Must be called before initWebView to decide which page loads; initWebView then writes the
     * loaded URL back here.
     */
    fun setUrl(url: String) {
        this.url = url
    }
    /**
     * When false, onPageFinished leaves the back and forward buttons hidden, as onProgressChanged
     * left them.
     */
    var isBack = true
    /**
     * Compared with the request host by exact string equality, so a different subdomain of a
     * listed host is not blocked.
     */
    var blackList: ArrayList<String> = arrayListOf(
        "pagead2.googlesyndication.com",
        "partner.googleadservices.com",
        "adservice.google.com",
        "tpc.googlesyndication.com",
        "www.googletagservices.com"
    )

    /**
     * Configures the WebView, its clients and its navigation buttons, then loads the page; it uses
     * requireView(), so the view must already exist.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        // canScrollVertically(-1) is true when content lies above the viewport. The context check
        // skips callbacks that arrive after the fragment has detached.
        requireView().findViewById<WebView>(R.id.mWebView)
            .setOnScrollChangeListener { _, _, _, _, _ ->
                if (context != null) {
                    if ((requireView().findViewById(R.id.mWebView) as WebView).canScrollVertically(-1)) {
                        listenter?.onclick(1)
                    } else {
                        listenter?.onclick(0)
                    }
                }
            }
        // Wide viewport plus overview mode fit the page width to the screen. File access is on,
        // but file URLs may not read other files or cross origins.
        with(requireView().findViewById<WebView>(R.id.mWebView).settings) {
            @Suppress("DEPRECATION")
            javaScriptEnabled = true // 设置可以和JavaScript交互
            javaScriptCanOpenWindowsAutomatically = true // 允许js弹出窗口
            cacheMode = WebSettings.LOAD_DEFAULT
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true // 开启 DOM storage
            useWideViewPort = true
            loadWithOverviewMode = true // 缩放至屏幕的大小
            @Suppress("DEPRECATION")
            setGeolocationEnabled(true)   // 允许定位
            builtInZoomControls = false
            allowFileAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            setRenderPriority(WebSettings.RenderPriority.HIGH)
        }

        requireView().findViewById<WebView>(R.id.mWebView).isHorizontalScrollBarEnabled = false
        @Suppress("DEPRECATION")
        requireView().findViewById<WebView>(R.id.mWebView).setVerticalScrollbarOverlay(true)
        requireView().findViewById<WebView>(R.id.mWebView).scrollBarStyle =
            View.SCROLLBARS_OUTSIDE_OVERLAY
        // Together with the zero background alpha below, this lets the fragment's transparent
        // background set in initData show through.
        requireView().findViewById<WebView>(R.id.mWebView).setBackgroundColor(Color.TRANSPARENT)

        @Suppress("DEPRECATION")
        requireView().findViewById<WebView>(R.id.mWebView).background.alpha = 0


        // Lets HTTPS pages load HTTP resources instead of having them blocked.
        requireView().findViewById<WebView>(R.id.mWebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        requireView().findViewById<WebView>(R.id.mWebView).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.mWebView).settings.blockNetworkImage = false
        requireView().findViewById<WebView>(R.id.mWebView).setWebChromeClient(object : WebChromeClient() {
            // Each progress step updates the bar and hides both navigation buttons; onPageFinished
            // decides which one to show again.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (requireView().findViewById<ProgressBar>(R.id.progressBarC) != null) {
                    requireView().findViewById<ProgressBar>(R.id.progressBarC).progress = newProgress
                    requireView().findViewById<ImageView>(R.id.preview).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.last).visibility = View.GONE
                }
                // Injected on every progress update, so it also reaches elements added during
                // loading. It sets window.isLunfouApp and then runs jsStr, which is empty unless a
                // host rule set it.
                if (!util.isEmpty(requireView().findViewById<WebView>(R.id.mWebView))) {
                    requireView().findViewById<WebView>(R.id.mWebView).evaluateJavascript(
                        "window.isLunfouApp=true;$jsStr",
                        null
                    )
                }
                super.onProgressChanged(view, newProgress)
            }

            // Ignores fileChooserParams and always offers an image picker; request code 30 links
            // this request to onActivityResult.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                mUploadCallbackAboveL = filePathCallback;
                val i = Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.type = "image/*";
                startActivityForResult(Intent.createChooser(i, "File Browser"), 30);
                return true;
            }

        })
        // Every navigation and subresource request passes through this client for host blocking
        // and link routing.
        requireView().findViewById<WebView>(R.id.mWebView).webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // A blocked host gets an empty text/plain response with no data stream, so nothing
                // is fetched from the network. A null request gives a null host, which never
                // matches.
                if (blackList.contains(request?.url?.host)) {
                    return WebResourceResponse("text/plain", "utf-8", null);
                }
                return super.shouldInterceptRequest(view, request)
            }

            // String overload, called by older WebView versions. The WebResourceRequest overload
            // below repeats the same rules, so a change to one must also be made in the other.
            override fun shouldOverrideUrlLoading(view: WebView?, url1: String?): Boolean {
                if (url1 != null) {
                    // scheme: links go to the system as an ACTION_VIEW intent and are not loaded
                    // in the WebView.
                    if (url1.startsWith("scheme:")) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url1)
                            )
                        )
                        return true
                    }
                    // goAns and goCreate return the full URL to the calling activity as RESULT_OK
                    // data and then close it.
                    if (url1.contains("bridgejs:")) {
                        if (url1.contains("bridgejs:goAns") || url1.contains("bridgejs:goCreate")) {
                            val intent = Intent()
                            intent.putExtra("url", url1)
                            activity?.setResult(Activity.RESULT_OK, intent)
                            activity?.finish()
                            return true
                        } else if (url1.contains("bridgejs:goMember//")) {
                            // The regex removes everything up to and including the marker, and the
                            // rest must be an integer. For example, "bridgejs:goMember//42" gives
                            // "42" and then 42; a non-numeric tail makes toInt throw
                            // NumberFormatException.
                            val regex1 = """.*bridgejs:goMember//""".toRegex()
                            val result1 = regex1.replace(url1, "")

                            val intent = Intent(context, MemberCenterActivity::class.java)
                            intent.putExtra(
                                "memberId", result1.toInt()
                            )
                            context?.startActivity(intent)
                            return true
                        } else if (url1.contains("bridgejs:goSubject//")) {
                            val regex1 = """.*bridgejs:goSubject//""".toRegex()
                            val result1 = regex1.replace(url1, "")
                            val intent = Intent(context, SubjectDetailActivity::class.java)
                            intent.putExtra(
                                "subjectId", result1.toInt()
                            )
                            context?.startActivity(intent)
                            return true
                        } else if (url1.contains("bridgejs:goArticle//")) {
                            val regex1 = """.*bridgejs:goArticle//""".toRegex()
                            val result1 = regex1.replace(url1, "")
                            val intent = Intent(context, ArticleInfoActivity::class.java)
                            intent.putExtra(
                                "articleId", result1.toInt()
                            )
                            context?.startActivity(intent)
                            return true
                        } else if (url1.contains("bridgejs:goWork//")) {
                            val regex1 = """.*bridgejs:goWork//""".toRegex()
                            val result1 = regex1.replace(url1, "")
                            // Opens a new WebActivity with type "作品" and the parsed id under
                            // "articleId".
                            val intent = Intent(context, WebActivity::class.java)
                            intent.putExtra("type", "作品")
                            intent.putExtra(
                                "articleId", result1.toInt()
                            )
                            context?.startActivity(intent)
                            return true
                        }
                    }
                    // A host match stores a script that hides page elements by class or tag name.
                    // jsStr is never reset, so the last stored script also runs on later pages of
                    // other hosts.
                    if (url1.contains("www.zdic.net")) {
                        jsStr =
                            "if(document.getElementsByClassName('zmain')[0]){document.getElementsByClassName('zmain')[0].style.display = 'none'};for(let indexx in document.getElementsByClassName('adsbygoogle')){if(document.getElementsByClassName('adsbygoogle')[indexx]&&document.getElementsByClassName('adsbygoogle')[indexx].style){document.getElementsByClassName('adsbygoogle')[indexx].style.display = 'none'}};for(let index in document.getElementsByClassName('google-auto-placed')){if(document.getElementsByClassName('google-auto-placed')[index]&&document.getElementsByClassName('google-auto-placed')[index].style){document.getElementsByClassName('google-auto-placed')[index].style.display = 'none'}};if(document.getElementsByTagName('footer')[0]){document.getElementsByTagName('footer')[0].style.display='none'}"
                    } else if (url1.contains("lvlin.baidu.com")) {
                        jsStr =
                            "document.getElementsByClassName('bottombar')[0].style.display = 'none';document.getElementsByClassName('other-question')[0].style.display = 'none';"
                    }
                }
                // Unmatched URLs, including unknown bridgejs: forms, return the default false and
                // load normally in the WebView.
                return super.shouldOverrideUrlLoading(view, url1)
            }

            // Same rules as the String overload, applied to request.url; a null request falls
            // straight through to the default.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url1 = request?.url?.toString()
                if (url1 != null) {
                    if (url1.startsWith("scheme:")) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url1)
                            )
                        )
                        return true
                    }
                    if (url1.contains("bridgejs:")) {
                        if (url1.contains("bridgejs:goAns") || url1.contains("bridgejs:goCreate")) {
                            val intent = Intent()
                            intent.putExtra("url", url1)
                            activity?.setResult(Activity.RESULT_OK, intent)
                            activity?.finish()
                            return true
                        } else if (url1.contains("bridgejs:goMember//")) {
                            val regex1 = """.*bridgejs:goMember//""".toRegex()
                            val result1 = regex1.replace(url1, "")

                            val intent = Intent(context, MemberCenterActivity::class.java)
                            intent.putExtra(
                                "memberId", result1.toInt()
                            )
                            context?.startActivity(intent)
                            return true
                        } else if (url1.contains("bridgejs:goSubject//")) {
                            val regex1 = """.*bridgejs:goSubject//""".toRegex()
                            val result1 = regex1.replace(url1, "")
                            val intent = Intent(context, SubjectDetailActivity::class.java)
                            intent.putExtra(
                                "subjectId", result1.toInt()
                            )
                            context?.startActivity(intent)
                            return true
                        } else if (url1.contains("bridgejs:goArticle//")) {
                            val regex1 = """.*bridgejs:goArticle//""".toRegex()
                            val result1 = regex1.replace(url1, "")
                            val intent = Intent(context, ArticleInfoActivity::class.java)
                            intent.putExtra(
                                "articleId", result1.toInt()
                            )
                            context?.startActivity(intent)
                            return true
                        } else if (url1.contains("bridgejs:goWork//")) {
                            val regex1 = """.*bridgejs:goWork//""".toRegex()
                            val result1 = regex1.replace(url1, "")
                            val intent = Intent(context, WebActivity::class.java)
                            intent.putExtra("type", "作品")
                            intent.putExtra(
                                "articleId", result1.toInt()
                            )
                            context?.startActivity(intent)
                            return true
                        }
                    }
                    if (url1.contains("www.zdic.net")) {
                        jsStr =
                            "if(document.getElementsByClassName('zmain')[0]){document.getElementsByClassName('zmain')[0].style.display = 'none'};for(let indexx in document.getElementsByClassName('adsbygoogle')){if(document.getElementsByClassName('adsbygoogle')[indexx]&&document.getElementsByClassName('adsbygoogle')[indexx].style){document.getElementsByClassName('adsbygoogle')[indexx].style.display = 'none'}};for(let index in document.getElementsByClassName('google-auto-placed')){if(document.getElementsByClassName('google-auto-placed')[index]&&document.getElementsByClassName('google-auto-placed')[index].style){document.getElementsByClassName('google-auto-placed')[index].style.display = 'none'}};if(document.getElementsByTagName('footer')[0]){document.getElementsByTagName('footer')[0].style.display='none'}"
                    } else if (url1.contains("lvlin.baidu.com")) {
                        jsStr =
                            "document.getElementsByClassName('bottombar')[0].style.display = 'none';document.getElementsByClassName('other-question')[0].style.display = 'none';"
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            // Hides the progress bar and updates the navigation buttons. The forward check runs
            // last, so when both directions are possible only the forward button is shown.
            override fun onPageFinished(view: WebView, url: String) {
                if (context != null) {
                    if (requireView().findViewById<ProgressBar>(R.id.progressBarC) != null) {
                        requireView().findViewById<ProgressBar>(R.id.progressBarC).visibility = View.GONE
                    }
                    if (isBack) {
                        if (view.canGoBack()) {
                            requireView().findViewById<ImageView>(R.id.preview).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.last).visibility = View.GONE
                        }
                        if (view.canGoForward()) {
                            requireView().findViewById<ImageView>(R.id.preview).visibility = View.GONE
                            requireView().findViewById<ImageView>(R.id.last).visibility = View.VISIBLE
                        }
                    }
                    // Injects the flag and jsStr again once loading ends, covering pages that
                    // finish before the progress-time injection takes effect.
                    if (!util.isEmpty(requireView().findViewById<WebView>(R.id.mWebView))) {
                        requireView().findViewById<WebView>(R.id.mWebView).evaluateJavascript(
                            "window.isLunfouApp=true;$jsStr",
                            null
                        )
                    }
                }
                super.onPageFinished(view, url)
            }

            // The bar is shown again for every new page, because onPageFinished hides it.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (requireView().findViewById<ProgressBar>(R.id.progressBarC) != null) {
                    requireView().findViewById<ProgressBar>(R.id.progressBarC).setVisibility(View.VISIBLE)
                }
                super.onPageStarted(view, url, favicon)
            }

            // Shows a toast for any error reported through this overload and then passes it on to
            // the default handling.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                myToast("加载失败")
                super.onReceivedError(view, errorCode, description, failingUrl)
            }
        }
        // "preview" steps back and "last" steps forward in the WebView history; which of the two
        // is visible is set in onPageFinished.
        requireView().findViewById<ImageView>(R.id.preview).setOnClickListener {
            requireView().findViewById<WebView>(R.id.mWebView).goBack()
        }
        requireView().findViewById<ImageView>(R.id.last).setOnClickListener {
            requireView().findViewById<WebView>(R.id.mWebView).goForward()
        }
        // A URL set through setUrl wins over the intent extra. Whichever is loaded is written back
        // to url, so shares use the first URL even after the user navigates.
        val url1 = if (url != "") url else (activity?.intent?.getStringExtra("url"))
        if (url1 != null && url1 != "") {
            url = url1
            // Logged at error level under the "webrequest" tag.
            Log.e("webrequest", url1)

            // Loads only when a non-empty URL was found; otherwise the WebView stays blank.
            requireView().findViewById<WebView>(R.id.mWebView).loadUrl(url1)
        }
    }


    /**
     * Copies the WebView at its current scroll position, minus its bottom padding, out of the
     * drawing cache. It also saves that copy to a file, and a failed save only shows a toast.
     */
    open fun getViewBitmapWithoutBottom(v: WebView?): Bitmap? {
        if (null == v) {
            return null
        }
        v.setDrawingCacheEnabled(true)
        v.buildDrawingCache()

        // Forces a measure and layout at the current size so the drawing cache and measuredHeight
        // are valid before the copy.
        v.measure(
            View.MeasureSpec.makeMeasureSpec(
                v.width,
                View.MeasureSpec.EXACTLY
            ), View.MeasureSpec.makeMeasureSpec(v.height, View.MeasureSpec.EXACTLY)
        )
        v.layout(
            v.x.toInt(), v.y.toInt(), v.x.toInt() + v.measuredWidth,
            v.y.toInt() + v.measuredHeight
        )
        // With measuredHeight 1800 and paddingBottom 48, the copy keeps the top 1752 rows.
        val bitmap = Bitmap.createBitmap(
            v.drawingCache, 0, 0, v.measuredWidth,
            v.measuredHeight - v.paddingBottom
        )
        v.isDrawingCacheEnabled = false
        v.destroyDrawingCache()
        // The file name gets util.Random(5) added; the bitmap is returned whether or not the save
        // succeeds.
        if (util.saveBitmapFile(
                "screenCut${util.Random(5)}.png",
                bitmap,
                context!!
            ) == null
        ) {
            myToast("保存图片失败")
        }
        return bitmap
    }

    /**
     * Same capture as getViewBitmapWithoutBottom but keeps the full measured height;
     * getWebViewBitmap uses it only for the last, partial scroll step.
     */
    open fun getViewBitmap(v: WebView?): Bitmap? {
        if (null == v) {
            return null
        }


        v.setDrawingCacheEnabled(true)
        v.buildDrawingCache()

        v.measure(
            View.MeasureSpec.makeMeasureSpec(
                v.width,
                View.MeasureSpec.EXACTLY
            ), View.MeasureSpec.makeMeasureSpec(v.height, View.MeasureSpec.EXACTLY)
        )
        v.layout(
            v.x.toInt(), v.y.toInt(), v.x.toInt() + v.measuredWidth,
            v.y.toInt() + v.measuredHeight
        )
        val bitmap = Bitmap.createBitmap(
            v.getDrawingCache(), 0, 0,
            v.measuredWidth, v.measuredHeight
        )
        v.isDrawingCacheEnabled = false
        v.destroyDrawingCache()
        if (util.saveBitmapFile(
                "screenCut${util.Random(3)}.png",
                bitmap,
                context!!
            ) == null
        ) {
            myToast("保存图片失败")
        }
        return bitmap
    }

    /**
     * Builds one bitmap of the whole page by scrolling one screen at a time and stacking each
     * capture at its scroll offset. The result is null when the view is null or any merge gets a
     * null bitmap.
     */
    open fun getWebViewBitmap(
        context: Context,
        view: WebView?
    ): Bitmap? {
        if (view == null) {
            return null
        }
        // Starts from the top so the first capture is the beginning of the page; the scroll bar is
        // hidden so it does not show up in the captures.
        view.scrollTo(0, 0)
        view.buildDrawingCache(true)
        view.isDrawingCacheEnabled = true
        view.isVerticalScrollBarEnabled = false

        var bm = getViewBitmapWithoutBottom(view)

        // Height of the stitched image so far, starting with one screen.
        var newImageH = view.height
        // Full content height in pixels. For example, contentHeight 1250 at scale 2.0 gives 2500.
        val all = (view.contentHeight * view.scale).toInt()
        if (all > newImageH) { // 超出一屏幕
            val newImageW = ScreenUtil.getScreenWidthPx(requireContext())
            // Step per pass: the view height minus its top and bottom padding.
            val scrollHeight = newImageH - view.paddingTop - view.paddingBottom
            // With height 1000, no padding and all 2500: pass one scrolls 1000 and the height
            // becomes 2000; pass two has rest 500, scrolls 500 to scrollY 1500, the height becomes
            // 2500 and the loop stops.
            while (true) {
                val rest = all - newImageH
                val bm2: Bitmap?
                // 滚动一屏，并获取图像
                if (rest <= scrollHeight) {
                    view.scrollBy(0, rest)
                    newImageH += rest
                    bm2 = getViewBitmap(view)
                } else {
                    view.scrollBy(0, scrollHeight)
                    newImageH += scrollHeight
                    bm2 = getViewBitmapWithoutBottom(view)
                }
                // The new screen is drawn as background at the current scrollY, then the image
                // built so far is drawn over it at 0,0, so where they overlap the earlier pixels
                // win. Each pass allocates a new full-height bitmap.
                bm = mergeBitmap(
                    newImageH, newImageW, bm2, 0f, view.getScrollY().toFloat(), bm,
                    0f, 0f
                )
                // Ends once the stitched height reaches the content height; the last step only
                // scrolls the remainder, so the loop always reaches this point.
                if (newImageH >= all) {
                    break
                }
            }
        }
        // Returns to the top and restores the scroll bar and drawing-cache state changed at the
        // start.
        view.scrollTo(0, 0)
        view.isVerticalScrollBarEnabled = true
        view.isDrawingCacheEnabled = false
        view.destroyDrawingCache()

        return bm
    }

    /**
     * 将两个图片合成一张，相重合的部分，调用后面的重合
     *
     * @param newImageH
     * 合并后的图片高
     * @param newImageW
     * 合并后的图片宽
     * @param background
     * @param backX
     * 宽的偏移量
     * @param backY
     * 高的偏移量
     * @param foreground
     * @param foreX
     * 宽的偏移量
     * @param foreY
     * 高的偏移量
     * @return 合并后的图片
     */
    open fun mergeBitmap(
        newImageH: Int, newImageW: Int,
        background: Bitmap?, backX: Float, backY: Float,
        foreground: Bitmap?, foreX: Float, foreY: Float
    ): Bitmap? {
        // Either input being null gives null; in getWebViewBitmap that null carries on into the
        // next merge and finally to the caller.
        if (background == null || foreground == null) {
            return null
        }
        // RGB_565 drops alpha and uses 2 bytes per pixel, so a 1080×2500 result takes about 5.4
        // MB.
        val bitmap = Bitmap.createBitmap(newImageW, newImageH, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        // Drawn first, so the foreground drawn next covers it wherever the two overlap.
        canvas.drawBitmap(background, backX, backY, null)
        canvas.drawBitmap(foreground, foreX, foreY, null)
        canvas.save()
        canvas.restore()
        // Every merge also saves its result to a file named with util.Random(10); a failed save
        // only shows a toast.
        if (util.saveBitmapFile(
                "screenCut${util.Random(10)}.png",
                bitmap,
                context!!
            ) == null
        ) {
            myToast("保存图片失败")
        }
        return bitmap
    }

    /**
     * Writes a bitmap to the given file and asks the media scanner to index it. It returns false
     * for a null bitmap, a file that cannot be deleted, or any exception while writing.
     */
    open fun save(
        context: Context, bitmap: Bitmap?, file: File,
        quality: Int
    ): Boolean {
        var quality = quality
        if (null == bitmap) return false

        val fileName = file.absolutePath
        // The extension is the text after the last dot; a name without a dot yields the whole
        // name, which then falls through to PNG.
        val ext = fileName.substring(fileName.lastIndexOf(".") + 1)
        val formatStr = ext.toLowerCase()
        var format: Bitmap.CompressFormat? = null
        // "photo.JPG" is lowercased to "jpg" and saved as JPEG at the given quality; any other
        // extension is saved as PNG with quality fixed at 100.
        if ("jpg" == formatStr || "jpeg" == formatStr) {
            format = Bitmap.CompressFormat.JPEG
        } else {
            format = Bitmap.CompressFormat.PNG
            quality = 100
        }

        // An existing file is deleted first, so the write always produces a new file.
        if (file.exists()) {
            if (!file.delete()) //文件存在并且删除失败返回false
                return  false
        }

        try {
            val outputStream = FileOutputStream(file)
            bitmap.compress(format, quality, outputStream)
            outputStream.flush()
            outputStream.close()

            //通知媒体更新
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
            // The media-scan broadcast makes the new file visible to gallery apps.
            context.sendBroadcast(intent)
        } catch (e: java.lang.Exception) {
            return false
        }
        return true
    }
    //</editor-fold>

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 30, sent by onShowFileChooser, is handled; any other code is ignored.
        when (requestCode) {
            30 -> {
                // Without a pending WebView callback there is nothing to answer, so the result is
                // dropped.
                if (mUploadCallbackAboveL == null) return
                if (data != null && resultCode == Activity.RESULT_OK) data.data
                mUploadCallbackAboveL?.let {
                    onActivityResultAboveL(requestCode, resultCode, data)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Answers the pending chooser callback exactly once and then clears it. The result holds at
     * most one Uri, parsed from dataString; a cancel or empty data sends null, which the WebView
     * treats as no file chosen.
     */
    fun onActivityResultAboveL(requestCode: Int, resultCode: Int, data: Intent?) {
        var results: Array<Uri>? = null
        if (requestCode == 30 && mUploadCallbackAboveL != null) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val dataString = data.dataString
                val clipData = data.clipData
                if (clipData != null) {
                    for (i in 0 until clipData.itemCount) {
                        clipData.getItemAt(i).uri
                    }
                }
                if (dataString != null) results = arrayOf(Uri.parse(dataString))

            }
            // Sent even when results is null, so the page's file input does not stay waiting.
            mUploadCallbackAboveL?.onReceiveValue(results)
            mUploadCallbackAboveL = null
        }
    }

    /**
     * Upload failure and completion produce no feedback here; onSuccess shows the server's msg.
     */
    override fun onFail(msg: String) {
    }

    override fun onFinnally() {
    }

    override fun onSuccess(item: returnData) {
        myToast(item.msg)
    }
    /**
     * Script run after window.isLunfouApp=true on every progress and page-finished event; empty
     * until a host rule in shouldOverrideUrlLoading sets it.
     */
    var jsStr: String = ""
}
