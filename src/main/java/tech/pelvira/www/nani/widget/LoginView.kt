/*
 * A login panel where the user signs in with a phone number or an email plus a verification code,
 * or hands off to the wxapi SendAuth request, and then reports completion to its listener rather
 * than closing anything itself. Each constructor inflates ActivityLoginBinding, builds a
 * LoginPresenter around this view and wires the buttons. The presenter is expected to call back
 * onSuccessCode or onFailCode after a code request, and onSuccess or onFailLogin after a login
 * attempt. The current mode is held both in loginType and in which of loginByEmail or loginByPhone
 * is visible, and the send and submit paths branch on that visibility. CutDownTask counts the
 * shared time field down on a background thread and posts to handler11, which updates the
 * send-code button on the main thread.
 */
package tech.pelvira.www.nani.widget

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
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.github.kittinunf.fuel.core.FuelManager
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.modelmsg.SendAuth

import org.greenrobot.eventbus.EventBus

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.databinding.ActivityLoginBinding
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.presenters.LoginPresenter
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util

/**
 * Implements OnEditorActionListener so that the code field's Done key can start the same login as
 * the submit button.
 */
class LoginView : LinearLayout, TextView.OnEditorActionListener {

    /**
     * Receives onclick(0) from finish(); while it is null, finish() does nothing.
     */
    var listener: OnItemStatusClickListener? = null
    lateinit var loginPresenter: LoginPresenter
    /**
     * Passed unchanged to sendCode and sendEmail; while it is empty, the constructors ask
     * SocketService to connect.
     */
    var randomStr by Preference("randomStr", "")
    /**
     * Written in onSuccess with the logged-in user's id, and read back from here for
     * CrashReport.setUserId.
     */
    private var loginId by Preference("loginId", -1)
    /**
     * 0 selects phone mode and 1 selects email mode; it is set by the two switch buttons and read
     * at construction to restore email mode.
     */
    private var loginType by Preference("loginType", 0)


    /**
     * Assigned first in every constructor, because every later step reaches the child views
     * through it.
     */
    lateinit var binding: ActivityLoginBinding

    /**
     * The three constructors run the same setup; only the superclass call differs, so a change to
     * one has to be repeated in the other two.
     */
    constructor(context: Context) : super(context) {
        binding = ActivityLoginBinding.inflate(LayoutInflater.from(context), this, true)
        // Connects only when no randomStr is stored yet; otherwise the constructor leaves the
        // socket alone.
        if (randomStr == "") {
            SocketService.getInstance().connect()
        }
        loginPresenter = LoginPresenter(this)
        // Starts in phone mode; the loginType check at the end of the constructor switches to
        // email mode afterwards if needed.
        binding.inputPhone.binding.input.inputType = InputType.TYPE_CLASS_PHONE
        binding.inputCode.binding.input.inputType = InputType.TYPE_CLASS_PHONE
        // IME_ACTION_DONE on the code field is what onEditorAction checks for, so pressing Done
        // submits the login.
        binding.inputCode.binding.input.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.inputPhone.binding.input.isSingleLine = true
        binding.inputCode.binding.input.isSingleLine = true
        // Only the code field gets the editor listener, so the Done key on the phone field does
        // not trigger login.
        binding.inputCode.binding.input.setOnEditorActionListener(this)
        // Sets up the send-code and submit buttons; it relies on binding and loginPresenter being
        // assigned above.
        setClickOpt()


        //用户协议
        binding.xieyiText.setOnClickListener {
            // Both document links open WebActivity with a "type" and a "url" extra built from
            // AppConfig.DOMAIN.
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", context.getString(R.string.wangye))
            intent.putExtra("url", AppConfig.DOMAIN + "/static/agreement.html")
            context.startActivity(intent)
        }
        binding.yinsiText.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", context.getString(R.string.wangye))
            intent.putExtra("url", AppConfig.DOMAIN + "/static/secret.html")
            context.startActivity(intent)
        }

