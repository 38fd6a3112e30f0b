/*
 * Shows an article in the inherited web view after loading its record by the id from the launching
 * intent. initData picks the page URL, fetches the article into articleData, and wires the two
 * navigation-bar icons to showMenu and showShare. For the author it also adds a public switch,
 * then calls initWebView; with no id it goes straight to initWebView. showShare and showMenu each
 * inflate their bottom sheet once, cache it in a field and reuse it later. Both read articleData,
 * and the icons that open them get click listeners only after a successful fetch, so neither can
 * run before the record exists.
 */
package tech.pelvira.www.nani.ui.fragments.article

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
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.kyleduo.switchbutton.SwitchButton
import com.tencent.tauth.Tencent

import org.jetbrains.anko.padding

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.article
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_article
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.adapters.SelectItemAdapter
import tech.pelvira.www.nani.SubDetailPopAdapter
import tech.pelvira.www.nani.ui.fragments.WebViewFragment
import tech.pelvira.www.nani.zhuanfa.ZhuanfaActivity
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView

class ArticleInfoFragment : WebViewFragment() {
    /**
     * Zero means no id came with the intent; initData then skips the fetch and loads the page
     * directly.
     */
    var articleId = 0
    /**
     * Assigned only in the fetch's success path from the first returned record; showShare,
     * showMenu and the switch handler all read it.
     */
    lateinit var articleData: article
    /**
     * Caches the menu sheet so showMenu inflates it and builds its adapter only on the first call.
     */
    var bottomSheetView: View? = null
    var bottomSheetView6: View? = null

