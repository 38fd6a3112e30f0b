/*
 * Renders a coin top-up panel inside a LinearLayout: it shows the user's coin balance, lets the
 * user pick one of six packages, and starts a WeChat or Alipay payment for it. Each constructor
 * inflates the layout, wires the package and buy buttons, and fetches the server balance. The buy
 * button's bottom sheet maps the chooseType field to a price, and showZhifu converts that price to
 * fen and picks the channel. The WeChat path sends a PayReq built from server-signed parameters.
 * The Alipay path runs payV2 on a worker thread and routes its result to mHandler, whose success
 * branch, like paymentSucceed, calls getData so that updateData stores and broadcasts the new
 * balance.
 */
package tech.pelvira.www.nani.ui.activitys

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.alipay.sdk.app.PayTask
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.tencent.mm.opensdk.modelpay.PayReq

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.Income
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_income
import tech.pelvira.www.nani.models.urls.net.res_wxpay
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.MySpannableString
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.wxapi.PayResult
import tech.pelvira.www.nani.wxapi.WXPayEntryActivity
import tech.pelvira.www.nani.wxapi.WXPayUtil

/**
 * Implements the payment-result interface so that a WeChat outcome delivered through these three
 * methods is handled here; only the success case touches data, by reloading the balance.
 */
class GoldChongZhi : LinearLayout, WXPayEntryActivity.WXPayListenter {
    override fun paymentSucceed() {
        util.showTip("支付完成")
        if (context!=null){
            // Reloads the balance from the server only while the view still has a context; getData
            // then updates the label, the stored user info and the listener.
            this.getData()
        }
    }

    override fun paymentCanceled() {
        util.showTip("支付取消")
    }

    override fun paymentFailed() {
        util.showTip("支付失败")
    }

