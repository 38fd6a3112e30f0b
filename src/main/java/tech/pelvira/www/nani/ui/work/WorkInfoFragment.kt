/*
 * Shows one article in a web view and adds an owner menu, a share sheet and a public/private
 * switch around it. initData reads the article id and page url from the activity intent. When the
 * id is non-zero, it fetches the article with Fuel and Gson, stores the first record in
 * articleData, wires the title-bar buttons and only then calls initWebView. When the id is zero,
 * it loads the page at once. showMenu and showShare each inflate a bottom sheet once, cache it in
 * a field and read articleData and url, so they are reachable only after the fetch has filled
 * articleData.
 */
package tech.pelvira.www.nani.ui.work

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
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
import com.kyleduo.switchbutton.SwitchButton
import com.tencent.tauth.Tencent

import java.io.Reader

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_article
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.adapters.SelectItemAdapter
import tech.pelvira.www.nani.SubDetailPopAdapter
import tech.pelvira.www.nani.ui.fragments.WebViewFragment
import tech.pelvira.www.nani.zhuanfa.ZhuanfaActivity
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

/**
 * Adds article-specific title-bar controls on top of WebViewFragment, using the url,
 * bottomSheetLayout, bottomSheetView1, myToast and initWebView members it inherits.
 */
class WorkInfoFragment : WebViewFragment() {
    /**
     * Cached view for the owner menu, built on the first showMenu call and reused after that.
     */
    var bottomSheetView: View? = null
    var bottomSheetView6: View? = null
    /**
     * Assigned only in the success branch of initData, and the buttons that read it are wired only
     * after that assignment.
     */
    lateinit var articleData: Article
    /**
     * Stays 0 when the intent has no "articleId" extra; 0 makes initData skip the fetch.
     */
    var articleId = 0
    /**
     * Opens a bottom sheet of actions: copy link for everyone, plus edit and delete when the
     * signed-in user owns the article.
     */
    fun showMenu() {
        var texts = ArrayList<String>()
        // The extra member_id != 0 test keeps an article with member_id 0 from matching a user
        // whose id is also 0.
        if (articleData.member_id == AppApplication.userinfo.id && articleData.member_id != 0) {
            texts = arrayListOf<String>("复制链接", "编辑", "删除")
        } else {
            texts = arrayListOf<String>("复制链接")
        }
        // texts reaches the adapter only when the sheet is first built, so later calls show the
        // list chosen on that first call.
        if (bottomSheetView == null) {
            bottomSheetView =
                LayoutInflater.from(context)
                    .inflate(
                        R.layout.sub_detail_pop,
                        activity?.window?.decorView as ViewGroup,
                        false
                    )
            val recyclerView = bottomSheetView!!.findViewById<RecyclerView>(R.id.list)
            recyclerView.layoutManager =
                LinearLayoutManager(context)
            recyclerView.adapter =
                SubDetailPopAdapter(
                    context,
                    null,
                    texts,
                    object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            // The sheet is dismissed before any action runs, so a confirmation
                            // dialog or a new activity is not shown underneath it.
                            bottomSheetLayout?.dismissSheet()
                            when (text) {
                                "删除" -> {
                                    // The dialog needs a non-null context, so a detached fragment
                                    // silently skips the delete.
                                    if (context != null) {
                                        AlertDialog.Builder(context!!)
                                            .setMessage("确认删除该文？")
                                            .setNegativeButton(
                                                "取消"
                                            ) { dialog, which -> dialog.dismiss() }
                                            .setPositiveButton(
                                                "确定"
                                            ) { dialog, which ->
                                                val gson = Gson()
                                                // Sends DELETE to UrlList.ARTICLE/<articleId>; for
                                                // id 42 the path ends in "/42".
                                                Fuel.delete(UrlList.ARTICLE + "/" + articleId)
                                                    .response(object :
                                                        ResponseDeserializable<res_general> {
                                                        // Gson parses the response body into res_general
                                                        // through a TypeToken, which carries the generic
                                                        // type to the parser.
                                                        override fun deserialize(reader: Reader): res_general? {
                                                            return gson.fromJson(
                                                                reader,
                                                                object :
                                                                    TypeToken<res_general?>() {}.type
                                                            )
                                                        }
                                                    }) { req, res, result ->
                                                        when (result) {
                                                            is Result.Success -> {
                                                                val r = result.value
                                                                // Only a body status of 200 counts as success; the
                                                                // tip says the delete worked and the hosting
                                                                // activity closes, because the article no longer
                                                                // exists.
                                                                if (r.status == 200) {
                                                                    util.showTip("删除成功")
                                                                    activity?.finish()
                                                                } else {
                                                                    // Any other status shows the server's own msg text.
                                                                    myToast(r.msg)
                                                                }
                                                            }
                                                            is Result.Failure -> {
                                                                val ex = result.error
                                                                // A failure whose message mentions "Unable to
                                                                // resolve host" gets the "network may be
                                                                // disconnected" toast; every other failure gets a
                                                                // generic server-error toast.
                                                                if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                                                    myToast("网络可能断开了")
                                                                } else {
                                                                    myToast("服务器开小差了")
                                                                }
                                                            }
                                                        }

                                                    }
                                            }
                                            .show()
                                    }
                                }
                                "编辑" -> {
                                    // Edit opens WebActivity with type "笔记" on the h5 edit page,
                                    // and passes articleId, the user token and quanziId both as
                                    // extras and in the query string.
                                    startActivity(
                                        Intent(
                                            context,
                                            WebActivity::class.java
                                        )
                                            .putExtra("type", "笔记")
                                            .putExtra(
                                                "articleId",
                                                articleData.id
                                            )
                                            .putExtra(
                                                "quanziId",
                                                articleData.quanziId
                                            )
                                            .putExtra(
                                                "url",
                                                AppConfig.h5STATICDOMAIN +
                                                        "/work/edit?articleId=${articleData.id}&token=${AppApplication.userinfo.token}" +
                                                        "&quanziId=${articleData.quanziId}"
                                            )
                                    )
                                }
                                "复制链接" -> {
                                    // Copy link puts the current url field, as set in initData, on
                                    // the clipboard as plain text with an empty label.
                                    val cmb =
                                        context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    cmb.setPrimaryClip(
                                        ClipData.newPlainText(
                                            "",
                                            url
                                        )
                                    )
                                    util.showTip("复制成功")
                                }
                            }
                        }
                    })
        }
        // Shows the cached sheet each time, whether it was just built or reused.
        bottomSheetLayout?.showWithSheetView(bottomSheetView!!)

    }

    /**
     * Sets up the page: it clears the title, works out the url, and either fetches the article
     * before loading the web view or loads it at once.
     */
    override fun initData() {
        activity?.findViewById<MyTextView>(R.id.mtitle)?.setText("")
        // A missing extra or missing activity both give 0.
        articleId = activity?.intent?.getIntExtra("articleId", 0) ?: 0
        // A non-empty "url" extra wins; otherwise the url is built from the id, for example
        // articleId 42 gives h5STATICDOMAIN + "/work/42".
        if (util.isEmpty(activity?.intent?.getStringExtra("url"))) {
            url = AppConfig.h5STATICDOMAIN + "/work/" + articleId
        } else {
            url = activity?.intent?.getStringExtra("url") ?: ""
        }
        // The share icon is set here but stays hidden until the article fetch succeeds.
        activity?.findViewById<ImageView>(R.id.more1)?.setImageResource(R.drawable.share_img)
        if (articleId != 0) {
            val gson = Gson()
            // GET UrlList.ARTICLE/<articleId>; the response carries a list in data, and only its
            // first element is used.
            Fuel.get(UrlList.ARTICLE + "/" + articleId)
                .response(object : ResponseDeserializable<res_article> {
                    override fun deserialize(reader: Reader): res_article? {
                        return gson.fromJson(reader, object : TypeToken<res_article?>() {}.type)
                    }
                }) { req, res, result ->
                    when (result) {
                        is Result.Success -> {
                            val r = result.value
                            if (r.status == 200) {
                                if (r.data.size > 0) {
                                    // The response can arrive after the fragment has detached;
                                    // returning here leaves articleData unset and touches no
                                    // views.
                                    if (context == null) {
                                        return@response
                                    }
                                    articleData = r.data.get(0)
                                    // The menu button is wired only now, after articleData is
                                    // assigned, because showMenu reads it.
                                    activity?.findViewById<ImageView>(R.id.more)?.setOnClickListener {
                                        showMenu()
                                    }
                                    activity?.findViewById<ImageView>(R.id.more)?.visibility =
                                        View.VISIBLE
                                    activity?.findViewById<ImageView>(R.id.more1)?.visibility =
                                        View.VISIBLE
                                    // Pads the share icon by 8dp on every side; each dp2px call
                                    // uses the non-null context checked above.
                                    activity?.findViewById<ImageView>(R.id.more1)
                                        ?.setPadding(
                                            dp2px(8, context!!),
                                            dp2px(8, context!!),
                                            dp2px(8, context!!),
                                            dp2px(8, context!!)
                                        )
                                    activity?.findViewById<ImageView>(R.id.more1)
                                        ?.setOnClickListener {
                                            showShare()
                                        }
                                    // The author gets a switch in the title bar to toggle public visibility
                                    if (articleData.member_id == AppApplication.userinfo.id && articleData.member_id != 0) {
                                        // A horizontal LinearLayout, despite its name, holds the
                                        // "公开" label and the switch side by side.
                                        val constraintLayout = LinearLayout(context)
                                        val tv = TextView(context)
                                        tv.text = "公开"
                                        tv.textSize = 13f
                                        val switchButton = SwitchButton(context!!)
                                        val params = LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                        )
                                        params.marginStart = dp2px(5, context!!)
                                        switchButton.layoutParams = params
                                        // Status 0 is shown as checked, meaning public; any other
                                        // status value is shown as unchecked.
                                        switchButton.isChecked =
                                            if (articleData.status == 0) {
                                                true
                                            } else {
                                                false
                                            }
                                        switchButton.setTintColor(context!!.getColor(R.color.mainBlack))
                                        // Every user toggle sends one request; results that fail
                                        // roll the switch back with setCheckedNoEvent, so the
                                        // rollback does not fire this listener again.
                                        switchButton.setOnCheckedChangeListener { view, isChecked ->
                                            val gson = Gson()
                                            // Posts the opposite of the locally known status: with
                                            // status 0 it sends status 1, and with status 1 or any
                                            // other value it sends 0.
                                            Fuel.post(
                                                "/article/modify",
                                                listOf(
                                                    "articleId" to articleId,
                                                    "status" to if (articleData.status == 0) {
                                                        1
                                                    } else {
                                                        0
                                                    }

                                                )
                                            ).response(object :
                                                ResponseDeserializable<res_general> {
                                                override fun deserialize(reader: Reader): res_general? {
                                                    return gson.fromJson(
                                                        reader,
                                                        object : TypeToken<res_general?>() {}.type
                                                    )
                                                }
                                            }) { req, res, result ->
                                                result.success {
                                                    // The server's msg is shown whatever the status, so
                                                    // the user sees both success and rejection text.
                                                    myToast(it.msg)
                                                    // On 200 the local status flips to match the switch,
                                                    // so the next toggle sends the opposite value; for
                                                    // example 0 becomes 1 and the next post sends 0.
                                                    if (it.status == 200) {
                                                        if (context != null) {
                                                            if (articleData.status != 0) {
                                                                articleData.status = 0
                                                            } else {
                                                                articleData.status = 1
                                                            }
                                                        }
                                                    } else {
                                                        // A non-200 answer puts the switch back to its
                                                        // previous position, so the switch keeps matching
                                                        // the server state.
                                                        switchButton.setCheckedNoEvent(
                                                            !switchButton.isChecked)
                                                    }
                                                }
                                                result.failure {
                                                    // Network or parse failures also undo the toggle
                                                    // before showing a tip.
                                                    switchButton.setCheckedNoEvent(
                                                        !switchButton.isChecked)
                                                    if (it.localizedMessage?.contains("Unable to resolve host") == true
                                                    ) {
                                                        util.showTip("网络可能断开了", 1)
                                                    } else {
                                                        util.showTip(it.localizedMessage)
                                                    }
                                                }
                                            }
                                        }
                                        // The label is added before the switch, so it appears on
                                        // the left.
                                        constraintLayout.addView(tv)
                                        constraintLayout.addView(switchButton)
                                        // The container joins the title bar with id navii, and its
                                        // layout params are set after it is added.
                                        activity?.findViewById<ConstraintLayout>(R.id.navii)
                                            ?.addView(constraintLayout)
                                        val params1 = ConstraintLayout.LayoutParams(
                                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                                        )
                                        // PARENT_ID is the parent, so every constraint
                                        // refers to the title bar itself.
                                        params1.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                                        params1.topToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                        params1.bottomToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                        // Keeps the container 110dp in from the right edge of the
                                        // title bar.
                                        params1.marginEnd = dp2px(110, context!!)
                                        constraintLayout.layoutParams = params1
                                    }
                                    // The web view loads only after a successful fetch with data;
                                    // a non-200 status or a failure shows a message and leaves it
                                    // unloaded.
                                    super.initWebView()
                                } else {
                                    // A 200 response with an empty data list closes the activity.
                                    activity?.finish()
                                }
                            } else {
                                util.showTip(r.msg, 1)
                            }
                        }
                        is Result.Failure -> {
                            val ex = result.error
                            if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                myToast("网络可能断开了")
                            } else {
                                myToast("服务器开小差了")
                            }
                        }
                    }
                }
        } else {
            // With no article id there is nothing to fetch, so the page loads straight from the
            // url worked out above.
            super.initWebView()
        }
    }
    /**
     * Share sheet, built once into the inherited bottomSheetView1 and reused, with six targets
     * keyed by their display text.
     */
    override fun showShare() {
        //分享
        if (bottomSheetView1 == null) {
            bottomSheetView1 =
                LayoutInflater.from(context)
                    .inflate(
                        R.layout.sub_detail_pop,
                        activity?.window?.decorView as ViewGroup,
                        false
                    )
            val recyclerView = bottomSheetView1!!.findViewById<RecyclerView>(R.id.list)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = SelectItemAdapter(
                context,
                null,
                arrayListOf(
                    selectitem("转发给用户", 0),
                    selectitem("转发动态", 0),
                    selectitem("分享给微信好友", R.drawable.share_weixin),
                    selectitem("分享到朋友圈", R.drawable.share_friends),
                    selectitem("分享给qq好友", R.drawable.qq),
                    selectitem("分享到qq空间", R.drawable.qq_zone)
                ),
                object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        // Copies the fragment's url field at click time, so every target shares
                        // the page address set in initData.
                        val url =
                            url
                        when (text) {
                            "分享到朋友圈" -> {
                                // The first argument is true for the moments label and false for
                                // the friends label below; both send the app logo as the
                                // thumbnail.
                                WXShareManager(context).shareUrlToWX(
                                    true,
                                    url,
                                    BitmapFactory.decodeResource(resources, R.drawable.logo),
                                    articleData.title,
                                    "分享了来自论否App的内容"
                                )
                            }
                            "分享给微信好友" -> {
                                WXShareManager(context).shareUrlToWX(
                                    false,
                                    url,
                                    BitmapFactory.decodeResource(resources, R.drawable.logo),
                                    articleData.title,
                                    "分享了来自论否App的内容"
                                )
                            }
                            "转发动态" -> {
                                // Forwarding as a post opens WebActivity with the article id and
                                // transferType "article"; the request code 20 is used to tell its
                                // result apart from other results.
                                val intent = Intent(context, WebActivity::class.java).let {
                                    it.putExtra("type", "发布动态")
                                    it.putExtra("transferId", articleData.id)
                                    it.putExtra("transferType", "article")
                                    it.putExtra("type", "发布动态")
                                    it.putExtra("url", articleData.title)
                                    it
                                }
                                startActivityForResult(
                                    intent,
                                    20
                                )
                            }
                            "分享给qq好友" -> {
                                // The QQ friend share passes req_type as an int and a single image
                                // url string.
                                val params = Bundle()
                                params.putInt("req_type", 1)
                                params.putString("title", articleData.title)
                                params.putString("summary", "来自论否 app的分享")
                                params.putString("targetUrl", url)
                                params.putString(
                                    "imageUrl",
                                    "https://cdn.example/159187899110501_724@724"
                                )
                                params.putString("appName", "论否 app")
                                // A new Tencent instance is created on each tap, using the app id
                                // and the file provider authority.
                                val tencent =
                                    Tencent.createInstance(
                                        "YOUR_QQ_APP_ID",
                                        context,
                                        "tech.pelvira.www.nani.fileprovider"
                                    )
                                tencent.shareToQQ(activity, params, BaseUiListener())
                            }
                            "分享到qq空间" -> {
                                // The Qzone share uses the same keys as the QQ friend share, but
                                // req_type is a string and imageUrl is a list.
                                val params = Bundle()
                                params.putString("req_type", "1")
                                params.putString("title", articleData.title)
                                params.putString("summary", "来自论否 app的分享")
                                params.putString("targetUrl", url)
                                params.putStringArrayList(
                                    "imageUrl",
                                    arrayListOf(
                                        "https://cdn.example/159187899110501_724@724"
                                    )
                                )
                                params.putString("appName", "论否 app")
                                val tencent =
                                    Tencent.createInstance(
                                        "YOUR_QQ_APP_ID",
                                        context,
                                        "tech.pelvira.www.nani.fileprovider"
                                    )
                                tencent.shareToQzone(activity, params, BaseUiListener())
                            }
                            "转发给用户" -> {
                                // Forwarding to a user opens ZhuanfaActivity with the article
                                // title as text and the article id as toId.
                                val intent = Intent(context, ZhuanfaActivity::class.java)
                                intent.putExtra("type", "article")
                                intent.putExtra("text", articleData.title)
                                intent.putExtra("toId", articleId)
                                startActivity(intent)
                            }
                            "分享到微博" -> {
                                util.shareWb(activity!!, url, articleData.title)
                            }
                        }
                        // Runs after any branch, including labels that match none, so every tap
                        // closes the sheet.
                        bottomSheetLayout?.dismissSheet()
                    }
                })
        }
        // Shows the cached share sheet, whether it was just built or reused.
        bottomSheetLayout?.showWithSheetView(bottomSheetView1!!)

    }
}