    /**
     * The web view starts only after a fetch that returns status 200 with at least one record, or
     * at once when there is no id; on other results it is never started.
     */
    override fun initData() {
        activity?.let{
            val mtitle: MyTextView? = it.findViewById(R.id.mtitle)
            // Blanks the activity's title view, if it has one, before any article data is known.
            mtitle?.text = ""
        }
        // A missing extra and a missing activity both give 0.
        articleId = activity?.intent?.getIntExtra("articleId",0) ?: 0
        // An explicit "url" extra wins unless util.isEmpty reports it empty; otherwise the path is
        // built from the id, e.g. id 42 gives h5STATICDOMAIN + "/article/42".
        url = if (util.isEmpty(activity?.intent?.getStringExtra("url")) ){
            AppConfig.h5STATICDOMAIN+"/article/"+articleId
        }else{
            activity?.intent?.getStringExtra("url") ?: ""
        }
        val more_image: ImageView? = activity?.findViewById(R.id.more1)
        // Only the icon is set here; this view is made visible and given its click listener after
        // the article loads.
        more_image?.setImageResource(R.drawable.share_img)

        if(articleId!=0){
            // GETs UrlList.ARTICLE plus the id and parses the body into res_article with Gson.
            Fuel.get("${UrlList.ARTICLE}/$articleId").responseObject<res_article>{req, res, result ->
                val (value, _) = result
                when (result) {
                    is Result.Success -> {
                        value?.let {
                            // 200 in the body is the app-level success code; any other status only
                            // shows the body's msg and leaves the page unloaded.
                            if(it.status ==200){
                                // An empty data list means the article does not exist, so the
                                // activity is closed; otherwise only the first record is used.
                                if(it.data.size>0){
                                    // If the fragment is detached by the time the response
                                    // arrives, the whole setup, including initWebView, is skipped.
                                    context?.let{context->
                                        articleData = it.data[0]
                                        val more_image: ImageView? = activity?.findViewById(R.id.more)
                                        more_image?.setOnClickListener {
                                            showMenu()
                                        }
                                        more_image?.visibility = View.VISIBLE
                                        val more_image1 : ImageView? = activity?.findViewById(R.id.more1)
                                        more_image1?.visibility = View.VISIBLE
                                        // dp2px turns 8 into pixels for the current screen
                                        // density.
                                        more_image1?.padding = dp2px(8,context)
                                        more_image1?.setOnClickListener {
                                            this@ArticleInfoFragment.showShare()
                                        }
                                        // the author gets a "public" switch in the navigation bar
                                        if( articleData.member_id == AppApplication.userinfo.id){
                                            // The switch row is built in code: a text label
                                            // followed by the switch, placed in a horizontal
                                            // LinearLayout.
                                            val btnAdd = LinearLayout(context)
                                            val textView = TextView(context);
                                            textView.text = "公开"
                                            textView.textSize = 13.0f
                                            val switchbutton = SwitchButton(context);
                                            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                                            params.marginStart = dp2px(5,context)
                                            switchbutton.layoutParams = params
                                            // The switch starts checked when the article's status
                                            // is 0.
                                            switchbutton.isChecked = articleData.status==0
                                            switchbutton.setTintColor(context.getColor(R.color.mainBlack))
                                            // Each click posts the opposite of the current
                                            // articleData.status (0 sends 1, anything else sends
                                            // 0). On a non-200 reply or a failed request,
                                            // isChecked is inverted to undo the click's change; on
                                            // success the local status is flipped so the next
                                            // click sends the other value.
                                            switchbutton.setOnClickListener {
                                                // toggle the public status; the switch is reverted when the request fails
                                                Fuel.post("/article/modify",listOf(
                                                        "articleId" to articleId,
                                                        "status" to if(articleData.status==0){1}else{0}
                                                )).responseObject<res_general>{req,res,result12 ->
                                                    result12.success {
                                                        // get() is reached only inside success, so it
                                                        // returns the parsed body.
                                                        val resSolo = result12.get()
                                                        myToast(resSolo.msg)
                                                        // The server's msg is toasted before this check, so
                                                        // both outcomes show it.
                                                        if(resSolo.status!=200){
                                                            switchbutton.isChecked = !switchbutton.isChecked;
                                                            return@success
                                                        }else{
                                                           // The local status flips only while the fragment is
                                                           // still attached; otherwise the switch and
                                                           // articleData can disagree.
                                                           this@ArticleInfoFragment.context?.let {
                                                               if(articleData.status!=0){
                                                                   articleData.status = 0
                                                               }else{
                                                                   articleData.status = 1
                                                               }
                                                               return@success
                                                           }
                                                        }
                                                    }
                                                    result12.failure {
                                                        switchbutton.isChecked = !switchbutton.isChecked;
                                                        // A host-resolution error is shown as a lost
                                                        // network; any other error shows its own message.
                                                        if(it.localizedMessage?.contains("Unable to resolve host") == true){
                                                            TipView.instance?.show("网络可能断开了",1)
                                                        }else{
                                                            TipView.instance?.show(it.localizedMessage ?: it.toString())
                                                        }
                                                    }
                                                }
                                            }
                                            btnAdd.addView(textView)
                                            btnAdd.addView(switchbutton)
                                            // The row is added to the navii bar first, and its
                                            // ConstraintLayout params are set afterwards.
                                            activity?.findViewById<ConstraintLayout>(R.id.navii)?.addView(btnAdd)
                                            btnAdd.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                                                   // Keeps the row 110dp in from the bar's right edge.
                                                   marginEnd = dp2px(110,context)
                                                   rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                                                   topToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                                   bottomToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                            }
                                        }
                                        // Runs after the icons and switch are in place, so the
                                        // page loads with the header ready.
                                        super.initWebView()
                                    }
                                }else{
                                    // The application context is used so the toast stays valid
                                    // after the activity finishes.
                                    Toast.makeText(AppApplication.instance.applicationContext,"此笔记不存在",Toast.LENGTH_SHORT).show()
                                    activity?.finish()
                                }
                            }else{
                                TipView.instance?.show(it.msg,1)
                            }
                        }
                    }
                    is Result.Failure -> {
                        // Network errors whose message mentions host resolution are reported as a
                        // lost connection; all others are reported as a server problem.
                        if(result.error.localizedMessage?.contains("Unable to resolve host") == true){
                            myToast("网络可能断开了")
                        }else{
                            myToast("服务器开小差了")
                        }
                    }
                }
            }
        }else{
            // Without an id, articleData stays unset and the menu and share icons never get
            // listeners.
            super.initWebView()
        }

    }

    /**
     * bottomSheetView1 is built once with seven fixed options. Each tap is matched by its label
     * text and then closes the sheet, even when the label matches no branch.
     */
    override fun showShare(){
        if (bottomSheetView1 == null) {
            val inflater = LayoutInflater.from(context)
            // The decor view is passed only for layout params; inflate does not attach to it
            // because attachToRoot is false.
            val decor = activity?.window?.decorView as ViewGroup
            bottomSheetView1 = inflater?.inflate(R.layout.sub_detail_pop, decor, false)
            val listView = bottomSheetView1!!.findViewById<RecyclerView>(R.id.rv)
            listView.layoutManager = LinearLayoutManager(context)
            // The second selectitem argument is an icon resource; the two in-app options pass 0.
            listView.adapter = SelectItemAdapter(context,null, arrayListOf(
                selectitem("转发给用户", 0),
                selectitem("转发动态",0),
                selectitem("分享给微信好友", R.drawable.share_weixin),
                selectitem("分享到朋友圈",R.drawable.share_friends),
                selectitem("分享给qq好友",R.drawable.qq),
                selectitem("分享到qq空间",R.drawable.qq_zone),
                selectitem("分享到微博",R.drawable.share_weibo)
            ), object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    // url is read at tap time, so the shared link is whichever page URL initData
                    // chose.
                    val shareUrl = url
                    when(text){
                        "分享给qq好友"->{
                            val params = Bundle()
                            // QQ friend sharing sends req_type as an int, while the Qzone branch
                            // sends it as a string and passes its image as a string list.
                            params.putInt("req_type", 1)
                            params.putString("title", articleData.title)
                            params.putString("summary","来自论否app的分享")
                            params.putString("targetUrl", shareUrl);
                            params.putString("imageUrl","https://cdn.example/159187899110501_724@724")
                            params.putString("appName" ,"论否app")
                            // A fresh Tencent instance is created for every share, and
                            // BaseUiListener receives the SDK callbacks.
                            Tencent.createInstance("YOUR_QQ_APP_ID", context, "tech.pelvira.www.nani.fileprovider").shareToQQ(activity,params,BaseUiListener())
                        }
                        "分享到qq空间"->{
                            val params = Bundle().apply {
                                putString("req_type", 1.toString())
                                putString("title", articleData.title)
                                putString("summary", "来自论否app的分享")
                                putString("targetUrl", shareUrl)
                                putString("appName" ,"论否app")
                                putStringArrayList("imageUrl",arrayListOf("https://cdn.example/159187899110501_724@724"))
                            }
                            Tencent.createInstance("YOUR_QQ_APP_ID", context, "tech.pelvira.www.nani.fileprovider").shareToQzone(activity,params,BaseUiListener())
                        }
                        "分享给微信好友"->{
                            // false targets a single chat; the timeline branch passes true. The
                            // logo is decoded from resources on every tap to serve as the
                            // thumbnail.
                            WXShareManager.getInstance(context).shareUrlToWX(
                                false,
                                shareUrl,
                                BitmapFactory.decodeResource(resources, R.drawable.logo),
                                articleData.title,
                                "分享了来自论否App的内容"
                            )
                        }
                        "分享到朋友圈"->{
                            WXShareManager.getInstance(context).shareUrlToWX(true, shareUrl,
                                BitmapFactory.decodeResource(this@ArticleInfoFragment.resources,R.drawable.logo),articleData.title,"分享了来自论否App的内容")
                        }
                        "分享到微博"->{
                            // activity!! throws if the fragment is detached at tap time.
                            util.shareWb(activity!!,shareUrl,articleData.title)
                        }
                        "转发动态"->{
                            // Opens WebActivity to repost this article, passing its id and the
                            // type "article"; the result comes back under request code 20.
                            val intent = Intent(context, WebActivity::class.java)
                            intent.putExtra("type", "发布动态")
                            intent.putExtra("transferId", articleData.id)
                            intent.putExtra("transferType", "article")
                            intent.putExtra("type", "发布动态")
                            intent.putExtra("url", articleData.title)
                            startActivityForResult(intent, 20)
                        }
                        "转发给用户"->{
                            // Opens ZhuanfaActivity to send the article to a user, passing its
                            // title as the text and articleId as toId.
                            val intent = Intent(context, ZhuanfaActivity::class.java)
                            intent.putExtra("type","article")
                            intent.putExtra("text",articleData.title)
                            intent.putExtra("toId",articleId)
                            startActivity(intent)
                        }
                    }
                    bottomSheetLayout?.dismissSheet()
                }
            })
        }
        bottomSheetLayout?.showWithSheetView(bottomSheetView1)
    }

    /**
     * The author gets copy, edit and delete, and everyone else gets copy only. A member_id of 0
     * also gets copy only, e.g. when member_id and userinfo.id are both 0. The list is rebuilt on
     * every call, but the adapter is made only on the first call, so later calls reuse the first
     * list.
     */
    fun showMenu(){
        var list = ArrayList<String>()
        list =
                if(articleData.member_id == AppApplication.userinfo.id){
                    if( articleData.member_id == 0 ){
                        arrayListOf("复制链接")
                    }else {
                        arrayListOf("复制链接","编辑","删除")
                    }
                }else{
                    arrayListOf("复制链接")
                }
        if (bottomSheetView == null) {
            val inflater = LayoutInflater.from(context)
            val decor = activity?.window?.decorView as ViewGroup
            bottomSheetView = inflater?.inflate(R.layout.sub_detail_pop, decor, false)
            val listView = bottomSheetView!!.findViewById<RecyclerView>(R.id.rv)
            listView.layoutManager = LinearLayoutManager(context)
            listView.adapter = SubDetailPopAdapter(context,null, list,object :OnItemClickListener{
                override fun onclick(text: String, index: Int) {
                    // The sheet is dismissed before the chosen action runs, so a dialog or new
                    // activity opens over the plain page.
                    bottomSheetLayout?.dismissSheet()
                    when(text){
                        "复制链接"->{
                            // Copies the current page url as plain text with an empty label, then
                            // confirms with a tip.
                            val clipboard: ClipboardManager? = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // Creates a new text clip to put on the clipboard
                            val clip: ClipData = ClipData.newPlainText("", url)
                            // Set the clipboard's primary clip.
                            clipboard?.setPrimaryClip(clip)
                            TipView.instance?.show("复制成功")
                        }
                        "编辑"->{
                            // Opens the edit page in WebActivity, putting articleId, the user's
                            // token and memberId in the query string.
                            val intent = Intent(context, WebActivity::class.java)
                            intent.putExtra("type","笔记")
                            intent.putExtra("articleId",articleData.id)
                            intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/article/edit?articleId="+articleData.id+"&token=${ AppApplication.userinfo.token }&memberId=${ AppApplication.userinfo.id }")

                            startActivity(intent)
                        }
                        "删除"->{
                            context?.let {
                                // Only the positive button sends the DELETE request; the negative
                                // one just closes the dialog.
                                AlertDialog.Builder(it)
                                .setMessage("确认删除该文？")
                                        .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
                                        .setPositiveButton("确定") { dialog, which ->
                                            Fuel.delete("${UrlList.ARTICLE}/$articleId").responseObject<res_general>{ req, res, result ->
                                                val (value, _) = result
                                                // On body status 200 it toasts with the application
                                                // context and finishes the activity. Any other
                                                // status shows the server's msg, and network
                                                // failures use the same two messages as initData.
                                                when(result){
                                                    is Result.Success -> {
                                                        value?.let {
                                                            if( it.status == 200){
                                                                Toast.makeText(AppApplication.instance.applicationContext,"删除成功",Toast.LENGTH_SHORT).show()
                                                                activity?.let{
                                                                    it.finish()
                                                                }
                                                            }else{
                                                                myToast(it.msg)
                                                            }
                                                        }
                                                    }
                                                    is Result.Failure -> {
                                                        if(result.error.localizedMessage?.contains("Unable to resolve host") == true){
                                                            myToast("网络可能断开了")
                                                        }else{
                                                            myToast("服务器开小差了")
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                        .show()
                            }
                        }
                    }
                }
            })
        }
        // Shows the cached sheet, which is freshly built on the first call and reused after that.
        bottomSheetLayout?.showWithSheetView(bottomSheetView)
    }
}
