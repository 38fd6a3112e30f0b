/*
 * Hosts a web page for writing articles or works and, once a token is fetched, offers a button
 * that shows a link for continuing the edit on a computer. initData starts an asynchronous GET
 * whose parsed res_token either calls initVi with its token and hour or toasts its msg, then
 * installs the WebView client. Each button tap builds the link from the token and the activity's
 * intent extras, stores it in link and shows it in a dialog with a copy action. The WebView client
 * toggles a progress bar and finishes the activity on bridge markers.
 */
package tech.pelvira.www.nani.ui.fragments.article

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.net.res_token
import tech.pelvira.www.nani.ui.fragments.WebViewFragment
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class PublishArticleFragment : WebViewFragment() {
    /**
     * Set on each button tap; the copy listener reads this field, so it copies the link shown in
     * the same dialog.
     */
    var link = ""
    override fun initData() {
        super.initData()
        val gson = Gson()
        // Only status 200 leads to initVi; any other status shows data.msg instead, and the button
        // stays unchanged.
        Fuel.get("/articleLink").response(GsonResponseDeserializable(gson)) { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val data = result.value
                    when (data.status) {
                        200 -> {
                            initVi(data.token,data.hour)
                        }
                        else -> {
                            myToast(data.msg)
                        }
                    }
                }
                is Result.Failure -> {
                    val error = result.error
                    // A failure whose message mentions host resolution gets a fixed network
                    // message; other failures show their message, or the error's string form when
                    // the message is null.
                    if (error.localizedMessage?.contains("Unable to resolve host") == true){
                        myToast("网络可能断开了")
                    }else{
                        myToast(error.localizedMessage ?: error.toString())
                    }
                }
            }
        }
        requireView().findViewById<WebView>(R.id.mWebView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // These URLs are handed to whichever app handles them through ACTION_VIEW, and
                // returning true stops the WebView from loading them.
                if (url.startsWith("scheme:")){
                    val intent =  Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return true
                }
                // Either marker means the page has finished publishing: the activity returns
                // RESULT_OK to its caller and closes.
                if (url.contains("bridgejs:goArticle//")) {
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }
                if (url.contains("bridgejs:goWork//")) {
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }
                // Returning false lets the WebView load every other URL itself, including the
                // bridgejs markers above.
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                // The null check covers layouts without this bar; it is hidden here and shown
                // again in onPageStarted on the next load.
                if (requireView().findViewById<ProgressBar>(R.id.progressBarC) != null)
                    requireView().findViewById<ProgressBar>(R.id.progressBarC).visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, icon: Bitmap?) {
                if (requireView().findViewById<ProgressBar>(R.id.progressBarC) != null)
                    requireView().findViewById<ProgressBar>(R.id.progressBarC).visibility = View.VISIBLE
                super.onPageStarted(view, url, icon)
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                myToast("加载失败")
                super.onReceivedError(view, errorCode, description, failingUrl)
            }
        }

    }

    /**
     * token goes into every link and hour only into the tips text. The views changed here belong
     * to the hosting activity rather than this fragment's layout, and nothing happens without an
     * activity.
     */
    fun initVi(token:String,hour:Int){
        activity?.run {
            findViewById<ImageView>(R.id.more1)?.visibility = View.GONE
            findViewById<ImageView>(R.id.btnI)?.setImageResource(R.drawable.pc)
            findViewById<ImageView>(R.id.btnI)?.imageTintList= ColorStateList.valueOf(requireContext().getColor(R.color.black0))
            findViewById<MyTextView>(R.id.btnT)?.text="pc版"
            findViewById<LinearLayout>(R.id.btnM)?.setBackgroundResource(R.drawable.grey_corner_40dp)
            findViewById<MyTextView>(R.id.btnT)?.setTextColor(requireContext().getColor(R.color.black0))

            findViewById<LinearLayout>(R.id.btnM)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.btnM)?.setOnClickListener {
                // With attachToRoot false, decorView only supplies layout parameters; each tap
                // inflates a fresh view and opens a new dialog.
                val vi = LayoutInflater.from(context).inflate(
                    R.layout.pc_article,
                    window?.decorView as ViewGroup,
                    false
                )
                val copy = vi.findViewById<ImageView>(R.id.copy)
                val title = vi.findViewById<TextView>(R.id.title)
                vi.findViewById<TextView>(R.id.tips).text = "该链接有效期${hour}小时"
                // The quanziId and articleId extras, each defaulting to 0, choose one of four
                // links: without quanziId an /article/edit link with memberId plus either
                // subjectTitle and subjectId or articleId; with quanziId a /work/edit link, adding
                // articleId when set. For example quanziId 0 and articleId 5 give
                // /article/edit?token=T&memberId=<user id>&articleId=5. A null intent makes the
                // comparison false, so the else branch runs.
                if (intent?.getIntExtra("quanziId", 0) == 0) {
                    if (intent?.getIntExtra("articleId", 0) == 0) {
                        // A missing subjectTitle extra is concatenated as the text null.
                        link = AppConfig.h5STATICDOMAIN + "/article/edit?token=" + token+"&memberId="+AppApplication.userinfo.id+"&subjectTitle="+intent?.getStringExtra(
                            "subjectTitle"
                        )+"&subjectId="+intent?.getIntExtra(
                            "subjectId",
                            0
                        )
                    } else {
                        link =
                            AppConfig.h5STATICDOMAIN + "/article/edit?token=" + token + "&memberId="+AppApplication.userinfo.id + "&articleId=" + intent?.getIntExtra(
                                "articleId",
                                0
                            )
                    }
                } else {
                    if (intent?.getIntExtra("articleId", 0) == 0) {
                        link =
                            AppConfig.h5STATICDOMAIN + "/work/edit?token=" + token + "&quanziId=" + intent?.getIntExtra(
                                "quanziId",
                                0
                            )
                    } else {
                        link =
                            AppConfig.h5STATICDOMAIN + "/work/edit?token=" + token + "&quanziId=" + intent?.getIntExtra(
                                "quanziId",
                                0
                            ) + "&articleId=" + intent?.getIntExtra(
                                "articleId",
                                0
                            )
                    }
                }
                title.text = link

                copy.setOnClickListener {
                    val cm: ClipboardManager =
                        context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 将文本内容放到系统剪贴板里。
                    val mClipData = ClipData.newPlainText("", link)
                    cm.setPrimaryClip(mClipData)
                    util.showTip("复制成功，请在电脑浏览器打开")
                }

                AlertDialog.Builder(this)
                    .setView(vi)
                    .show()
            }
        }

    }

}