    /**
     * Receives the new gold value from updateData after each successful balance refresh; if it
     * stays null, a refresh only updates the label and local storage.
     */
    var listener: OnItemStatusClickListener? = null
    /**
     * Index of the selected package, 0 to 5, read by the buy dialog to choose the price and
     * description; it starts at 0, so the first package is bought if none was tapped.
     */
    var chooseType=0
    /**
     * All three constructors run the same setup: inflate, agreement link, cached balance, package
     * and buy handlers, then a server balance fetch; a change to one has to be repeated in the
     * other two.
     */
    constructor(context: Context):super(context){
        // Inflates into this layout, so every findViewById below searches the panel's own
        // children.
        View.inflate(getContext(),R.layout.chongzhi,this)
        // Makes only the bracketed agreement title clickable and blue; tapping it opens
        // WebActivity on the static agreement page under AppConfig.STATICDOMAIN.
        var guize=MySpannableString(context,"充值即代表同意用户充值协议,点击《用户充值协议》了解").first("《用户充值协议》")
            .onClick(findViewById(R.id.guize)) {
                val intent=Intent(getContext(), WebActivity::class.java)
                intent.putExtra("type","网页")
                intent.putExtra("url","${AppConfig.STATICDOMAIN}/static/chongzhi.html")
                getContext().startActivity(intent)
            }.textColor(R.color.colorBlue)
        findViewById<MyTextView>(R.id.guize).text=guize
        // Shows the locally cached balance at once, so the label has a value while the INCOME
        // request below is in flight; a successful response overwrites it.
        findViewById<MyTextView>(R.id.yuBtn).text = "余额:${AppApplication.userinfo.bug_gold}论否币"
        // The package buttons map in order to indices 0 to 5; btn5 and btn6 are ConstraintLayouts,
        // so their findViewById type differs from the first four.
        findViewById<LinearLayout>(R.id.btn1).setOnClickListener {
            chooseType(0)
        }
        findViewById<LinearLayout>(R.id.btn2).setOnClickListener {
            chooseType(1)
        }
        findViewById<LinearLayout>(R.id.btn3).setOnClickListener {
            chooseType(2)
        }
        findViewById<LinearLayout>(R.id.btn4).setOnClickListener {
            chooseType(3)
        }
        findViewById<ConstraintLayout>(R.id.btn5).setOnClickListener {
            chooseType(4)
        }
        findViewById<ConstraintLayout>(R.id.btn6).setOnClickListener {
            chooseType(5)
        }
        findViewById<View>(R.id.buyBtn).setOnClickListener {
            // The bottom sheet is attached to the top Activity from ActivityUtil rather than this
            // view's context; with no Activity on top, the tap does nothing.
            val topActivity = ActivityUtil.getInstance().topActivity
            if (topActivity!=null){
                util.popBottomView(topActivity,
                    listOf("微信","支付宝")
                    ,
                    object : tech.pelvira.www.nani.intl.OnItemClickListener {
                        // index is the position in the option list, 0 for WeChat and 1 for Alipay,
                        // and becomes payType in showZhifu. Every package grants ten coins per
                        // yuan, for example chooseType 4 charges 188 and grants 1880. A chooseType
                        // outside 0 to 5 starts no payment.
                        override fun onclick(text: String,index: Int) {
                            if (chooseType==0){
                                showZhifu(6,"花费6元购买60论否币",index)
                            }else if (chooseType==1){
                                showZhifu(18,"花费18元购买180论否币",index)
                            }else if (chooseType==2){
                                showZhifu(30,"花费30元购买300论否币",index)
                            }else if (chooseType==3){
                                showZhifu(60,"花费60元购买600论否币",index)
                            }else if (chooseType==4){
                                showZhifu(188,"花费188元购买1880论否币",index)
                            }else if (chooseType==5){
                                showZhifu(388,"花费388元购买3880论否币",index)
                            }
                        }
                    })
            }
        }
        // Unlike getData, this first fetch writes the label directly, without storing the value or
        // notifying listener. It shows isFirstBtn when the server reports isFirst == 1 and never
        // hides it again.
        Fuel.get(UrlList.INCOME).responseObject<res_income> { req, res, result ->
            result.success{
                var res_income = result.get()
                if (res_income.status == 200) {
                    if (getContext()!=null){
                        findViewById<MyTextView>(R.id.yuBtn).text = "余额:${res_income.data.gold}论否币"
                        if (res_income.data.isFirst==1){
                            findViewById<LinearLayout>(R.id.isFirstBtn).visibility = View.VISIBLE
                        }
                    }
                }else{
                    util.showTip(res_income.msg)
                }
            }
            result.failure{
                // A failure whose message mentions an unresolved host is reported as a lost
                // network; every other failure gets the generic server tip.
                if (it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip("网络可能断开了")
                }else{
                    util.showTip("服务器开小差了")
                }
            }
        }
    }
    /**
     * Used when the panel is inflated from XML; the setup matches the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(getContext(),R.layout.chongzhi,this)
        var guize=MySpannableString(context,"充值即代表同意用户充值协议,点击《用户充值协议》了解").first("《用户充值协议》")
            .onClick(findViewById(R.id.guize)) {
                val intent=Intent(getContext(), WebActivity::class.java)
                intent.putExtra("type","网页")
                intent.putExtra("url","${AppConfig.STATICDOMAIN}/static/chongzhi.html")
                getContext().startActivity(intent)
            }.textColor(R.color.colorBlue)
        findViewById<MyTextView>(R.id.guize).text=guize
        findViewById<MyTextView>(R.id.yuBtn).text = "余额:${AppApplication.userinfo.bug_gold}论否币"
        findViewById<LinearLayout>(R.id.btn1).setOnClickListener {
            chooseType(0)
        }
        findViewById<LinearLayout>(R.id.btn2).setOnClickListener {
            chooseType(1)
        }
        findViewById<LinearLayout>(R.id.btn3).setOnClickListener {
            chooseType(2)
        }
        findViewById<LinearLayout>(R.id.btn4).setOnClickListener {
            chooseType(3)
        }
        findViewById<ConstraintLayout>(R.id.btn5).setOnClickListener {
            chooseType(4)
        }
        findViewById<ConstraintLayout>(R.id.btn6).setOnClickListener {
            chooseType(5)
        }
        findViewById<View>(R.id.buyBtn).setOnClickListener {
            val topActivity = ActivityUtil.getInstance().topActivity
            if (topActivity!=null){
                util.popBottomView(topActivity,
                    listOf("微信","支付宝")
                    ,
                    object : tech.pelvira.www.nani.intl.OnItemClickListener {
                        override fun onclick(text: String,index: Int) {
                            if (chooseType==0){
                                showZhifu(6,"花费6元购买60论否币",index)
                            }else if (chooseType==1){
                                showZhifu(18,"花费18元购买180论否币",index)
                            }else if (chooseType==2){
                                showZhifu(30,"花费30元购买300论否币",index)
                            }else if (chooseType==3){
                                showZhifu(60,"花费60元购买600论否币",index)
                            }else if (chooseType==4){
                                showZhifu(188,"花费188元购买1880论否币",index)
                            }else if (chooseType==5){
                                showZhifu(388,"花费388元购买3880论否币",index)
                            }
                        }
                    })
            }
        }
        Fuel.get(UrlList.INCOME).responseObject<res_income> { req, res, result ->
            result.success{
                var res_income = result.get()
                if (res_income.status == 200) {
                    if (getContext()!=null){
                        findViewById<MyTextView>(R.id.yuBtn).text = "余额:${res_income.data.gold}论否币"
                        if (res_income.data.isFirst==1){
                            findViewById<LinearLayout>(R.id.isFirstBtn).visibility = View.VISIBLE
                        }
                    }
                }else{
                    util.showTip(res_income.msg)
                }
            }
            result.failure{
                if (it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip("网络可能断开了")
                }else{
                    util.showTip("服务器开小差了")
                }
            }
        }
    }
    /**
     * XML constructor with a default style attribute; the setup is the same again.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(),R.layout.chongzhi,this)
        var guize=MySpannableString(context,"充值即代表同意用户充值协议,点击《用户充值协议》了解").first("《用户充值协议》")
            .onClick(findViewById(R.id.guize)) {
                val intent=Intent(getContext(), WebActivity::class.java)
                intent.putExtra("type","网页")
                intent.putExtra("url","${AppConfig.STATICDOMAIN}/static/chongzhi.html")
                getContext().startActivity(intent)
            }.textColor(R.color.colorBlue)
        findViewById<MyTextView>(R.id.guize).text=guize
        findViewById<MyTextView>(R.id.yuBtn).text = "余额:${AppApplication.userinfo.bug_gold}论否币"
        findViewById<LinearLayout>(R.id.btn1).setOnClickListener {
            chooseType(0)
        }
        findViewById<LinearLayout>(R.id.btn2).setOnClickListener {
            chooseType(1)
        }
        findViewById<LinearLayout>(R.id.btn3).setOnClickListener {
            chooseType(2)
        }
        findViewById<LinearLayout>(R.id.btn4).setOnClickListener {
            chooseType(3)
        }
        findViewById<ConstraintLayout>(R.id.btn5).setOnClickListener {
            chooseType(4)
        }
        findViewById<ConstraintLayout>(R.id.btn6).setOnClickListener {
            chooseType(5)
        }
        findViewById<View>(R.id.buyBtn).setOnClickListener {
            val topActivity = ActivityUtil.getInstance().topActivity
            if (topActivity!=null){
                util.popBottomView(topActivity,
                    listOf("微信","支付宝")
                    ,
                    object : tech.pelvira.www.nani.intl.OnItemClickListener {
                        override fun onclick(text: String,index: Int) {
                            if (chooseType==0){
                                showZhifu(6,"花费6元购买60论否币",index)
                            }else if (chooseType==1){
                                showZhifu(18,"花费18元购买180论否币",index)
                            }else if (chooseType==2){
                                showZhifu(30,"花费30元购买300论否币",index)
                            }else if (chooseType==3){
                                showZhifu(60,"花费60元购买600论否币",index)
                            }else if (chooseType==4){
                                showZhifu(188,"花费188元购买1880论否币",index)
                            }else if (chooseType==5){
                                showZhifu(388,"花费388元购买3880论否币",index)
                            }
                        }
                    })
            }
        }
        Fuel.get(UrlList.INCOME).responseObject<res_income> { req, res, result ->
            result.success{
                var res_income = result.get()
                if (res_income.status == 200) {
                    if (getContext()!=null){
                        findViewById<MyTextView>(R.id.yuBtn).text = "余额:${res_income.data.gold}论否币"
                        if (res_income.data.isFirst==1){
                            findViewById<LinearLayout>(R.id.isFirstBtn).visibility = View.VISIBLE
                        }
                    }
                }else{
                    util.showTip(res_income.msg)
                }
            }
            result.failure{
                if (it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip("网络可能断开了")
                }else{
                    util.showTip("服务器开小差了")
                }
            }
        }
    }
    /**
     * amount is in yuan and is multiplied by 100 before either path, so 18 becomes 1800. payType 0
     * goes to WeChat only if wxCanPay passes, otherwise no request is sent; any other payType goes
     * to Alipay.
     */
    fun showZhifu(amount: Int,des: String,payType: Int){
        if (payType==0){
            if (wxCanPay()){
                jumpToWXPay(amount*100,des)
            }
        }else {
            jumpToALIPay(amount*100,des)
        }
    }
    /**
     * Resets all six backgrounds before marking the chosen one, so exactly one package is
     * highlighted for 0 to 5 and none for other values. The field is still stored in that case.
     */
    fun chooseType(chooseType: Int){
        this.chooseType = chooseType
        findViewById<LinearLayout>(R.id.btn1).setBackgroundResource(R.drawable.grey_corner_10)
        findViewById<LinearLayout>(R.id.btn2).setBackgroundResource(R.drawable.grey_corner_10)
        findViewById<LinearLayout>(R.id.btn3).setBackgroundResource(R.drawable.grey_corner_10)
        findViewById<LinearLayout>(R.id.btn4).setBackgroundResource(R.drawable.grey_corner_10)
        findViewById<ConstraintLayout>(R.id.btn5).setBackgroundResource(R.drawable.grey_corner_10)
        findViewById<ConstraintLayout>(R.id.btn6).setBackgroundResource(R.drawable.grey_corner_10)
        when (chooseType) {
            0 -> {
                findViewById<LinearLayout>(R.id.btn1).setBackgroundResource(R.drawable.blue_corner_border)
            }
            1 -> {
                findViewById<LinearLayout>(R.id.btn2).setBackgroundResource(R.drawable.blue_corner_border)
            }
            2 -> {
                findViewById<LinearLayout>(R.id.btn3).setBackgroundResource(R.drawable.blue_corner_border)
            }
            3 -> {
                findViewById<LinearLayout>(R.id.btn4).setBackgroundResource(R.drawable.blue_corner_border)
            }
            4 -> {
                findViewById<ConstraintLayout>(R.id.btn5).setBackgroundResource(R.drawable.blue_corner_border)
            }
            5 -> {
                findViewById<ConstraintLayout>(R.id.btn6).setBackgroundResource(R.drawable.blue_corner_border)
            }
        }
    }
    /**
     * The what code that tags Alipay results for mHandler; SDK_AUTH_FLAG has no branch there, so
     * such messages fall into the empty else.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the map returned by payV2 in payAli; the cast is unchecked.
                    val payResult = PayResult(msg.obj as Map<String?,String?>)
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    val resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    val resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        util.showTip("支付成功")
                        // On success the balance is reloaded, and through updateData it is also
                        // persisted and passed to listener.
                        if (context!=null){
                            getData()
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        util.showTip("支付失败")
                    }
                }
                else -> {}
            }
        }
    }
    /**
     * amount arrives in fen from showZhifu. Posts the order with a fresh order id from WXPayUtil
     * and type defaulting to 0; the server answers with the signed fields that PayReq needs.
     */
    private fun jumpToWXPay(
        amount: Int,
        des: String,type: Int =0) {
        Fuel.post(UrlList.WXPAYPREVIEW, listOf("amount" to amount,"des" to des,"type" to type,"orderId" to WXPayUtil.getOutTradeNo())).responseObject<res_wxpay> { req, res, result ->
            result.success{
                var res_wxpay = result.get()
                if (res_wxpay.status == 200) {
                    // Only the first element of data is used; an empty list shows a tip and starts
                    // no payment.
                    if (res_wxpay.data.size>0){
                        util.showTip("支付请求")
                        var req = PayReq()
                        req.appId = res_wxpay.data[0].appId
                        req.partnerId = res_wxpay.data[0].partnerId
                        req.prepayId = res_wxpay.data[0].prepayId
                        req.nonceStr = res_wxpay.data[0].nonceStr
                        req.timeStamp = res_wxpay.data[0].timeStamp
                        req.packageValue = res_wxpay.data[0].packageValue
                        req.sign = res_wxpay.data[0].sign
                        // Registers the app again right before sendReq. sendReq only hands the
                        // request to WeChat, and no result is read here.
                        AppApplication.instance.regToWx()
                        AppApplication.instance.wxapi.sendReq(req)

                    }else{
                        util.showTip("没有支付信息")
                    }
                }else{
                    util.showTip(res_wxpay.msg)
                }
            }
            result.failure{
                // Here a failure other than a lost network shows the raw exception message, not
                // the generic tip used by the balance requests.
                if (it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip("网络可能断开了")
                }else{
                    util.showTip(it.localizedMessage)
                }
            }
        }
    }

