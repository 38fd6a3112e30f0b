/*
 * Offers a bottom sheet for choosing WeChat or Alipay, asks the server for a signed order for the
 * chosen channel, hands it to that payment SDK, and calls getData(true) after a success. The sheet
 * is shown inside the top WebActivity's BottomSheetLayout, which is looked up lazily. WeChat
 * outcomes arrive through the WXPayEntryActivity listener methods, registered in initData and
 * cleared in onDestroy. Alipay runs on a worker thread and posts its result map to a main-looper
 * Handler. Subclasses supply getData, which is called with false on init and true after a
 * successful payment.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.tencent.mm.opensdk.modelpay.PayReq
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_wxpay
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.adapters.SelectItemAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.wxapi.WXPayEntryActivity
import tech.pelvira.www.nani.wxapi.WXPayUtil

open class BasePayFragment : BaseFragment(), WXPayEntryActivity.WXPayListenter {

    var bottomSheetView1: View? = null
    /**
     * Payment chooser view, inflated on the first showZhifu call and reused on every later call.
     */
    var bottomSheetView2: View? = null

    /**
     * Being lazy, the lookup runs only once, on first access. If the top activity is not a
     * WebActivity at that moment, the value stays null for this fragment's lifetime, and every
     * show or dismiss made through the safe calls below then does nothing.
     */
    val bottomSheetLayout: BottomSheetLayout? by lazy {
        val bottomSheetLayout1: BottomSheetLayout? = if (ActivityUtil.instance.getTopActivity() is WebActivity) {
            val webActivity: WebActivity = (ActivityUtil.instance.getTopActivity() as WebActivity)
            (webActivity.findViewById(R.id.bottomSheetLayout) as BottomSheetLayout?)
        } else {
            null
        }
        bottomSheetLayout1
    }

    /**
     * Refresh hook for subclasses; the base version does nothing.
     */
    open fun getData(update: Boolean) {}

    override fun paymentSucceed() {

        myToast("支付完成")
    
        // Refresh only while the fragment still has a context, since the callback can arrive after
        // it has detached.
        if(context!=null) getData(true)
    }

    override fun paymentCanceled() {
        myToast("支付取消")
    }

    override fun paymentFailed() {
        myToast("支付失败")
    }

    override fun initData() {
        super.initData()

        // Registering comes before the first load so that payment callbacks can reach this
        // fragment; onDestroy passes null to undo it.
        WXPayEntryActivity.setmListener(this)
        this.getData(false)
    }

    override fun initView(): View? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()

        WXPayEntryActivity.setmListener(null)
    }

    fun showZhifu(id: Int, des: String, type: Int, toMember: Int) {
        // Counts as logged in only when the user id is non-zero and the token is non-empty;
        // otherwise a toast is the only result.
        if (!(AppApplication.userinfo.id==0 || AppApplication.userinfo.token=="") ) {

            if (bottomSheetView2 == null) {
                val inflater = LayoutInflater.from(this.context)
                val viewGroup = activity?.getWindow()?.getDecorView() as ViewGroup
                bottomSheetView2 = inflater.inflate(R.layout.sub_detail_pop, viewGroup, false)
            }

            // The adapter and layout manager are rebuilt on each call, although the view itself is
            // reused.
            val recyclerView = (bottomSheetView2!!.findViewById<View>(R.id.recyclerView) as RecyclerView)
            recyclerView.layoutManager = LinearLayoutManager(this.context)
            recyclerView.adapter = SelectItemAdapter(this.context, "请选择支付方式", arrayListOf(
                selectitem("微信", R.drawable.share_weixin, false),
                selectitem("支付宝", R.drawable.zhifubao, false)
            ), object : OnItemClickListener {
                // Items are dispatched by their label text, so these strings must match the labels
                // in the list above.
                override fun onclick(text: String, index: Int) {
                    bottomSheetLayout?.dismissSheet()

                    // The id is scaled by 100 before either channel sees it. For example, id 5
                    // gives 500 for WeChat, and jumpToALIPay divides it back to 5.
                    var amount = id * 100

                    if (text == "微信") {
                        if (wxCanPay()) {
                            this@BasePayFragment.jumpToWXPay(amount, des, type, toMember)
                        }
                    } else if(text == "支付宝") {
                        this@BasePayFragment.jumpToALIPay(amount, des, type, toMember)
                    }
                }
            })
            bottomSheetLayout?.showWithSheetView(bottomSheetView2)
        } else {
            myToast("请先登录")
        }
    }


    private fun wxCanPay(): Boolean {
        try {

            // Registration is repeated before each check. Any exception is treated as WeChat being
            // unusable, and it shows a tip.
            AppApplication.instance.regToWx()

            if (AppApplication.instance.wxapi.isWXAppInstalled() == false) {
                util.showTip("请安装微信客户端")
                return false
            }

            return true
        } catch (ex: Exception) {
            ex.printStackTrace()
            util.showTip("请安装最新微信客户端")
            return false
        }
    }

    private fun jumpToWXPay(amount: Int, title: String, kindid: Int, productId: Int) {
        // Posts form fields to the WeChat preview endpoint, with a fresh orderId from
        // WXPayUtil.getOutTradeNo(). The amount is the value scaled by 100.
        Fuel.post(
            UrlList.WXPAYPREVIEW,
            listOf(
                Pair("toMember", productId),
                Pair("amount", amount),
                Pair("des", title),
                Pair("type", kindid),
                Pair("orderId", WXPayUtil.getOutTradeNo())
            )
        ).responseObject<res_wxpay> { request, response, result ->
            result.success { t ->

                if (t.status == 200) {
                    if (t.data.size > 0) {

                        // If the fragment has lost its context or activity by the time the
                        // response arrives, the order is silently dropped.
                        if (context != null) {

                            if (activity != null) {
                                myToast("支付请求")

                                // Only the first entry of data is used; its signed fields are
                                // copied one to one into the SDK request.
                                val req = PayReq()
                                req.appId = t.data.get(0).appId
                                req.partnerId = t.data.get(0).partnerId
                                req.prepayId = t.data.get(0).prepayId
                                req.nonceStr = t.data.get(0).nonceStr
                                req.timeStamp = t.data.get(0).timeStamp
                                req.packageValue = t.data.get(0).packageValue
                                req.sign = t.data.get(0).sign

                                AppApplication.instance.regToWx()
                                // Nothing here waits for the result; the outcome comes back
                                // through the listener methods.
                                AppApplication.instance.wxapi.sendReq(req)

                            }
                        }
                    } else {
                        myToast("没有支付信息")
                    }
                } else {
                    myToast(t.msg)
                }
            }
            // A DNS failure message is mapped to a network tip shown with the extra argument 1.
            // Any other failure shows its localized message, or an empty string if there is none.
            result.failure { ex ->
                val msg = ex.getLocalizedMessage() ?: "";
                if (msg.contains("Unable to resolve host")) {
                    util.showTip("网络可能断开了", 1)
                } else {
                    util.showTip(msg)
                }
            }
        }
    }


    /**
     * payV2 blocks until the user finishes, so it runs on a new thread. Its result map is then
     * posted to mHandler with SDK_PAY_FLAG. If the activity is already null when the thread runs,
     * nothing is sent.
     */
    fun payAli(orderInfo: String) {
        val payRunnable = Runnable {
            activity?.let {
                val alipay = PayTask(it)
                val result = alipay.payV2(orderInfo, true)

                val msg = Message().apply {
                    what = SDK_PAY_FLAG
                    obj = result
                }
                mHandler.sendMessage(msg)
            }
        }

        Thread(payRunnable).start()
    }

    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    /**
     * Bound to the main looper, so the toasts and getData run on the UI thread even though the
     * message is sent from the worker thread.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultInfo: String = payResult.getResult()
                    val resultStatus: String = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        myToast("支付成功")
                    
                        // As with the WeChat path, refresh only if the fragment is still attached.
                        if (context != null) getData(true)
                    } else {
                        myToast("支付失败")
                    }

                }
                else -> {
                }
            }
        }
    }

    private fun jumpToALIPay(amount: Int, title: String, kindid: Int, productId: Int) {
        // The amount received here is already scaled by 100, and integer division brings it back
        // to the original id: 500 becomes 5.
        Fuel.post(
            UrlList.ALIPAYPREVIEW,
            listOf(
                Pair("toMember", productId),
                Pair("amount", amount / 100),
                Pair("des", title),
                Pair("type", kindid),
                Pair("orderId", WXPayUtil.getOutTradeNo())
            )
        ).responseObject<res_general> { request, response, result ->
            result.success { t ->
              
                if (t.status == 200) {
                   
                    // On success, msg carries the order string that is passed to the Alipay SDK,
                    // not a message for the user.
                    payAli(t.msg)
                } else {
                    // On failure, the same msg field is shown as the error text.
                    myToast(t.msg)
                }
            }
            result.failure { ex ->
                val msg = ex.getLocalizedMessage() ?: "";
                if (msg.contains("Unable to resolve host")) {
                    util.showTip("网络可能断开了", 1)
                } else {
                    util.showTip(msg)
                }
            }
        }
    }
}
