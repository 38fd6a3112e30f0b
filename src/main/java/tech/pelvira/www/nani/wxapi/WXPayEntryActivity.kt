package tech.pelvira.www.nani.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import tech.pelvira.www.nani.AppApplication

/**
 * The screen WeChat answers a payment to (it must stand at this path): it hands the result to the
 * listener the pay screens register, then finishes.
 */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    /**
     * What a pay screen hears of a WeChat payment.
     */
    interface WXPayListenter {
        fun paymentSucceed()
        fun paymentCanceled()
        fun paymentFailed()
    }

    companion object {
        private var mListener: WXPayListenter? = null

        /**
         * The one listener of WeChat payment results; null clears it.
         */
        fun setmListener(listener: WXPayListenter?) {
            mListener = listener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppApplication.instance.regToWx()
        AppApplication.instance.wxapi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        AppApplication.instance.wxapi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    /**
     * errCode 0 is paid, -2 cancelled by the user, anything else failed.
     */
    override fun onResp(resp: BaseResp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> mListener?.paymentSucceed()
            BaseResp.ErrCode.ERR_USER_CANCEL -> mListener?.paymentCanceled()
            else -> mListener?.paymentFailed()
        }
        finish()
    }
}
