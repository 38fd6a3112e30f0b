/*
 * Runs a membership screen where the user buys a monthly, quarterly or yearly tier for themselves,
 * or gifts one to another user, and shows the current expiry date. The buttons and the gift menu
 * set the shared field type and then call showZhifu from BasePayFragment with a price, a label, a
 * tier code and a recipient id. getData later reads type to store the tier on the in-memory user,
 * persist it and refresh. udpateData fetches the membership record from the server and shows the
 * first entry's end date. initView must run before initData, since it creates the launcher and the
 * binding.
 */
package tech.pelvira.www.nani.membership

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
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
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.databinding.FragmentMembershipBinding
import tech.pelvira.www.nani.gold.BasePayFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.net.res_membership
import tech.pelvira.www.nani.utils.util

class MemberShipFragment : BasePayFragment() {
    lateinit var binding: FragmentMembershipBinding
    /**
     * Registered in initView, since AndroidX requires result launchers to be registered before the
     * fragment is started.
     */
    lateinit var startActivity11: ActivityResultLauncher<Intent>
    /**
     * Tier code from the last tier chosen: 1 month, 2 quarter, 3 year, 0 before any choice.
     * getData copies it into the stored user.
     */
    var type=0
    override fun initView(inflater: LayoutInflater): View {
        // The launched screen returns the user to gift a membership to
        startActivity11=   registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            if(null != it.data&& it.resultCode == Activity.RESULT_OK){
                if(null != it.data&& it.resultCode == Activity.RESULT_OK){
                    val parcelableExtra = it.data?.getParcelableExtra<Userinfo>("userinfo")
                    parcelableExtra?.let {userinfo->
                        util.popBottomView(requireActivity(), listOf("包月(19元)","包季(54元)","包年(198元)"), object:OnItemClickListener{
                            override fun onclick(text: String, pos: Int) {
                                // Menu positions 0..2 map to tier codes 1..3, e.g. pos 2 gives
                                // type 3 and a charge of 198.
                                type=pos+1
                                when (pos) {
                                    0 ->{
                                        // The last argument is the recipient's id taken from the
                                        // returned Userinfo, whereas the fragment's own buttons
                                        // pass 0.
                                        showZhifu(19,"花费19元赠送一个月会员服务",1,userinfo.id)
                                    }
                                    1 ->{
                                        showZhifu(54,"花费54元赠送一季度会员服务",2,userinfo.id)
                                    }
                                    2 ->{
                                        showZhifu(198,"花费198元赠送一年会员服务",3,userinfo.id)
                                    }
                                }
                            }

                        })


                    }
                }

            }
        }

        // Inflated after the launcher is registered; initData reads this binding, so it must not
        // run before initView.
        binding=FragmentMembershipBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        view?.setBackgroundColor(requireContext().getColor(R.color.lighterColor))
        binding.month.setOnClickListener {
            type=1
            showZhifu(19,"花费19元购买一个月会员服务",1,0)
        }
        binding.ji.setOnClickListener {
            type=2
            showZhifu(54,"花费54元购买一季度会员服务",2,0)
        }
        binding.year.setOnClickListener {
            type=3
            showZhifu(198,"花费198元购买一年会员服务",3,0)
        }
        binding.xieyi.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(
                "type", getString(
                    R.string.wangye
                )
            )
            // Opens the membership agreement page from the configured domain in the in-app
            // WebActivity.
            intent.putExtra("url", AppConfig.DOMAIN+"/static/membership.html")
            startActivity(intent)
        }

        // Loads the current membership as soon as the screen is set up.
        udpateData()
    }
    fun udpateData(){
        // GET request whose body Gson turns into res_membership through the anonymous deserializer
        // below.
        val httpTclen =
            Fuel.get(UrlList.MEMBERSHIP)
        val gson = Gson()
        httpTclen.response(object : ResponseDeserializable<res_membership> {
            override fun deserialize(reader: Reader) =
                gson.fromJson<res_membership>(
                    reader,
                    object : TypeToken<res_membership>() {}.type
                )
        }) { _, _, result ->
            when (result) {
                is Result.Success -> {
                    val value = result.value
                    if (value.status == 200) {
                        // The callback can arrive after the fragment is detached, when getString
                        // and the binding would no longer be usable.
                        if (null != context) {
                            // An empty list shows a tip; otherwise only the first record's ended
                            // value is shown, under the expiry label.
                            if(value.data.size==0){
                                val string = getString(R.string.weichadaonindehuiyuanxinxi)
                                util.showTip(string,1)

                            }else{
                                binding.membershipshuo.visibility=View.VISIBLE

                                binding.expireDate.text=getString(R.string.daoqiriqi)+"\n"+value.data[0].ended
                            }


                        }
                    }else{
                        // Non-200 statuses surface the server's msg text unchanged.
                        myToast(value.msg)
                    }
                }
                is Result.Failure -> {
                    // Host-resolution failures get a network-down message; every other failure
                    // gets a server-error message. Both use the application context, so they work
                    // without an attached fragment.
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        val string = AppApplication.instance.getString(R.string.wangluokenengduankaile)
                        myToast(string)
                    } else {
                        val string = AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                        myToast(string)
                    }
                }
            }

        }

    }

    /**
     * With update true, the chosen tier becomes the user's membership, is saved through UserDao,
     * and the display refreshes.
     */
    override fun getData(update: Boolean) {
        if(update){
            val userDao = UserDao()
            AppApplication.userinfo.membership=type
            userDao.updateuserinfo(AppApplication.userinfo)
            udpateData()
            // Other EventBus subscribers are told to reload the user.
            EventBus.getDefault().post(noticeEvent("updateUser"))
            return
        }
        // Without update, it only refreshes when the stored user id is non-zero and the user
        // already holds a membership.
        if (AppApplication.userinfo.id!=0&&AppApplication.userinfo.membership>0){
            udpateData()
        }
    }


}
