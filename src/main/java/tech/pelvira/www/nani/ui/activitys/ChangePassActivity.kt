/*
 * Lets the user request a verification code for a new phone number and then submit the number with
 * that code. The send-code button posts the phone and the stored random string to
 * UrlList.SENDCODE. On success, a CutDownTask thread counts down from 60 and sends messages to a
 * main-looper Handler, which relabels the button. Submitting, by button or by the Done key on the
 * code field, runs login(). login() posts the phone and code to UrlList.PASSMODIFY and closes the
 * screen on status 200. The worker thread and the handler share the time counter, and onDestroy
 * stops both.
 */
package tech.pelvira.www.nani.ui.activitys

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.InputType
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.InputView

class ChangePassActivity : BaseActivity(), TextView.OnEditorActionListener {

    private var loginId: Int by Preference("loginId", -1)
    var randomStr: String by Preference("randomStr", "")
    /**
     * The worker thread changes the buttons only through messages to this main-looper handler.
     * TIME_MINUS shows the current seconds. TIME_IS_OUT re-enables the button, labels it for
     * resend and resets time to 60, so the next countdown starts full.
     */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                TIME_IS_OUT -> {
                    findViewById<Button>(R.id.btn_sendCode).isEnabled = true
                    findViewById<Button>(R.id.btn_sendCode).text = "重发"

                    time = 60
                }
                TIME_MINUS -> {
                    findViewById<Button>(R.id.btn_sendCode).text = "$time" + "秒"
                }
            }
        }
    }
    //剩余时间
    var time = 60
    /**
     * Volatile so the countdown thread sees the flag that onDestroy sets on the main thread.
     */
    @Volatile private var destroyed = false

    override fun getLayoutId(): Int {
        return R.layout.activity_pass
    }


    /**
     * Done on the code field submits through login(). Returning true for every action marks it
     * handled.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            login()
        }
        return true
    }

    override fun initData() {
        if (randomStr == "") {
            SocketService.getInstance().connect()
        }

        findViewById<InputView>(R.id.input_phone).findViewById<EditText>(R.id.input).hint = "请输入新手机号"
        findViewById<Button>(R.id.submit).text = "更改"
        findViewById<InputView>(R.id.input_phone).findViewById<EditText>(R.id.input).inputType = InputType.TYPE_CLASS_PHONE
        findViewById<InputView>(R.id.input_code).findViewById<EditText>(R.id.input).inputType = InputType.TYPE_CLASS_PHONE
        findViewById<InputView>(R.id.input_code).findViewById<EditText>(R.id.input).imeOptions = EditorInfo.IME_ACTION_DONE

        findViewById<InputView>(R.id.input_phone).findViewById<EditText>(R.id.input).isSingleLine = true
        findViewById<InputView>(R.id.input_code).findViewById<EditText>(R.id.input).isSingleLine = true
        findViewById<InputView>(R.id.input_code).findViewById<EditText>(R.id.input).setOnEditorActionListener(this)
        setClickOpt()
    }

    fun onSuccess(data: userinfo) {

    }

    /**
     * Runs after the server accepts the send-code request; the button stays disabled until the
     * countdown ends.
     */
    fun onSuccessCode() {
        myToast("发送成功")
        val cutDownTask = CutDownTask()
        Thread(cutDownTask).start()
    }

    fun onFailCode(msg: String) {
        myToast(msg)
        findViewById<Button>(R.id.btn_sendCode).isEnabled = true
    }
    /**
     * Counts down on its own thread. With time at 60 it sends 60 TIME_MINUS messages about one
     * second apart, decrementing after each, then sends TIME_IS_OUT once time reaches 0. If the
     * activity is destroyed first, it exits without sending the final message.
     */
    inner class CutDownTask : Runnable {
        override fun run() {
            while (time > 0 && !destroyed) {
                handler.sendEmptyMessage(TIME_MINUS)
                SystemClock.sleep(999)
                time--
            }
            if (destroyed) return
            handler.sendEmptyMessage(TIME_IS_OUT)
        }
    }


    private fun setClickOpt() {

        val context = this

        findViewById<Button>(R.id.btn_sendCode).setOnClickListener {
            val phone = findViewById<InputView>(R.id.input_phone).text.toString().trim()
            // Disabled at once so repeated taps send one request; onFailCode or the countdown's
            // TIME_IS_OUT turns it back on.
            findViewById<Button>(R.id.btn_sendCode).isEnabled = false
            val randomstr = randomStr

            // The random string is hashed by util.myMD5 with a fixed suffix appended, and it is
            // sent alongside the plain value.
            val randomStrEncode = util.myMD5(randomstr + "SALT_PLACEHOLDER")

            val gson = Gson()
            Fuel.post(UrlList.SENDCODE, listOf("phone" to phone, "type" to "resetPass", "randomStr" to randomstr, "randomStrEncode" to randomStrEncode)).response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general? {
                    return gson.fromJson(reader, object : TypeToken<res_general>() {

                    }.type)
                }
            }) { _, _, result ->
                when (result) {
                    is Result.Failure -> {
                        context.onFailCode("服务器开小差了")
                    }
                    is Result.Success -> {
                        val data = result.value
                        // Only status 200 counts as sent; any other status shows the server's msg.
                        if (data.status == 200) context.onSuccessCode()
                        else context.onFailCode(data.msg)
                    }
                }
            }
        }

        findViewById<Button>(R.id.submit).setOnClickListener {
            context.login()
        }
    }

    fun login() {
        val phone = findViewById<InputView>(R.id.input_phone).text.toString().trim()
        val code  = findViewById<InputView>(R.id.input_code).text.toString().trim()
        // Phone is checked before code, so with both empty only the phone message shows; the
        // return inside run leaves login() itself.
        if (phone == "") run {
            myToast("手机号必填")
            return
        } else if (code == "") run {
            myToast("验证码必填")
            return
        }

        // Stays disabled while the request is pending; onFinnally re-enables it first in the
        // callback, whatever the result.
        findViewById<Button>(R.id.submit).isEnabled = false
        val gson = Gson()
        Fuel.post(UrlList.PASSMODIFY, listOf("phone" to phone, "code" to code)).response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general? {
                return gson.fromJson(reader, object : TypeToken<res_general>() {

                }.type)
            }
        }) { _, _, result ->
            onFinnally()
            when (result) {
                is Result.Failure -> {
                    myToast("服务器开小差了")
                }
                is Result.Success -> {
                    val data = result.value
                    // On status 200 the screen closes; otherwise it stays open and shows the
                    // server's msg.
                    if (data.status == 200) {
                        myToast("更换成功")
                        finish()
                    } else
                        myToast(data.msg)
                }
            }
        }
    }

    //执行完毕之后处理逻辑

    fun onFinnally() {
        findViewById<Button>(R.id.submit).isEnabled = true
    }


    override fun onDestroy() {
        // Stops the countdown loop and drops queued messages, so no message reaches the buttons
        // after teardown.
        destroyed = true
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    companion object {
        val TIME_IS_OUT = 0
        val TIME_MINUS = -1
    }
}
