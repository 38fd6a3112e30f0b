/*
 * Base fragment for paying through WeChat or Alipay: showZhifu checks login, lets the user pick a
 * method, and posts an order request to the server with Fuel. On success, WeChat gets a PayReq
 * through wxapi, and Alipay gets the returned order string on a worker thread. Results come back
 * two ways. WeChat reports through the static WXPayEntryActivity listener, which is set in
 * initData and cleared in onDestroy. Alipay reports through mHandler on the main looper.
 * Successful payments call getData(true), which subclasses override to reload their data.
 */
package tech.pelvira.www.nani.gold

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.alipay.sdk.app.PayTask
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.tencent.mm.opensdk.modelpay.PayReq
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_wxpay
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.wxapi.WXPayEntryActivity
import tech.pelvira.www.nani.wxapi.WXPayUtil

open class BasePayFragment : BaseFragment(), WXPayEntryActivity.WXPayListenter {

    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    /**
     * Bound to the main looper so the Alipay result, sent from the thread started in payAli, is
     * handled on the UI thread where toasts and getData run.
     */
    private val mHandler = @SuppressLint("HandlerLeak") object : Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the map returned by payV2, wrapped so its status and result can
                    // be read.
                    @SuppressWarnings("unchecked") val payResult = tech.pelvira.www.nani.wxapi.PayResult(msg.obj as Map<String, String>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // The payment can finish after the fragment is detached, and getString needs
                    // an attached fragment, so the result is dropped then.
                    if (context == null) return
                    // 判断resultStatus为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        myToast(getString(R.string.zhifuchengong))
                        if(context!=null) getData(true)
                    } else {
                        myToast(getString(R.string.zhifushibai))
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Hook that does nothing by default: initData calls it with false, and the success paths of
     * both payment methods call it with true.
     */
    open fun getData(update: Boolean) {

    }

    override fun initView(inflater: LayoutInflater): View?  = null

    /**
     * Reached through WXPayEntryActivity's listener, which initData registers.
     */
    override fun paymentSucceed() {
        myToast(getString(R.string.zhifuwanchen))
        if(context!=null) getData(true)
    }

    override fun paymentCanceled() {
        myToast(getString(R.string.zhifuquxiao))
    }

    override fun paymentFailed() {
        myToast(getString(R.string.zhifushibai))
    }

    override fun initData() {
        super.initData()
        // The listener is static on WXPayEntryActivity, so this fragment receives WeChat results
        // only until onDestroy clears it.
        WXPayEntryActivity.setmListener(this)
        getData(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing stops WeChat results from being routed to a destroyed fragment.
        WXPayEntryActivity.setmListener(null)
    }

    fun showZhifu(id:Int,des:String,type:Int,toMember:Int){
        // A zero user id or an empty token only shows the login toast and opens no picker.
        if (AppApplication.userinfo.id==0 || AppApplication.userinfo.token == "" ) {
            myToast(getString(R.string.loginhoucaozuo))
            return
        }
        util.popBottomViewImg(requireActivity(), arrayListOf(
                selectitem(getString(R.string.weixin), R.drawable.share_weixin,false),
                selectitem(getString(R.string.zhifubao), R.drawable.zhifubao,false))
        ,
        object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                // For example, id 5 gives 500, which WeChat receives as is while jumpToALIPay
                // sends 500/100 = 5.
                var item = id * 100
                // The choice is matched by label text, so the labels here must equal the ones in
                // the list above.
                if(text==getString(R.string.weixin)) {
                    if(wxCanPay()) jumpToWXPay(item,des,type,toMember)
                }else if(text==getString(R.string.zhifubao))
                {
                    jumpToALIPay(item,des,type,toMember)
                }
            }
        },getString(R.string.xuanzezhifufangshi)
        )
    }

    fun wxCanPay(): Boolean{
        try {
            AppApplication.instance.regToWx()
            // Registration happens before the install check, and any exception is treated as
            // needing a newer WeChat.
            if (!AppApplication.instance.wxapi.isWXAppInstalled) {
                util.showTip(getString(R.string.anzhuanweixin))
                return false
            } else return true
        } catch (e: Exception) {
            e.printStackTrace()
            util.showTip(getString(R.string.anzhuanzuixinweixin))
            return false
        }
    }


    fun jumpToWXPay(amount:Int,des:String,type:Int,toMember:Int) {
        // Each request gets a fresh orderId from getOutTradeNo, so retries create separate orders.
        Fuel.post(UrlList.WXPAYPREVIEW, listOf("toMember" to toMember,
                "amount" to amount,
                "des" to des,
                "type" to type,
                "orderId" to WXPayUtil.getOutTradeNo()
        )).responseObject<res_wxpay> { _, _, result ->
            result.success {
                if (result.get().status == 200) {
                    // Only the first entry of data is used to build the request.
                    if (result.get().data.size > 0) {
                        // The response can arrive after the fragment is detached, so nothing is
                        // sent to WeChat unless both context and activity are present.
                        if (this.context != null && this.activity != null)  {
                            this.myToast("支付请求")
                            val request = PayReq()
                            request.appId = result.get().data[0].appId
                            request.partnerId = result.get().data[0].partnerId
                            request.prepayId = result.get().data[0].prepayId
                            request.nonceStr = result.get().data[0].nonceStr
                            request.timeStamp = result.get().data[0].timeStamp
                            request.packageValue = result.get().data[0].packageValue
                            request.sign = result.get().data[0].sign
                            AppApplication.instance.regToWx()
                            AppApplication.instance.wxapi.sendReq(request)
                        }
                    } else {
                        this.myToast("没有支付信息")
                    }
                } else {
                    this.myToast(result.get().msg)
                }
            }
            result.failure {
                val error = it
                val err = it.localizedMessage ?: ""
                // Host-resolution failures get a fixed tip, and every other failure shows the
                // exception's own message.
                if (err.contains("Unable to resolve host")) util.showTip("网络可能断开了", 1) else util.showTip(error.localizedMessage)
            }
        }
    }

    fun payAli(orderInfo :String){
        // payV2 blocks until the payment ends, so it runs on a new thread and hands its result to
        // mHandler.
        val payRunnable = Runnable {
            val activity = activity
            // If the fragment has lost its activity, no PayTask is made and no message is sent.
            if (activity != null) {
                // 构造PayTask 对象
                val alipay = PayTask(activity)
                // 调用支付接口，获取支付结果
                val result = alipay.payV2(orderInfo, true)
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    fun jumpToALIPay(amount:Int, des:String, type:Int, toMember:Int) {

        Fuel.post(UrlList.ALIPAYPREVIEW, listOf("toMember" to toMember,
                "amount" to amount/100,
                "des" to des,
                "type" to type,
                "orderId" to WXPayUtil.getOutTradeNo()
        )).responseObject<res_general> { _, _, result ->
            result.success {
                if (result.get().status == 200) {
                    // With status 200 the msg field carries the order string for payAli, not text
                    // for the user.
                    payAli(result.get().msg)
                } else {
                    this.myToast(result.get().msg)
                }
            }
            result.failure {
                val error = it
                val err = it.localizedMessage ?: ""
                if (err.contains("Unable to resolve host")) util.showTip("网络可能断开了", 1) else util.showTip(error.localizedMessage)
            }
        }
    }


}
