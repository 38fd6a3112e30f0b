/*
 * Shows membership tiers, starts a payment for the current user or for a chosen gift recipient,
 * and loads the expiry date from the server. Both paths call showZhifu from BasePayFragment and
 * record the chosen tier in type. When getData(true) runs, that tier is written to the stored
 * user, saved through UserDao, reloaded by udpateData and announced with an updateUser event. With
 * getData(false), the server is queried only when the stored user has a nonzero id and a tier
 * above zero.
 */
package tech.pelvira.www.nani.ui.fragments.center

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import org.greenrobot.eventbus.EventBus

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_membership
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.deal.BasePayFragment
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class MemberShipFragment : BasePayFragment() {
    /**
     * Launcher for the gift flow. It is lateinit, so the zengsong click only works after init has
     * assigned it.
     */
    lateinit var startActivity11: ActivityResultLauncher<Intent>
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_membership, null)
    }
    override fun init() {
        // Registering in init meets the Activity Result API rule that launchers must be registered
        // before the fragment is started.
        startActivity11 =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.data != null && it.resultCode == Activity.RESULT_OK) {
                    if (it.data != null) {
                        if (it.resultCode == Activity.RESULT_OK) {
                            val data = it.data!!
                            // The picker returns the recipient as a parcelable userinfo extra. If
                            // the extra is missing, the flow ends without a prompt.
                            val userinfo: userinfo? =
                                data.getParcelableExtra("userinfo")
                            if (userinfo != null) {
                                // Shows a bottom menu of the three tiers. The tapped index maps to
                                // tier index + 1, so index 1 gives type 2 and a charge of 54.
                                util.popBottomView(
                                    requireActivity(),
                                    listOf("包月(19元)", "包季(54元)", "包年(198元)"),
                                    object : OnItemClickListener {
                                        override fun onclick(
                                            text: String,
                                            index: Int
                                        ) {
                                            type = index + 1
                                            when (index) {
                                                0 -> {
                                                    // The gift variants pass the recipient's id as the
                                                    // last argument, where the self-purchase rows in
                                                    // initData pass 0.
                                                    showZhifu(
                                                        19,
                                                        "花费19元赠送一个月会员服务",
                                                        1,
                                                        userinfo.id
                                                    )
                                                }
                                                1 -> {
                                                    showZhifu(
                                                        54,
                                                        "花费54元赠送一季度会员服务",
                                                        2,
                                                        userinfo.id
                                                    )
                                                }
                                                2 -> {
                                                    showZhifu(
                                                        198,
                                                        "花费198元赠送一年会员服务",
                                                        3,
                                                        userinfo.id
                                                    )
                                                }
                                            }
                                        }

                                    })
                            }
                        }

                    }

                }
            }
        super.init()
    }

    override fun initData() {
        super.initData()
        view?.setBackgroundColor(requireContext().getColor(R.color.lighterColor))
        // Each tier row stores its tier in type before payment, so getData(true) later writes the
        // matching membership: month 1, quarter 2, year 3.
        requireView().findViewById<LinearLayout>(R.id.month).setOnClickListener {
            type = 1
            showZhifu(19, "花费19元购买一个月会员服务", 1, 0)
        }
        requireView().findViewById<LinearLayout>(R.id.ji).setOnClickListener {
            type = 2
            showZhifu(54, "花费54元购买一季度会员服务", 2, 0)
        }
        requireView().findViewById<LinearLayout>(R.id.year).setOnClickListener {
            type = 3
            showZhifu(198, "花费198元购买一年会员服务", 3, 0)
        }
        // Opens the membership agreement page under AppConfig.STATICDOMAIN in WebActivity.
        requireView().findViewById<MyTextView>(R.id.xieyi).setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "网页")

            intent.putExtra("url", AppConfig.STATICDOMAIN + "/static/membership.html")

            startActivity(intent)
        }
        // Starts the gift flow: WebActivity in its follow-list mode, tagged zengsong, whose OK
        // result is handled by the launcher registered in init.
        requireView().findViewById<MyTextView>(R.id.zengsong).setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "关注列表")
            intent.putExtra("typeS", "zengsong")
            startActivity11.launch(intent)
        }
    }

    /**
     * Fetches membership from UrlList.MEMBERSHIP with Fuel and parses the body with Gson into
     * res_membership. A status other than 200 shows the server's msg, and an empty data list shows
     * a not-found tip. Otherwise the first record's ended value is shown as the expiry date.
     */
    fun udpateData() {
        val gson = Gson()
        Fuel.get(UrlList.MEMBERSHIP).response(object :
                ResponseDeserializable<res_membership> {//通过内部接口方式将返回内容转换为对象
                override fun deserialize(reader: Reader): res_membership? {
                    return gson.fromJson(
                        reader,
                        object : TypeToken<res_membership>() {}.type
                    )
                }
            }) { request, response, result ->
                when (result) {
                    is Result.Success -> {
                        val res_ask: res_membership = result.value
                        if (res_ask.status != 200) {
                            myToast(res_ask.msg)
                        } else {
                            if (res_ask.data.size == 0) {
                                util.showTip("未查到您的会员信息", 1)

                            } else {
                                // The callback can arrive after the fragment is detached. Checking
                                // context skips the view updates there, where requireView would
                                // throw.
                                if (context != null) {
                                    val expireDate =
                                        requireView().findViewById<MyTextView>(R.id.expireDate)
                                    requireView().findViewById<LinearLayout>(R.id.membershipshuo).visibility =
                                        View.VISIBLE

                                    expireDate.text = "到期日:" + res_ask.data[0].ended
                                }
                            }
                        }


                    }
                    is Result.Failure -> {
                        val e = result.error

                        // A host lookup failure is reported as a lost connection, and every other
                        // failure as a server problem.
                        if (e.localizedMessage?.contains("Unable to resolve host") == true) {
                            myToast("网络可能断开了")
                        } else {
                            myToast("服务器开小差了")
                        }
                    }

                }
            }
    }

    /**
     * Holds the last chosen tier (1 month, 2 quarter, 3 year). It stays 0 until a tier is picked,
     * and getData(true) stores it as membership.
     */
    var type = 0

    override fun getData(update: Boolean) {
        if (update) {

            val userDao = UserDao()
            AppApplication.userinfo.membership = type
            // A failed save only shows a tip; the reload and the event still follow.
            if (!userDao.updateuserinfo(AppApplication.userinfo)) {
                util.showTip("更新用户数据失败")
            }
            udpateData()
            EventBus.getDefault().post(noticeEvent("updateUser"))
        } else {
            // Skips the request when the stored user id is 0 or its membership is not above 0.
            if (AppApplication.userinfo.id != 0) {
                if (AppApplication.userinfo.membership > 0) {
                    udpateData()
                }
            }
        }


    }


}
