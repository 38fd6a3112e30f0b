/*
 * Shows the user's purchased and received gold balances and runs a WeChat Pay top-up. A recharge
 * sheet picks a price tier, a second sheet picks the payment method, and a server call returns
 * prepay fields that are handed to the WeChat SDK. The fragment registers itself with
 * WXPayEntryActivity in initData, so the payment outcome comes back through paymentSucceed,
 * paymentCanceled or paymentFailed. The chosen price lives in zhifuId, and amount and des are
 * filled from it just before the order request, so a success credits coins for the last order
 * started. Both sheets are inflated once and reused on later taps.
 */
package tech.pelvira.www.nani.ui.fragments.center

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelpay.PayReq

import java.io.Reader

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_wxpay
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.ui.adapters.SelectItemAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.wxapi.WXPayEntryActivity
import tech.pelvira.www.nani.wxapi.WXPayUtil

class MyGoldFragment  : BaseFragment(), WXPayEntryActivity.WXPayListenter {

    /**
     * Order total in fen (yuan price times 100), set when WeChat is picked and read again by
     * paymentSucceed to work out the coins.
     */
    var amount = 0

    /**
     * Cached recharge sheet, built on the first showChongzhi call.
     */
    var bottomSheetView1: View? = null

    /**
     * Cached payment-method sheet, built on the first showZhifu call.
     */
    var bottomSheetView2: View? = null

    /**
     * Order description posted with the order request.
     */
    var des = ""

