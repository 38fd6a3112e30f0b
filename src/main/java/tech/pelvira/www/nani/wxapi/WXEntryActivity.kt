/*
 * Handles WeChat callbacks for this app: onCreate and onNewIntent pass the incoming intent to the
 * IWXAPI, which calls back onReq or onResp. For a login response with ERR_OK, onResp posts the
 * auth code to UrlList.WXLOGIN with Fuel and parses the reply with Gson into res_login. On status
 * 200 it hands the user data to goLogin. goLogin publishes the user to AppApplication, sets the
 * Fuel token header, saves the user through UserDao, records loginId, logs in on SocketService and
 * broadcasts EventBus notices. The other paths show a tip and finish the activity.
 */
package tech.pelvira.www.nani.wxapi

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.Reader
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_login
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    companion object {
        private const val APP_ID = "YOUR_WECHAT_APP_ID"
        private const val TAG: String = "WXEntryActivity"
    }

    // IWXAPI 是第三方app和微信通信的openapi接口
    private var api: IWXAPI? = null
    /**
     * Persisted under the key "loginId" with default -1. goLogin writes it and then reads it back
     * as the crash-report user id.
     */
    private var loginId: Int by Preference("loginId", -1)
    /**
     * Only the value 1 makes goLogin send the push device id to SocketService. Any other value
     * skips that step.
     */
    var userxuzhi: Int  by Preference("userxuzhi",0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per activity instance. onNewIntent reuses this same api object.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true)
        api?.handleIntent(this.intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that a later getIntent returns this newest callback, not
        // the one the activity was created with.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    override fun onReq(baseReq: BaseReq) {
        Log.v(TAG, "onReq: ")
        // Requests that WeChat starts are not handled. The activity just closes.
        finish()

    }


    fun goLogin(data: userinfo) {
        // Set before any database work, so the in-memory user is updated even if the storage calls
        // below fail.
        AppApplication.userinfo = data
        val Authorization = data.token
        if (Authorization != null) {
            val Headers = mapOf("Authorization" to Authorization)
            // Replaces all Fuel base headers with only Authorization, so every later Fuel request
            // carries this token. A null token leaves the previous headers in place.
            FuelManager.instance.baseHeaders = Headers
        }
        try {
            var iscunzai = false
            val UserDao = UserDao()
            val datas = UserDao.queryAlluserinfo()

            // Scans every stored user. The flag becomes true if any row has the same id, so
            // duplicate rows still lead to the update path.
            for (i in datas.indices) {
                if (datas[i].id == data.id) {
                    iscunzai = true
                }
            }
            if (iscunzai) {
                val jieguo = UserDao.updateuserinfo(data)
                // A failed write only shows a tip. The login still continues.
                if (!jieguo) {
                    util.showTip("更新用户数据失败")
                }

            } else {
                val jieguo = UserDao.adduserinfo(data)
                if (!jieguo) {
                    util.showTip("更新用户数据失败")
                }
                // Only new users get createAt stamped with the current time. Existing users keep
                // their stored value.
                AppApplication.userinfo.createAt = TimeUtil.getNow()
            }
            util.showTip("登录成功")
            setResult(Activity.RESULT_OK)
            loginId = data.id

            SocketService.getInstance().login(data.id)


            if (userxuzhi == 1) {
                SocketService.getInstance().setToken(PushServiceFactory.getCloudPushService().deviceId);
            }

            // At this point loginId equals data.id, so the crash reporter is tagged with the new
            // user's id.
            CrashReport.setUserId(loginId.toString())

            // Only an explicit false shows the welcome dialog. Both true and null take the else
            // branch and finish at once.
            if (data.isLogin == false) {
                // The dialog cannot be cancelled, so it closes only through the two buttons, and
                // each of them finishes the activity.
                val builder = AlertDialog.Builder(this@WXEntryActivity).setCancelable(false)
                val alert = builder.create()
                alert.show()
                val rootView = LayoutInflater.from(this).inflate(R.layout.register_success, null)
                // The content is set after show() so that the inflated layout replaces the
                // dialog's default content.
                alert.setContentView(rootView)
                val startfind = rootView.findViewById<MyTextView>(R.id.startfind)
                val library = rootView.findViewById<LinearLayout>(R.id.library)
                startfind.setOnClickListener { finish() }
                library.setOnClickListener { v ->
                    //去资料库视频
                    val intent = Intent(v.context, WebActivity::class.java)
                    intent.putExtra("type", v.context.getString(R.string.wangye))
                    intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/library/guide")
                    v.context.startActivity(intent)
                    finish()
                }
            } else {
                finish()
            }

            // These posts run right after finish() or after the dialog is shown, because finish()
            // does not stop this method. Listeners are notified before the user taps anything.
            EventBus.getDefault().post(noticeEvent("updateUser"))
            EventBus.getDefault().post(noticeEvent("login"))

        } catch (e: Exception) {
        }
    }

    //微信发送的请求将回调到onResp方法
    override fun onResp(baseResp: BaseResp) {
        //登录回调
        if (baseResp is SendAuth.Resp) {
            // This branch handles only responses to a SendAuth login request.
            when (baseResp!!.errCode) {
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    //用户拒绝授权
                    util.showTip("微信认证失败")
                    finish()
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    //用户取消
                    util.showTip("微信用户取消")
                    finish()

                }
                BaseResp.ErrCode.ERR_OK -> {
                    val code = baseResp.code

                    // The code is sent as a form parameter. The callback receives the deserialized
                    // res_login in result.
                    Fuel.post(UrlList.WXLOGIN, listOf( "code" to code)).response(object : ResponseDeserializable<res_login> {
                        override fun deserialize(reader: Reader): res_login? {
                            return Gson().fromJson<res_login>(reader, object : TypeToken<res_login>() {

                            }.type)
                        }
                    }) { request, response, result ->
                        result.success {
                            val res = result.get()
                            // Only status 200 logs in. Any other status shows the server's msg and
                            // closes the activity.
                            if (res?.status == 200) {
                                goLogin(res.data)
                            } else {
                                util.showTip(res.msg)
                                finish()
                            }

                        }
                        result.failure { error ->
                            if(error.localizedMessage?.contains("Unable to resolve host") == true)
                                util.showTip("网络可能断开了")
                            else
                            util.showTip(error.localizedMessage ?: error.toString())
                            finish()
                        }
                    }

                }
                else -> {
                    util.showTip("未知错误")
                    finish()
                }
            }
        } else {
            //分享回调
            when (baseResp!!.errCode) {
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    //用户拒绝授权
                    util.showTip("微信认证失败")
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    //用户取消
                    util.showTip("微信用户取消")

                }
                BaseResp.ErrCode.ERR_OK -> {
                    util.showTip("分享成功")
                }
                else -> {
                    util.showTip("未知错误")
                }
            }
            finish()
        }
    }


}
