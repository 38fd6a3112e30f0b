/*
 * Shares a web link to the Weibo client. initData registers the SDK, builds a webpage message from
 * the "url" and "title" intent extras with the logo as thumbnail, and posts the share 500 ms later
 * through WbShareHandler. The client's reply arrives in onActivityResult, which hands it to
 * doResultIntent. That call dispatches to one of the three WbShareCallback methods, and each shows
 * a toast and finishes the activity. If the Weibo client is missing, a toast is shown and no share
 * starts.
 */
package tech.pelvira.www.nani.weiboapi

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.util.Log
import android.widget.Toast

import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.share.WbShareCallback
import com.sina.weibo.sdk.share.WbShareHandler

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.utils.WXShareManager

class WBShareActivity : BaseActivity(), WbShareCallback {

    /**
     * Assigned in initData; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var shareHandler: WbShareHandler

    override fun initData() {
        super.initData()
        // Registers the app key, redirect URL and permission scope with the SDK before the share
        // handler below is created and registered.
        WbSdk.install(this,AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        //初始化WbShareHandler对象，让第三方应用将微博分享到微博客户端。
        //1. 创建微博的Web页对象。
        val webpage = WebpageObject()
        webpage.actionUrl = intent.getStringExtra("url")
        // The bundled logo drawable is decoded and turned into bytes to serve as the link's
        // thumbnail.
        webpage.thumbData = WXShareManager.bmpToByteArray(BitmapFactory.decodeResource(this.resources, R.drawable.logo), true)
        webpage.title = intent.getStringExtra("title")

        val wb = WeiboMultiMessage()
        wb.mediaObject = webpage
        shareHandler = WbShareHandler(this)
        shareHandler.registerApp()
        val isInstall = shareHandler.isWbAppInstalled
        if (!isInstall){
            Toast.makeText(AppApplication.instance.applicationContext, "请先安装微博", Toast.LENGTH_SHORT).show()
            return
        }
        // The share is not started inside initData; it is posted to run 500 ms later on this
        // thread's Looper.
        Handler().postDelayed({
            shareHandler.shareMessage(wb,false)
        },500)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_share
    }

    /**
     * @see Activity.onActivityResult
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("weibo result", data.toString())
        // The handler reads the returned intent, which may be null, and calls back
        // onWbShareSuccess, onWbShareFail or onWbShareCancel on this activity.
        shareHandler.doResultIntent(data, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * Toasts use the application context rather than this activity, which finishes right after.
     */
    override fun onWbShareSuccess() {
        Toast.makeText(AppApplication.instance.applicationContext,  R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show()
        this.finish()
    }

    override fun onWbShareFail() {
        Toast.makeText(AppApplication.instance.applicationContext,  getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: ", Toast.LENGTH_LONG).show()
        this.finish()
    }

    override fun onWbShareCancel() {
        Toast.makeText(AppApplication.instance.applicationContext,  R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show()
        this.finish()
    }

    override fun onResume() {
        super.onResume()
    }
}
