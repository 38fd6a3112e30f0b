/*
 * Lets the user send a verification code to a phone number and then submit the phone and code to
 * the PASSMODIFY URL. initData configures the two inputs and calls setClickOpt to wire the
 * buttons. The send-code button posts to SENDCODE. On status 200, a background CutDownTask counts
 * down 60 seconds by posting messages to a main-looper handler, which relabels the button and
 * re-enables it at the end. Submitting, either by button or by the keyboard's done action, runs
 * login. The worker thread and the handler share the time counter, and the destroyed flag stops
 * the countdown.
 */
package tech.pelvira.www.nani.center

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.databinding.ActivityPassBinding
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.util

class ChangePassActivity : BaseActivity(),TextView.OnEditorActionListener{
    lateinit var binding: ActivityPassBinding
    private var loginId  by Preference("loginId",-1)
    /**
     * Persisted through Preference. When it is empty, initData asks SocketService to connect. It
     * is also signed and sent with every code request.
     */
    var randomStr  by Preference("randomStr","")

    /**
     * Returns true for every action id, so the editor event is reported as handled even when the
     * action is not DONE.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE){
            login();
        }
        return true;
    }

    override fun initData() {
        if(randomStr == ""){
            SocketService.getInstance().connect();
        }
     binding.inputPhone.binding.input.hint = "请输入新手机号";
     binding.submit.text = "更改";
     binding.inputPhone.binding.input.inputType = InputType.TYPE_CLASS_PHONE;
     binding.inputCode.binding.input.inputType = InputType.TYPE_CLASS_PHONE;
     binding.inputCode.binding.input.imeOptions = EditorInfo.IME_ACTION_DONE;
     binding.inputPhone.binding.input.isSingleLine = true;
     binding.inputCode.binding.input.isSingleLine = true;
     binding.inputCode.binding.input.setOnEditorActionListener(this);

        setClickOpt();
    }



    override fun getLayoutId(layoutInflater: LayoutInflater): View {
        binding = ActivityPassBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Seconds left in the countdown. CutDownTask decrements it, and the handler resets it to 60 on
     * timeout.
     */
    var time: Int=60;
    /**
     * Volatile, so the countdown thread sees the write made by onDestroy.
     */
    @Volatile private var destroyed = false
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg);
            // Each TIME_MINUS message shows the current value of time, for example 60, then 59,
            // and so on.
            if (msg.what == TIME_MINUS) {
                binding.btnSendCode.text =  time.toString() + "秒";
            } else if (msg.what == TIME_IS_OUT) {
                binding.btnSendCode.isEnabled = true;
                binding.btnSendCode.text = "重发";
                time = 60;
            }
        }
    }
    companion object {
        val TIME_MINUS = -1; //倒计时
        val TIME_IS_OUT = 0; //重发
    }

    fun onSuccess(data:  Userinfo){

    }
    fun onSuccessCode(){
        myToast("发送成功");
       // The send button stays disabled from the click until the countdown posts TIME_IS_OUT.
       Thread(CutDownTask()).start()
    }
    fun onFailCode(msg:String){
        myToast(msg);
        // Re-enabled here so the user can retry right away; no countdown runs on failure.
        binding.btnSendCode.isEnabled = true;
    }

    private fun setClickOpt() {
        binding.btnSendCode.setOnClickListener{

            val phone = binding.inputPhone.text.toString().trim()

            // Disabled before the request goes out, so repeated taps cannot send duplicate
            // requests.
            binding.btnSendCode.isEnabled = false;
            // The signature is the MD5 of randomStr with a fixed suffix appended. Both the raw and
            // the signed values are posted.
            val randomStrEncode = util.myMD5(randomStr + "YOUR_SIGN_SALT");

            val gson = Gson()
            Fuel.post(UrlList.SENDCODE,
                listOf( "phone" to phone ,"type" to "resetPass","randomStr" to randomStr,"randomStrEncode" to randomStrEncode))
                // parse the JSON body into res_general
                .response(object : ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader): res_general? =
                        gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                }) { _, _, result ->
                    result.fold(   { data ->
                        if (data.status == 200) {
                            onSuccessCode();
                        } else {
                            onFailCode(data.msg);
                        }
                    }, { error ->
                        onFailCode("服务器开小差了");
                    })
                }
        }

        binding.submit.setOnClickListener {
            login();
        }
    }

    fun login(){
        val phone = binding.inputPhone.text.toString().trim()
        val code = binding.inputCode.text.toString().trim()
        // Inputs are trimmed first, so a field holding only spaces is rejected as empty.
        if ("" == phone) {
            myToast("手机号必填");
            return;
        }
        if ("" == code) {
            myToast("验证码必填");
            return;
        }

        // Stays disabled while the request runs. On success the activity finishes; on failure,
        // onFinnally re-enables it.
        binding.submit.isEnabled = false;
        val gson = Gson()
        Fuel.post(UrlList.PASSMODIFY,
            listOf( "phone" to phone  ,"code" to code ))
            // parse the JSON body into res_general
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general? =
                    gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
            }) { _, _, result ->
                result.fold(   { data ->
                    if (data.status == 200) {
                        myToast("更换成功");
                    finish();
                    }else{
                        myToast(data.msg);
                        onFinnally();
                    }
                }, { error ->
                    myToast("服务器开小差了");
                    onFinnally();
                })
            }
    }

    fun onFinnally(){
        binding.submit.isEnabled = true;
    }
    override fun onDestroy() {
        destroyed = true
        // Drops any queued tick or timeout messages, so the button is not touched after
        // destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    inner class CutDownTask : Runnable {
        override fun run() {
            // Starting from 60, this loop posts 60 ticks about a second apart, showing 60 down to
            // 1, and then posts TIME_IS_OUT.
            while ( time> 0 && !destroyed) {
                handler.sendEmptyMessage(TIME_MINUS);
                SystemClock.sleep(999);
                time--;
            }
            // When the loop ends because of destroy, no timeout message is sent, so time keeps its
            // partial value.
            if (destroyed) return
            handler.sendEmptyMessage(TIME_IS_OUT);
        }
    }
}