    /**
     * Resolved once, on first use, from the current top activity. It is null unless that activity
     * is a BaseReturnActivity, and then every show or dismiss call on it does nothing.
     */
    val bottomSheetLayout by lazy { (ActivityUtil.instance.getTopActivity() as? BaseReturnActivity)?.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout) }

    override fun paymentSucceed() {
        myToast("支付完成")
        // With no context (fragment detached) the balance is neither credited nor saved. Example:
        // an 18 yuan order leaves amount at 1800, which adds 180 coins before the user is stored
        // and the label is refreshed.
        context?.let { context ->
            // amount is in fen, 10 coins per yuan
            AppApplication.sUser.bug_gold = AppApplication.sUser.bug_gold + amount / 10
            UserDao(context).updateuserinfo(AppApplication.sUser)
            requireView().findViewById<TextView>(R.id.bug_gold).text = AppApplication.sUser.bug_gold.toString()
        }
    }

    override fun paymentCanceled() {
        myToast("支付取消")
    }

    override fun paymentFailed() {
        myToast("支付失败")
    }

    override fun initView(): View? {
        return View.inflate(activity, R.layout.fragment_gold, null)
    }

    override fun initData() {
        super.initData()
        // Registered here, before any payment can start, so the WeChat result callback reaches
        // this fragment.
        WXPayEntryActivity.setmListener(this)
        requireView().findViewById<TextView>(R.id.bug_gold).text = AppApplication.sUser.bug_gold.toString()
        requireView().findViewById<TextView>(R.id.receive_gold).text = AppApplication.sUser.receive_gold.toString()

        requireView().findViewById<TextView>(R.id.chongzhi).setOnClickListener {
            showChongzhi()
        }

        // The withdraw button only shows a notice.
        requireView().findViewById<TextView>(R.id.tixian).setOnClickListener { myToast("内测功能 尚不开放") }
    }


    fun showChongzhi() {
        // The first call builds the sheet with four price rows and an agreement row; later calls
        // just show it again.
        if (bottomSheetView1 == null) {
            bottomSheetView1 = LayoutInflater.from(context).inflate(R.layout.sub_detail_pop, activity?.window?.decorView as ViewGroup, false).apply {
                (this.findViewById<View>(R.id.addperson_to_groupchat_tittle) as RecyclerView).run {
                    layoutManager = LinearLayoutManager(this@MyGoldFragment.context)
                    adapter = SelectItemAdapter(
                        this@MyGoldFragment.context,
                        "充值",
                        arrayListOf(
                            selectitem("60(6元)", R.drawable.gold, false),
                            selectitem("180(18元)", R.drawable.gold, false),
                            selectitem("300(30元)", R.drawable.gold, false),
                            selectitem("600(60元)", R.drawable.gold, false),
                            selectitem("充值即代表同意充值协议,点击查看协议", 0, false, 11f, R.color.colorBlue)
                        ),
                        object : OnItemClickListener {
                            override fun onclick(text: String, index: Int) {
                                // The agreement row is matched by its text and opens
                                // BaseReturnActivity as a web page at DOMAIN +
                                // "/static/chongzhi.html".
                                if (text == "充值即代表同意充值协议,点击查看协议") {
                                    val intent = Intent(this@MyGoldFragment.context, BaseReturnActivity::class.java)
                                    intent.putExtra("type", "网页")
                                    intent.putExtra("url", AppConfig.DOMAIN + "/static/chongzhi.html")
                                    startActivity(intent)
                                } else {
                                    // Index maps to the price in yuan, for example row 1 gives
                                    // showZhifu(18). Index 4 is the agreement row, already handled
                                    // above.
                                    when (index) {
                                        0 -> showZhifu(6)
                                        1 -> showZhifu(18)
                                        2 -> showZhifu(30)
                                        3 -> showZhifu(60)
                                    }
                                }
                            }
                        }
                    )
                }
            }
        }
        bottomSheetLayout?.showWithSheetView(bottomSheetView1)
    }


    private var zhifuId = 0

    /**
     * Records the chosen price and then shows the method sheet; the order is not sent until a
     * method is tapped.
     */
    fun showZhifu(id: Int) {
        // the sheet is built only once, so its listener reads the latest price from here
        zhifuId = id
        if (bottomSheetView2 == null) {
            bottomSheetView2 = LayoutInflater.from(context).inflate(R.layout.sub_detail_pop, activity?.window?.decorView as ViewGroup, false).apply {
                (this.findViewById<View>(R.id.addperson_to_groupchat_tittle) as RecyclerView).run {
                    layoutManager = LinearLayoutManager(this@MyGoldFragment.context)
                    adapter = SelectItemAdapter(
                        this@MyGoldFragment.context,
                        "请选择支付方式",
                        arrayListOf(
                            selectitem("微信", R.drawable.share_weixin, false),
                            selectitem("支付宝", R.drawable.zhifubao, false)),
                        object : OnItemClickListener {
                            override fun onclick(text: String, index: Int) {
                                // The sheet closes for every choice, before the payment starts.
                                bottomSheetLayout?.dismissSheet()
                                if (text == "微信") {
                                    // Example: zhifuId 30 gives amount 3000 fen and a description
                                    // naming 30 yuan and 300 coins.
                                    amount = zhifuId * 100
                                    des = "花费$zhifuId" + "元购买" + zhifuId * 10 + "论否币"
                                    // The order request is sent only when the WeChat app check
                                    // passes.
                                    if (wxCanPay())
                                        jumpToWXPay()
                                } else {
                                    // Any other row, such as Alipay, only shows a notice.
                                    myToast("尚不支持")
                                }
                            }
                        })
                }
            }
        }
        bottomSheetLayout?.showWithSheetView(bottomSheetView2)
    }


    /**
     * Returns false with a toast when WeChat is not installed. If the SDK check throws, it also
     * returns false, with a toast asking for the latest client.
     */
    private fun wxCanPay(): Boolean {
        try {
            if (!AppApplication.instance.wxapi.isWXAppInstalled) {
                Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show()
                return false
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "请安装最新微信客户端", Toast.LENGTH_SHORT).show()
            return false
        }
    }

    /**
     * Posts amount, des and a new order id from WXPayUtil.getOutTradeNo() to WXPAYPREVIEW, and
     * parses the reply into res_wxpay with Gson.
     */
    private fun jumpToWXPay() {
        val fuel = Fuel.post(
            UrlList.WXPAYPREVIEW, listOf(
                "amount" to amount,
                "des" to des,
                "orderId" to WXPayUtil.getOutTradeNo()
            )
        )

        fuel.responseObject(object : ResponseDeserializable<res_wxpay> {
            override fun deserialize(reader: Reader): res_wxpay? {
                return Gson().fromJson(reader, object : TypeToken<res_wxpay>() {}.type)
            }
        }) { request, response, result ->
            result.success {
                val res = result.get()
                // Only status 200 with at least one data entry goes on to pay. Any other status
                // shows the server's msg.
                if (res.status == 200) {
                    if (res.data.isNotEmpty()) {
                        myToast("支付请求")
                        // The first entry's prepay fields are copied into PayReq; the result of
                        // sendReq arrives later through the listener methods.
                        val req = PayReq()
                        req.appId = res.data[0].appId
                        req.partnerId = res.data[0].partnerId
                        req.prepayId = res.data[0].prepayId
                        req.nonceStr = res.data[0].nonceStr
                        req.timeStamp = res.data[0].timeStamp
                        req.packageValue = res.data[0].packageValue
                        req.sign = res.data[0].sign

                        AppApplication.instance.wxapi.sendReq(req)
                    } else
                        myToast("没有支付信息")
                } else {
                    myToast(res.msg)
                }
            }
            result.failure {

            }
        }
    }


}