        binding.weixinLogin.setOnClickListener {
            // The agreement checkbox must be ticked before this handoff, the same rule login()
            // applies.
            if (!binding.xieyiBtn.isChecked) {
                val string = context.getString(R.string.tongyixieyi)
                util.showTip(string)
                return@setOnClickListener
            }
            // regToWx or the install check can throw; any exception shows the anzhuanzuixinweixin
            // tip and aborts, while a plain false shows anzhuanweixin.
            try {
                AppApplication.getInstance().regToWx()
                if (!AppApplication.getInstance().wxapi.isWXAppInstalled) {
                    //提示未安装微信或微信版本过低
                    val string = context.getString(R.string.anzhuanweixin)
                    util.showTip(string)
                    return@setOnClickListener
                }
            } catch (e: Exception) {
                e.printStackTrace()
                //提示未安装微信或微信版本过低
                val string = context.getString(R.string.anzhuanzuixinweixin)
                util.showTip(string)
                return@setOnClickListener

            }

            // finish() notifies the listener before the auth request is sent, so the result of
            // that request is handled outside this view.
            finish()
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            // Registers again right before sendReq, so the request never depends on the earlier
            // call inside the try block.
            AppApplication.getInstance().regToWx()
            AppApplication.getInstance().wxapi.sendReq(req)
        }



        // Switching to email mode clears the input, stores loginType = 1 and hides loginByEmail;
        // that hidden state sends later requests through sendEmail and loginByEmail.
        binding.loginByEmail.setOnClickListener {
            binding.inputPhone.setText("")
            loginType = 1
            binding.loginByEmail.setVisibility(View.GONE)
            binding.loginByPhone.setVisibility(View.VISIBLE)
            binding.inputPhone.binding.label.text = context.getString(R.string.email)
            binding.inputPhone.binding.input.hint =
                context.getString(R.string.qingshuru) + context.getString(R.string.email)
            // The email mode set here combines TYPE_CLASS_TEXT with the email variation, while the
            // restore at construction sets TYPE_CLASS_TEXT alone.
            binding.inputPhone.binding.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }

        // Mirrors the email switch: it clears the input, stores loginType = 0 and makes
        // loginByPhone GONE, which selects the phone paths.
        binding.loginByPhone.setOnClickListener {
            binding.inputPhone.setText("")
            loginType = 0
            binding.loginByEmail.setVisibility(View.VISIBLE)
            binding.loginByPhone.setVisibility(View.GONE)
            binding.inputPhone.binding.label.text = context.getString(R.string.shoujihao)
            binding.inputPhone.binding.input.hint =
                context.getString(R.string.qingshuru) + context.getString(R.string.shoujihao)
            binding.inputPhone.binding.input.inputType = InputType.TYPE_CLASS_PHONE
        }