    /**
     * Writes the server's gold value into the shared userinfo and the local database, then
     * refreshes the label and passes the value to listener; nothing happens when context is null.
     */
    fun updateData(data: Income){
        if (context!=null){
            AppApplication.userinfo.bug_gold = data.gold
            UserDao().updateuserinfo(AppApplication.userinfo)
            findViewById<MyTextView>(R.id.yuBtn).text = "余额:${AppApplication.userinfo.bug_gold}论否币"
            listener?.onclick(data.gold)
        }
    }
    /**
     * Called by both payment success paths. On status 200 it hands the data to updateData;
     * otherwise it shows the server's message.
     */
    fun getData(){
        Fuel.get(UrlList.INCOME).responseObject<res_income> { req, res, result ->
            result.success{
                var res_income = result.get()
                if (res_income.status == 200) {
                    updateData(res_income.data)
                }else{
                    util.showTip(res_income.msg)
                }
            }
            result.failure{
                if (it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip("网络可能断开了")
                }else{
                    util.showTip("服务器开小差了")
                }
            }
        }
    }
    /**
     * orderInfo is the signed order string from ALIPAYPREVIEW. payV2 blocks until the payment UI
     * returns, so it runs on a new thread, and the result map is posted to mHandler under
     * SDK_PAY_FLAG.
     */
    fun payAli(orderInfo: String){
        val payRunnable = Runnable {
            val topActivity = ActivityUtil.getInstance().topActivity;
            // With no Activity on top, PayTask is never created and no message is posted, so the
            // user sees no tip at all.
            if (topActivity != null) {
                val alipay = PayTask(topActivity)
                val result = alipay.payV2(orderInfo,true)

                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }
        }
        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }
    /**
     * amount arrives in fen and is divided by 100 before posting, so the server receives yuan:
     * 3000 from showZhifu goes out as 30. The WeChat endpoint receives fen instead.
     */
    private fun jumpToALIPay(
        amount: Int,
        des: String, type: Int =0) {
        Fuel.post(UrlList.ALIPAYPREVIEW, listOf("amount" to amount/100,"des" to des,"type" to type,"orderId" to WXPayUtil.getOutTradeNo())).responseObject<res_general> { req, res, result ->
            result.success{
                var res_wxpay = result.get()
                if (res_wxpay.status == 200) {
                    // The signed order string comes back in the msg field of res_general, not in a
                    // data field.
                    payAli(res_wxpay.msg)
                }else{
                    util.showTip(res_wxpay.msg)
                }
            }
            result.failure{
                if (it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip("网络可能断开了")
                }else{
                    util.showTip(it.localizedMessage)
                }
            }
        }
    }

    //微信是否可以支付
    private fun wxCanPay(): Boolean {
        // Registers first and then checks installation; an exception in either step is reported as
        // an outdated client and stops the WeChat path.
        try {
            AppApplication.instance.regToWx()
            if (!AppApplication.instance.wxapi.isWXAppInstalled) {
                util.showTip("请安装微信客户端")
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            util.showTip("请安装最新微信客户端")
            return false
        }
        return true
    }
}
