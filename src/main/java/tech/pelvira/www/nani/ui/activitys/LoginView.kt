/*
 * Implements a phone-number login screen as a custom LinearLayout that inflates its own layout,
 * wires the phone, code and invite fields and buttons, and hands SMS-code sending and phone login
 * to a LoginPresenter, which reports back through onSuccessCode, onFailCode, onSuccess and
 * onFinnally. A WeChat button offers a second path that sends a SendAuth request through the
 * application's wxapi. On a successful login the user is stored in AppApplication, the
 * Authorization header is set for Fuel, the user is saved through UserDao and logged into
 * SocketService. A background CutDownTask and the main-looper handler11 share the time counter to
 * run the resend countdown. The screen closes only by calling listener.onclick(0) through
 * finish().
 */
package tech.pelvira.www.nani.ui.activitys

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.github.kittinunf.fuel.core.FuelManager
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.android.synthetic.main.activity_login.view.*
import org.greenrobot.eventbus.EventBus
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.LoginPresenter
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class LoginView: LinearLayout, TextView.OnEditorActionListener {

    /**
     * Persisted through Preference; while it is empty, each constructor opens the SocketService
     * connection, and its value is passed with every send-code request.
     */
    var randomStr by Preference("randomStr","")
    lateinit var loginPresenter: LoginPresenter
    /**
     * Persisted login id, -1 by default; set to data.id on a successful login and also used as the
     * Bugly user id.
     */
    private var loginId by Preference("loginId", -1)
    /**
     * Receives onclick(0) from finish(); while it is null, finish() does nothing and the screen
     * stays open.
     */
    var listener: OnItemStatusClickListener? = null
    /**
     * After a login, the push device id is sent to SocketService only when this stored value
     * equals 1.
     */
    var userxuzhi by Preference("userxuzhi",0)

    /**
     * The init block and property initializers run before this body, so handler11 exists and time
     * is already 60 here; all three constructors repeat the same setup.
     */
    constructor(context: Context) : super(context){
        View.inflate(context, R.layout.activity_login, this)
        if (randomStr == "") {
            SocketService.getInstance().connect()
        }
        loginPresenter = LoginPresenter(this)
        // input_phone and input_code each wrap an inner EditText with id input, so settings go on
        // that child rather than on the container.
        input_phone.findViewById<EditText>(R.id.input).inputType = InputType.TYPE_CLASS_PHONE
        input_code.findViewById<EditText>(R.id.input).inputType = InputType.TYPE_CLASS_PHONE
        // With Done as the IME action, pressing it on the code field reaches onEditorAction and
        // from there login().
        input_code.findViewById<EditText>(R.id.input).imeOptions = EditorInfo.IME_ACTION_DONE
        input_phone.findViewById<EditText>(R.id.input).setSingleLine()
        input_code.findViewById<EditText>(R.id.input).setSingleLine()
        input_code.findViewById<EditText>(R.id.input).setOnEditorActionListener(this)
        setClickOpt()
        xieyiText.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "网页")
            intent.putExtra("url", AppConfig.DOMAIN + "/static/agreement.html")
            context.startActivity(intent)
        }

        yinsiText.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "网页")
            intent.putExtra("url", AppConfig.DOMAIN + "/static/secret.html")
            context.startActivity(intent)
        }
        // Needs the agreement box checked and WeChat installed; if regToWx or the install check
        // throws, a different tip is shown and no request is sent.
        weixinLogin.setOnClickListener{
            if(!xieyiBtn.isChecked){
                util.showTip("请同意用户协议")
                return@setOnClickListener
            }
            try {
                AppApplication.getInstance().regToWx()
                if(!AppApplication.getInstance().wxapi.isWXAppInstalled){
                    util.showTip("请安装微信客户端")
                    return@setOnClickListener
                }
            }catch (e: Exception){
                e.printStackTrace()
                util.showTip("请安装最新微信客户端")
                return@setOnClickListener
            }
            // The listener is told to close the screen before the auth request is sent.
            finish()
            //发送请求
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            //调用api接口，发送数据到微信
            AppApplication.getInstance().regToWx()
            AppApplication.getInstance().wxapi.sendReq(req)
        }
    }

    /**
     * Same setup as the one-argument constructor; this is the form used when the view is inflated
     * from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        View.inflate(context, R.layout.activity_login, this)
        if (randomStr == "") {
            SocketService.getInstance().connect()
        }
        loginPresenter = LoginPresenter(this)
        input_phone.findViewById<EditText>(R.id.input).inputType = InputType.TYPE_CLASS_PHONE
        input_code.findViewById<EditText>(R.id.input).inputType = InputType.TYPE_CLASS_PHONE
        input_code.findViewById<EditText>(R.id.input).imeOptions = EditorInfo.IME_ACTION_DONE
        input_phone.findViewById<EditText>(R.id.input).setSingleLine()
        input_code.findViewById<EditText>(R.id.input).setSingleLine()
        input_code.findViewById<EditText>(R.id.input).setOnEditorActionListener(this)
        setClickOpt()
        xieyiText.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "网页")
            intent.putExtra("url", AppConfig.DOMAIN + "/static/agreement.html")
            context.startActivity(intent)
        }

        yinsiText.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "网页")
            intent.putExtra("url", AppConfig.DOMAIN + "/static/secret.html")
            context.startActivity(intent)
        }
        weixinLogin.setOnClickListener{
            if(!xieyiBtn.isChecked){
                util.showTip("请同意用户协议")
                return@setOnClickListener
            }
            try {
                AppApplication.getInstance().regToWx()
                if(!AppApplication.getInstance().wxapi.isWXAppInstalled){
                    util.showTip("请安装微信客户端")
                    return@setOnClickListener
                }
            }catch (e: Exception){
                e.printStackTrace()
                util.showTip("请安装最新微信客户端")
                return@setOnClickListener
            }
            finish()
            //发送请求
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            //调用api接口，发送数据到微信
            AppApplication.getInstance().regToWx()
            AppApplication.getInstance().wxapi.sendReq(req)
        }
    }

    /**
     * Same setup again, with a default style attribute passed to LinearLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        View.inflate(context, R.layout.activity_login, this)
        if (randomStr == "") {
            SocketService.getInstance().connect()
        }
        loginPresenter = LoginPresenter(this)
        input_phone.findViewById<EditText>(R.id.input).inputType = InputType.TYPE_CLASS_PHONE
        input_code.findViewById<EditText>(R.id.input).inputType = InputType.TYPE_CLASS_PHONE
        input_code.findViewById<EditText>(R.id.input).imeOptions = EditorInfo.IME_ACTION_DONE
        input_phone.findViewById<EditText>(R.id.input).setSingleLine()
        input_code.findViewById<EditText>(R.id.input).setSingleLine()
        input_code.findViewById<EditText>(R.id.input).setOnEditorActionListener(this)
        setClickOpt()
        xieyiText.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "网页")
            intent.putExtra("url", AppConfig.DOMAIN + "/static/agreement.html")
            context.startActivity(intent)
        }

        yinsiText.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "网页")
            intent.putExtra("url", AppConfig.DOMAIN + "/static/secret.html")
            context.startActivity(intent)
        }
        weixinLogin.setOnClickListener{
            if(!xieyiBtn.isChecked){
                util.showTip("请同意用户协议")
                return@setOnClickListener
            }
            try {
                AppApplication.getInstance().regToWx()
                if(!AppApplication.getInstance().wxapi.isWXAppInstalled){
                    util.showTip("请安装微信客户端")
                    return@setOnClickListener
                }
            }catch (e: Exception){
                e.printStackTrace()
                util.showTip("请安装最新微信客户端")
                return@setOnClickListener
            }
            finish()
            //发送请求
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            //调用api接口，发送数据到微信
            AppApplication.getInstance().regToWx()
            AppApplication.getInstance().wxapi.sendReq(req)
        }
    }

    /**
     * Returns true for every actionId, so each editor action counts as handled even when it is not
     * Done and login() is not called.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            login()
        }
        return true
    }


    /**
     * Assigned in the init block; it is bound to the main looper so that the countdown thread can
     * change the button only through messages.
     */
    val handler11: Handler
    /**
     * Shared countdown counter: CutDownTask decrements it on its own thread, and handler11 reads
     * it and resets it to 60 on the main thread.
     */
    var time: Int = 0
    private fun setClickOpt() {
        // The button stays disabled until onFailCode or the end of the countdown turns it back on;
        // the phone text is only trimmed, not checked, before it is sent with purpose "login".
        btn_sendCode.setOnClickListener {
            val s = input_phone.text.toString().trim()
            btn_sendCode.setEnabled(false)
            loginPresenter.sendCode(s, "login", randomStr)
        }
        submit.setOnClickListener {
            login()
        }
    }

    /**
     * Called by the presenter after the code is sent; it leaves btn_sendCode disabled and starts
     * the countdown that turns it back on.
     */
    fun onSuccessCode() {
        util.showTip("发送成功")
        Thread(CutDownTask()).start()
        input_code.requestFocus()
    }

    /**
     * Turns the send button back on right away so the user can retry without waiting for a
     * countdown.
     */
    fun onFailCode(msg: String) {
        util.showTip(msg)
        btn_sendCode.setEnabled(true)
    }

    /**
     * Checks run in order: agreement box, then phone, then code, and the first failure shows a tip
     * and stops; the invite code is optional and is passed even when it is empty.
     */
    fun login() {
        var userxuzhi1 = xieyiBtn.isChecked()
        if(userxuzhi1 == false){
            util.showTip("请同意用户协议")
            return
        }
        val phone = input_phone.text.toString().trim()
        val code = input_code.text.toString().trim()
        val code2 = invite_code.text.toString().trim()
        if (phone == "") {
            util.showTip("手机号必填")
            return
        }
        if (code == "") {
            util.showTip("验证码必填")
            return
        }
        // Disabled until the presenter calls onFinnally, which blocks a second submit while a
        // request is in flight.
        submit.setEnabled(false)
        loginPresenter.loginByPhone(phone, code, code2)
    }

    fun onFinnally() {
        submit.setEnabled(true)
    }

    /**
     * A user whose id is 0 is ignored, so no state is changed and no tip is shown.
     */
    fun onSuccess(data: userinfo) {
        if(data.id != 0){
            AppApplication.userinfo = data
            // Once set, every later Fuel request carries this token; a null token leaves the
            // existing headers unchanged.
            if(data.token!=null )FuelManager.instance.baseHeaders = mapOf("Authorization" to data.token!!)
            // An exception anywhere in this block is logged and skips the remaining steps,
            // including the success tip and the updateUser event.
            try {
                val dao = UserDao()
                // Does a linear scan of the saved users by id: a match leads to an update, no
                // match to an insert; either failure only shows a tip and the login goes on.
                val list = dao.queryAlluserinfo()
                val size = list.size
                var exist = false
                for (i in 0 until size) {
                    if (list[i].id == data.id) {
                        exist = true
                    }
                }
                if (exist) {
                    if (!dao.updateuserinfo(data)) {
                        util.showTip("更新用户数据失败")
                    }
                } else {
                    if (!dao.adduserinfo(data)) {
                        util.showTip("更新用户数据失败")
                    }
                    // Only a newly added user is stamped with the current time, and the stamp is
                    // set after adduserinfo has run.
                    AppApplication.userinfo.createAt = TimeUtil.getNow()
                }
                loginId = data.id
                SocketService.getInstance().login(data.id)
                if(userxuzhi == 1) SocketService.getInstance().setToken(PushServiceFactory.getCloudPushService().getDeviceId())
                //Tencent-Bugly设置关联账号
                CrashReport.setUserId(loginId.toString())
                if(data.isLogin){
                    finish()
                }else{
                    // The dialog cannot be cancelled, so only loginFinish or loginGuide closes it,
                    // and both also call finish(); its content is set after show().
                    val alertDialog: AlertDialog = AlertDialog.Builder(context)
                        .setCancelable(false)
                        .create()
                    alertDialog?.show()
                    val view: View = LayoutInflater.from(context).inflate(R.layout.register_success, null)
                    alertDialog?.setContentView(view)
                    val loginFinish: MyTextView = view.findViewById<MyTextView>(R.id.loginFinish)
                    val loginGuide: LinearLayout = view.findViewById<LinearLayout>(R.id.loginGuide)
                    loginFinish.setOnClickListener{
                        alertDialog?.dismiss()
                        finish()
                    }
                    loginGuide.setOnClickListener{
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("type", "网页")
                        intent.putExtra("url", AppConfig.H5STATICDOMAIN + "/library/guide")
                        context.startActivity(intent)
                        alertDialog?.dismiss()
                        finish()
                    }
                }
                // Runs in both the isLogin and the dialog branch, while the dialog may still be
                // open.
                util.showTip("登录成功")
                EventBus.getDefault().post(noticeEvent("updateUser"))
            } catch (e: Exception) {
                e.printStackTrace()
           }
        }
    }

    fun finish() {
        if (listener != null) listener!!.onclick(0)
    }

    /**
     * Starting from time = 60, it posts TIME_MINUS and sleeps 999 ms per step, so the button shows
     * 60, 59, … 1 over about a minute, and then it posts TIME_IS_OUT once.
     */
    inner class CutDownTask : Runnable {

        override fun run() {
            while (time > 0) {
                handler11.sendEmptyMessage(TIME_MINUS)
                SystemClock.sleep(999)
                time--
            }

            handler11.sendEmptyMessage(TIME_IS_OUT)
        }

    }
    companion object {
        /**
         * Message codes for handler11: -1 updates the countdown text and 0 ends the countdown.
         */
        val TIME_MINUS = -1
        val TIME_IS_OUT = 0
    }
    /**
     * Runs before any secondary constructor body, so handler11 and time are ready before
     * setClickOpt attaches the click listeners.
     */
    init {
        handler11 = object : Handler(Looper.getMainLooper()){
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    // Shows the value of time when the message is handled, which the worker thread
                    // may already have lowered.
                    TIME_MINUS -> btn_sendCode.setText(time.toString() + "秒")
                    TIME_IS_OUT -> {
                        btn_sendCode.setEnabled(true)
                        btn_sendCode.setText("重发")
                        // Resets the counter so the next successful send counts down from 60
                        // again.
                        time = 60
                    }
                    else -> {
                    }
                }
            }
        }
        time = 60
    }

}
