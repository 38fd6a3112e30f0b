/*
 * Builds the personal center screen, a RecyclerView (cvv) of five menu entries whose taps are
 * routed to different activities by comparing the tapped label text. The edit-profile entry and
 * the settings button open WebActivity through a result launcher. A returned returnData of type 10
 * refreshes the list, and type 20 logs the user out and switches the bottom navigation to its
 * first tab. The fragment registers with EventBus in initData and unregisters in onDestroy, and an
 * "updateUser" event rebuilds the entries and the adapter.
 */
package tech.pelvira.www.nani.center

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.kittinunf.fuel.core.FuelManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentCenterBinding
import tech.pelvira.www.nani.home.course.CourseActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.Preference
import androidx.activity.result.ActivityResultLauncher

class CenterFragment : BaseFragment() {
    var list: ArrayList<selectitem> = ArrayList()

    lateinit var binding:FragmentCenterBinding
    var isRumen by Preference("isRumen", 0)
    lateinit var adapter: CenterAdapter

    /**
     * Shared by the edit-profile entry and the settings button, so both pages can report back
     * through the same returnData handling.
     */
    lateinit var startActivityForEdit: ActivityResultLauncher<Intent>

    /**
     * registerForActivityResult has to be called before the fragment is started, so the launcher
     * is created here before the layout is inflated.
     */
    override fun initView(inflater: LayoutInflater): View {
        //初始化跳转action
        startActivityForEdit =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let {
                        val returndata: returnData
                        // From Android 13 the typed getParcelableExtra is used, and older versions
                        // use the untyped one. A missing extra becomes returnData(), and any type
                        // other than 10 or 20 leaves the screen unchanged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            returndata =
                                it.getParcelableExtra("returnData", returnData::class.java)
                                    ?: returnData()
                        } else {
                            returndata = it.getParcelableExtra<returnData>("returnData") ?: returnData()
                        }
                        when (returndata.type) {
                            10 -> {
                                //刷新数据
                                binding.cvv.adapter!!.notifyDataSetChanged()
                            }
                            20 -> {
                                //退出登录
                                var loginId: Int by Preference("loginId", -1)
                                loginId=-1
                                AppApplication.userinfo=Userinfo()
                                SocketService.getInstance().loginout()
                                // Clears the base headers so later Fuel requests no longer send
                                // the previous session's headers.
                                FuelManager.instance.baseHeaders = mapOf()
                                (activity as MainActivity).binding.apply {
                                    navigation.selectedItemId = navigation.menu.getItem(0).itemId
                                }
                                EventBus.getDefault().post(noticeEvent("loginout"))
                            }
                        }

                    }

                }
            }

        binding=FragmentCenterBinding.inflate(inflater)

        return binding.root
    }

    /**
     * Pairs with the register call in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
     fun onMessageEvent(itemBean: noticeEvent) {
        //修改数据
        if(itemBean.type=="updateUser"&&this::adapter.isInitialized){
            update()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds the five entries from string resources, so the labels follow the current locale. It
     * then creates a new adapter and attaches it to cvv, replacing the old one each time it is
     * called.
     */
    fun update() {
        list =
            arrayListOf(
                selectitem(requireContext().getString(R.string.bianjiziliao), R.drawable.edit),
                selectitem(requireContext().getString(R.string.myvoice), R.drawable.voice),
                selectitem(requireContext().getString(R.string.mykechen), R.drawable.work),
                selectitem(requireContext().getString(R.string.mydraft), R.drawable.caogao),
                selectitem(requireContext().getString(R.string.mylevel), R.drawable.avatar_default),
            )
        adapter = CenterAdapter(
            this,
            list,
            object : OnItemClickListener {
                // Routing depends on the displayed label, so changing a string resource or a
                // literal here changes which page opens.
                override fun onclick(text: String, index: Int) {
                	if (text=="个人主页"){
						val intent = Intent(context, MemberCenterActivity::class.java)
						intent.putExtra("memberId",AppApplication.userinfo.id)
						startActivity(intent)
					}else if (text==this@CenterFragment.getString(R.string.mylevel)) {
                        //我的等级
                        val intent= Intent(context, WebActivity::class.java)
                        intent.putExtra("type", getString(R.string.mylevel))
                        startActivity(intent)
                    }
                    else if (text==this@CenterFragment.getString(R.string.myvoice)){
                        //挑战
                        startActivity(Intent(context,MyTiaozhanActivity::class.java))
                    }
                    else if (text==requireContext().getString(R.string.mykechen)){
                        //课程考级
                        startActivity(Intent(context, CourseActivity::class.java))
                    }
                    else {
                        // The edit-profile and draft entries reach this branch. For example,
                        // tapping the draft label starts WebActivity with type set to that label
                        // and id set to the user's id, and no result is read back.
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("type", text)
                        intent.putExtra("id", AppApplication.userinfo.id)
                        //修改信息或者编辑
                        if (text ==getString(R.string.bianjiziliao)) {
                            // Only edit profile uses the launcher, so its type 10 or 20 reply is
                            // handled above.
                            startActivityForEdit.launch(intent)
                        } else {
                            startActivity(intent)
                        }
                    }


                }
            })

        binding.cvv!!.adapter=adapter
    }


    /**
     * Relies on binding already being set by initView. It sets the layout manager before update
     * attaches the adapter.
     */
    override fun initData() {
        //绑定事件
        EventBus.getDefault().register(this);
        binding.cvv!!.layoutManager= LinearLayoutManager(context)

        //设置界面
        binding.setting.setOnClickListener(){
            showMenu()
        }
        update()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Settings opens WebActivity through the result launcher, so a logout made there comes back as
     * type 20 and is handled in initView.
     */
    fun showMenu() {
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("type", requireContext().getString(R.string.setting))
        startActivityForEdit.launch(intent)
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

}