        // Restores email mode from the stored loginType; phone mode needs no step because the
        // layout above already starts in it.
        if (loginType == 1) {
            binding.loginByEmail.setVisibility(View.GONE)
            binding.loginByPhone.setVisibility(View.VISIBLE)
            binding.inputPhone.binding.label.text = context.getString(R.string.email)
            binding.inputPhone.binding.input.hint =
                context.getString(R.string.qingshuru) + context.getString(R.string.email)
            binding.inputPhone.binding.input.inputType = InputType.TYPE_CLASS_TEXT
        }


    }


    /**
     * Same setup as the single-argument constructor; this is the one used when the view is
     * inflated from XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ActivityLoginBinding.inflate(LayoutInflater.from(context), this, true)
        if (randomStr == "") {
            SocketService.getInstance().connect()
        }
        loginPresenter = LoginPresenter(this)
        binding.inputPhone.binding.input.inputType = InputType.TYPE_CLASS_PHONE
        binding.inputCode.binding.input.inputType = InputType.TYPE_CLASS_PHONE
        binding.inputCode.binding.input.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.inputPhone.binding.input.isSingleLine = true
        binding.inputCode.binding.input.isSingleLine = true
        binding.inputCode.binding.input.setOnEditorActionListener(this)
        setClickOpt()


        //用户协议
        binding.xieyiText.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", context.getString(R.string.wangye))
            intent.putExtra("url", AppConfig.DOMAIN + "/static/agreement.html")
            context.startActivity(intent)
        }
        binding.yinsiText.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", context.getString(R.string.wangye))
            intent.putExtra("url", AppConfig.DOMAIN + "/static/secret.html")
            context.startActivity(intent)
        }

        binding.weixinLogin.setOnClickListener {
            if (!binding.xieyiBtn.isChecked) {
                val string = context.getString(R.string.tongyixieyi)
                util.showTip(string)
                return@setOnClickListener
            }
            try {
                AppApplication.getInstance().regToWx()
                if (!AppApplication.getInstance().wxapi.isWXAppInstalled) {
                    //提示未安装微信或微信版本过低
                    val string = context.getString(R.string.anzhuanweixin)
                    util.showTip(string)
                    return@setOnClickListener
                }
            } catch (e: Exception) {
                e.printStackTrace()
                //提示未安装微信或微信版本过低
                val string = context.getString(R.string.anzhuanzuixinweixin)
                util.showTip(string)
                return@setOnClickListener

            }

            finish()
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            AppApplication.getInstance().regToWx()
            AppApplication.getInstance().wxapi.sendReq(req)
        }



        binding.loginByEmail.setOnClickListener {
            binding.inputPhone.setText("")
            loginType = 1
            binding.loginByEmail.setVisibility(View.GONE)
            binding.loginByPhone.setVisibility(View.VISIBLE)
            binding.inputPhone.binding.label.text = context.getString(R.string.email)
            binding.inputPhone.binding.input.hint =
                context.getString(R.string.qingshuru) + context.getString(R.string.email)
            binding.inputPhone.binding.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }

        binding.loginByPhone.setOnClickListener {
            binding.inputPhone.setText("")
            loginType = 0
            binding.loginByEmail.setVisibility(View.VISIBLE)
            binding.loginByPhone.setVisibility(View.GONE)
            binding.inputPhone.binding.label.text = context.getString(R.string.shoujihao)
            binding.inputPhone.binding.input.hint =
                context.getString(R.string.qingshuru) + context.getString(R.string.shoujihao)
            binding.inputPhone.binding.input.inputType = InputType.TYPE_CLASS_PHONE
        }

        if (loginType == 1) {
            binding.loginByEmail.setVisibility(View.GONE)
            binding.loginByPhone.setVisibility(View.VISIBLE)
            binding.inputPhone.binding.label.text = context.getString(R.string.email)
            binding.inputPhone.binding.input.hint =
                context.getString(R.string.qingshuru) + context.getString(R.string.email)
            binding.inputPhone.binding.input.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    /**
     * Same setup again, for inflation with a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = ActivityLoginBinding.inflate(LayoutInflater.from(context), this, true)
        if (randomStr == "") {
            SocketService.getInstance().connect()
        }
        loginPresenter = LoginPresenter(this)
        binding.inputPhone.binding.input.inputType = InputType.TYPE_CLASS_PHONE
        binding.inputCode.binding.input.inputType = InputType.TYPE_CLASS_PHONE
        binding.inputCode.binding.input.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.inputPhone.binding.input.isSingleLine = true
        binding.inputCode.binding.input.isSingleLine = true
        binding.inputCode.binding.input.setOnEditorActionListener(this)
        setClickOpt()


        //用户协议
        binding.xieyiText.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", context.getString(R.string.wangye))
            intent.putExtra("url", AppConfig.DOMAIN + "/static/agreement.html")
            context.startActivity(intent)
        }
        binding.yinsiText.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", context.getString(R.string.wangye))
            intent.putExtra("url", AppConfig.DOMAIN + "/static/secret.html")
            context.startActivity(intent)
        }

        binding.weixinLogin.setOnClickListener {
            if (!binding.xieyiBtn.isChecked) {
                val string = context.getString(R.string.tongyixieyi)
                util.showTip(string)
                return@setOnClickListener
            }
            try {
                AppApplication.getInstance().regToWx()
                if (!AppApplication.getInstance().wxapi.isWXAppInstalled) {
                    //提示未安装微信或微信版本过低
                    val string = context.getString(R.string.anzhuanweixin)
                    util.showTip(string)
                    return@setOnClickListener
                }
            } catch (e: Exception) {
                e.printStackTrace()
                //提示未安装微信或微信版本过低
                val string = context.getString(R.string.anzhuanzuixinweixin)
                util.showTip(string)
                return@setOnClickListener

            }

            finish()
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            AppApplication.getInstance().regToWx()
            AppApplication.getInstance().wxapi.sendReq(req)
        }



        binding.loginByEmail.setOnClickListener {
            binding.inputPhone.setText("")
            loginType = 1
            binding.loginByEmail.setVisibility(View.GONE)
            binding.loginByPhone.setVisibility(View.VISIBLE)
            binding.inputPhone.binding.label.text = context.getString(R.string.email)
            binding.inputPhone.binding.input.hint =
                context.getString(R.string.qingshuru) + context.getString(R.string.email)
            binding.inputPhone.binding.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }

        binding.loginByPhone.setOnClickListener {
            binding.inputPhone.setText("")
            loginType = 0
            binding.loginByEmail.setVisibility(View.VISIBLE)
            binding.loginByPhone.setVisibility(View.GONE)
            binding.inputPhone.binding.label.text = context.getString(R.string.shoujihao)
            binding.inputPhone.binding.input.hint =
                context.getString(R.string.qingshuru) + context.getString(R.string.shoujihao)
            binding.inputPhone.binding.input.inputType = InputType.TYPE_CLASS_PHONE
        }

        if (loginType == 1) {
            binding.loginByEmail.setVisibility(View.GONE)
            binding.loginByPhone.setVisibility(View.VISIBLE)
            binding.inputPhone.binding.label.text = context.getString(R.string.email)
            binding.inputPhone.binding.input.hint =
                context.getString(R.string.qingshuru) + context.getString(R.string.email)
            binding.inputPhone.binding.input.inputType = InputType.TYPE_CLASS_TEXT
        }


    }

    /**
     * Starts login only on the Done action, but returns true for every action, so the editor's
     * default handling is always consumed.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            login()
        }
        return true
    }

    /**
     * Presenter callback after a code is sent: starts a new countdown thread and moves focus to
     * the code field. The send button stays disabled until the countdown reaches TIME_IS_OUT.
     */
    fun onSuccessCode() {
        val string = context.getString(R.string.sendsuccess)
        util.showTip(string)
        Thread(CutDownTask()).start()
        binding.inputCode.requestFocus()
    }

    /**
     * Presenter callback on a failed code request: shows the message and re-enables the button
     * that the click disabled, so no countdown runs.
     */
    fun onFailCode(msg: String) {
        util.showTip(msg)
        binding.btnSendCode.setEnabled(true)
    }

    /**
     * Wires the send-code and submit buttons; it is called once from each constructor.
     */
    private fun setClickOpt() {
        //发送验证码
        binding.btnSendCode.setOnClickListener {
            // The same field carries either a phone number or an email, depending on the mode.
            val phone = binding.inputPhone.text.toString().trim()
            // Disabled before the request so a second tap cannot send again; onFailCode or the
            // countdown's TIME_IS_OUT re-enables it.
            binding.btnSendCode.setEnabled(false)
            // loginByPhone is GONE exactly in phone mode, so GONE selects sendCode and VISIBLE
            // selects sendEmail.
            if (binding.loginByPhone.getVisibility() == View.GONE) {
                loginPresenter.sendCode(phone, "login", randomStr)
            } else {
                loginPresenter.sendEmail(phone, "login", randomStr)
            }

        }
        binding.submit.setOnClickListener {
            login()
        }
    }

    /**
     * Validates in this order: the agreement is checked, the identifier is non-blank, the code is
     * non-blank. The first failure shows a tip and returns before any request. The invite code may
     * be blank.
     */
    fun login() {
        if (!binding.xieyiBtn.isChecked) {
            val string = context.getString(R.string.tongyixieyi)
            util.showTip(string)
            return
        }
        val phone = binding.inputPhone.text.toString().trim()
        val code = binding.inputCode.text.toString().trim()
        val inviteId = binding.inviteCode.text.toString().trim()
        // The empty-field tip depends on loginType, while the request below depends on button
        // visibility; the two switch handlers keep these in agreement.
        if (phone == "") {
            //手机号或邮箱不能为空
            val string =
                if (loginType == 1) context.getString(R.string.noemail) else context.getString(R.string.shoujihaobitian)
            util.showTip(string)
            return
        }
        if (code == "") {
            //验证码不能为空
            val string = context.getString(R.string.yanzhenmabitian)
            util.showTip(string)
            return
        }
        // The loading state is cleared only by onFailLogin; on success the view is expected to be
        // closed by the listener.
        binding.submit.setLoading(true)
        if (binding.loginByPhone.visibility == View.GONE) {
            loginPresenter.loginByPhone(phone, code, inviteId)
        } else {
            loginPresenter.loginByEmail(phone, code, inviteId)
        }
    }

    fun onFailLogin(msg: String) {
        util.showTip(msg)
        binding.submit.setLoading(false)
    }


    /**
     * Presenter callback for a successful login. An id of 0 means nothing is done. Otherwise it
     * stores the user globally, sets the Authorization header, inserts or updates the local
     * record, logs into the socket, then either signals finish or shows the registration dialog.
     * An exception at any step stops the remaining steps without a message.
     */
    fun onSuccess(data: Userinfo) {

        if (data.id != 0) {
            AppApplication.userinfo = data
            // Only a non-null token replaces FuelManager's base headers; with a null token the
            // previous headers stay.
            val token = data.token
            if (token != null) {
                FuelManager.instance.baseHeaders = mapOf("Authorization" to token)
            }
            // The lookup scans every stored user for a matching id. For example, stored ids [3, 7]
            // and data.id 7 lead to updateuserinfo, while data.id 9 leads to adduserinfo.
            try {
                val db = UserDao()
                val list = db.queryAlluserinfo()
                var jilu = false
                for (user in list) {
                    if (user.id == data.id) {
                        jilu = true
                    }
                }
                if (jilu) {
                    if (!db.updateuserinfo(data)) {
                        val string = context.getString(R.string.genxinshibai)
                        util.showTip(string)
                    }
                } else {
                    if (!db.adduserinfo(data)) {
                        val string = context.getString(R.string.genxinshibai)
                        util.showTip(string)
                    }
                    // createAt is set only for a user not found locally, and on
                    // AppApplication.userinfo, not on the record just written to the database.
                    AppApplication.userinfo.createAt = TimeUtil.getNow()
                }

                // Stored before CrashReport.setUserId below, which reads loginId rather than
                // data.id.
                loginId = data.id
                //登录socket
                SocketService.getInstance().login(data.id)
                //同步app推送token
                if (userxuzhi == 1) {
                    // The push deviceId is handed to SocketService only when the stored userxuzhi
                    // is 1.
                    SocketService.getInstance().token =
                        PushServiceFactory.getCloudPushService().deviceId
                }
                //bugly上报
                CrashReport.setUserId(loginId.toString())
                // isLogin true signals finish at once; false keeps the view open behind a
                // non-cancelable dialog whose two buttons both end with finish().
                if (data.isLogin) {
                    finish()
                } else {
                    val alertDialog = AlertDialog.Builder(context).setCancelable(false).create()
                    alertDialog.show()
                    val view =
                        LayoutInflater.from(context).inflate(R.layout.register_success, null)
                    // setContentView is called after show(), so the dialog uses the
                    // register_success layout in place of the builder's empty content.
                    alertDialog.setContentView(view)
                    val cancelBtn = view.findViewById<MyTextView>(R.id.cancelBtn)
                    val goBtn = view.findViewById<LinearLayout>(R.id.goBtn)
                    cancelBtn.setOnClickListener {
                        alertDialog.dismiss()
                        finish()
                    }
                    // Opens the guide page from AppConfig.H5STATICDOMAIN, then dismisses the
                    // dialog and signals finish, the same ending as the cancel button.
                    goBtn.setOnClickListener {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("type", context.getString(R.string.wangye))
                        intent.putExtra(
                            "url",
                            AppConfig.H5STATICDOMAIN + "/library/guide"
                        )
                        context.startActivity(intent)
                        alertDialog.dismiss()
                        finish()
                    }
                }
                // The success tip and the "updateUser" event go out in both branches, even while
                // the dialog is still showing.
                val string = context.getString(R.string.loginsuccess)
                util.showTip(string)
                EventBus.getDefault().post(noticeEvent("updateUser"))

            } catch (e: Exception) {
            }
        }

    }


    /**
     * Message codes for handler11: TIME_MINUS shows the remaining seconds and TIME_IS_OUT ends the
     * countdown.
     */
    companion object {
        val TIME_MINUS = -1
        val TIME_IS_OUT = 0
    }


    /**
     * Read in onSuccess: only the value 1 enables the push-token sync.
     */
    var userxuzhi by Preference("userxuzhi", 0)

    /**
     * Does not close the view; it only tells the listener with code 0, and does nothing when no
     * listener is set.
     */
    fun finish() {
        if (listener != null) {

            listener!!.onclick(0)
        }
    }

    /**
     * Runs on the main looper so that CutDownTask, which runs on a worker thread, can change the
     * button text through it.
     */
    private  val handler11 = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // TIME_MINUS reads time when the message is handled, not when it was sent, so the text
            // shows the value current at that moment.
            when (msg.what) {
                TIME_MINUS -> {
                    binding.btnSendCode.setText(time.toString() + "s")
                }
                // Re-enables the button, restores the send label and resets time to 60 for the
                // next countdown.
                TIME_IS_OUT -> {
                    binding.btnSendCode.setEnabled(true)
                    binding.btnSendCode.setText(context.getString(R.string.send))
                    time = 60
                }
                else -> {
                }
            }
        }
    }

    /**
     * Gives outside code access to handler11, for example to post TIME_IS_OUT and end a countdown.
     */
    fun getHandler11(): Handler {
        return handler11
    }

    /**
     * Seconds left in the countdown, shared by CutDownTask's thread and handler11 on the main
     * thread.
     */
    var time = 60

    /**
     * Counts time down to 0. From 60 it posts 60 TIME_MINUS messages, showing "60s" down to "1s"
     * at about one per second, then posts a single TIME_IS_OUT.
     */
    inner class CutDownTask : Runnable {
        override fun run() {
            // If time is already 0 or less, the loop is skipped and TIME_IS_OUT is posted at once.
            while (time > 0) {
                handler11.sendEmptyMessage(TIME_MINUS)
                // Sleeps 999 ms between ticks, so 60 ticks take just under 60 seconds.
                SystemClock.sleep((1000 - 1).toLong())
                time--
            }
            // Sent after the loop, so the button is re-enabled only once the count has reached
            // zero.
            handler11.sendEmptyMessage(TIME_IS_OUT)
        }
    }
}
