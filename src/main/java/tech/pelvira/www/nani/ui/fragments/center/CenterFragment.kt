/*
 * A profile tab that shows a fixed menu of labelled entries and the user's membership label, and
 * opens a screen for each entry chosen. initData registers with EventBus, sets the list's layout
 * manager, wires the settings button and calls update, which rebuilds the items, the membership
 * row and a new adapter. An "updateUser" event runs update again. Two request codes drive
 * onActivityResult: 10 from the edit-profile entry refreshes the list, and 20 from the settings
 * screen logs the user out. register in initData is paired with unregister in onDestroy.
 */
package tech.pelvira.www.nani.ui.fragments.center

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.core.FuelManager
import com.google.android.material.bottomnavigation.BottomNavigationView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.ui.activitys.MainActivity
import tech.pelvira.www.nani.ui.activitys.MemberCenterActivity
import tech.pelvira.www.nani.ui.activitys.MyTiaozhanActivity
import tech.pelvira.www.nani.ui.activitys.SessionActivity
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.adapters.CenterAdapter
import tech.pelvira.www.nani.ui.course.CourseActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.widget.MyTextView

class CenterFragment : BaseFragment() {
    /**
     * Persisted through the Preference delegate, default 0; set to 1 when the tutorial entry is
     * tapped.
     */
    var isRumen by Preference("isRumen", 0)
    /**
     * Assigned only in update; onMessageEvent checks isInitialized so an event that arrives before
     * update has run does nothing.
     */
    lateinit var adapter: CenterAdapter
    var bottomSheetView: View ?= null
    /**
     * Replaced by a new seven-item list on every update call.
     */
    var list:ArrayList<selectitem> = ArrayList<selectitem>()
    /**
     * Inflated with no parent; the fragment framework attaches the returned view.
     */
    override fun initView(): View? {
        return View.inflate(activity, R.layout.fragment_center, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Worked out once, on first access: if the top activity is not MainActivity at that moment,
     * the cached value stays null for the life of the fragment.
     */
    val bottomSheetLayout:BottomSheetLayout? by lazy {
        var mainActivity:MainActivity ?= null
       if(ActivityUtil.instance.topActivity is MainActivity){
           mainActivity = ActivityUtil.instance.topActivity as MainActivity
           mainActivity.findViewById<BottomSheetLayout?>(R.id.bottomSheetLayout)
       }else{
           null
       }

    }
    /**
     * Delivered on the main thread, so the view lookups below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(itemBean: noticeEvent) {
        // Event types other than "updateUser" are ignored.
        if (itemBean.type == "updateUser") {
            if(!this@CenterFragment::adapter.isInitialized){
              return
            }

            // Any membership value above 0 shows the first label; 0 or below shows the second.
            if (AppApplication.userinfo.membership > 0) {
                view!!.findViewById<MyTextView>(tech.pelvira.www.nani.R.id.membertext).text = "普通会员"
            } else {
                view!!.findViewById<MyTextView>(tech.pelvira.www.nani.R.id.membertext).text = "开通会员"
            }

            // update builds and attaches a new adapter, so this notify call acts on that new
            // adapter.
            update()
            adapter.notifyDataSetChanged()


        }
    }
    /**
     * Needs the view from initView to exist, because every lookup here uses view!!.
     */
    protected override fun initData() {
        EventBus.getDefault().register(this)
       // The layout manager is set once here; update only swaps the adapter.
       view!!.findViewById<RecyclerView>(tech.pelvira.www.nani.R.id.cvv).layoutManager = LinearLayoutManager(context)

        view!!.findViewById<ImageView>(tech.pelvira.www.nani.R.id.setting).setOnClickListener {
            showMenu()
        }

        update()
    }

    /**
     * Each call rebuilds the menu list, sets the membership text again, resets the membership
     * row's click listener and attaches a new CenterAdapter in place of the old one.
     */
    fun update() {
        list = arrayListOf<selectitem>(
                selectitem("编辑资料", R.drawable.edit),
                selectitem("我的活动", R.drawable.saishi),
                selectitem("我的语音房", R.drawable.voice),
                selectitem("我的课程", R.drawable.work),
                selectitem("我的草稿箱", R.drawable.caogao),
                selectitem("我的笔记", R.drawable.notebook),
                selectitem("我的等级/角色", R.drawable.avatar_default)
        )

        if (AppApplication.userinfo.membership > 0) {
            view!!.findViewById<MyTextView>(R.id.membertext).text = "普通会员"
        }else{
            view!!.findViewById<MyTextView>(R.id.membertext).text = "开通会员"
        }

        view!!.findViewById<LinearLayout>(tech.pelvira.www.nani.R.id.membership).setOnClickListener {
            var intent = Intent(
                    this@CenterFragment.context,
                    WebActivity::class.java)
            intent.putExtra("type", "会员中心")
            startActivity(intent)
        }

        // The listener picks an action from the tapped label's text alone; the index argument is
        // not used.
        adapter = CenterAdapter(this,list,
                object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        // Every matched branch starts its screen and returns; a label that matches
                        // none, such as the edit-profile or drafts entry, goes on to the generic
                        // WebActivity launch below.
                        when (text) {
                            "个人主页" -> {
                                var intent = Intent(this@CenterFragment.context, MemberCenterActivity::class.java)
                                intent.putExtra("memberId", AppApplication.userinfo.id)
                                startActivity(intent)
                                return
                            }
                            "与客服聊聊" -> {
                                var intent = Intent(this@CenterFragment.context, SessionActivity::class.java)
                                intent.putExtra("chatWith", 1)
                                intent.putExtra("title", "客服")
                                startActivity(intent)
                                return
                            }
                            "推广计划" -> {
                                var intent = Intent(this@CenterFragment.context, WebActivity::class.java)
                                intent.putExtra("type", "网页")
                                intent.putExtra("url", AppConfig.DOMAIN + "/static/tuiguang.html")
                                startActivity(intent)
                                return
                            }
                            "入门教程" -> {
                                // Stored before the guide page opens, so the flag is set even if
                                // the user leaves at once.
                                isRumen = 1
                                var intent = Intent(
                                        this@CenterFragment.context,
                                        WebActivity::class.java
                                )
                                intent.putExtra("type", "网页")
                                intent.putExtra("url", AppConfig.H5STATICDOMAIN + "/library/guide")
                                startActivity(intent)
                                return
                            }
                            "加入我们" -> {
                                var intent = Intent(
                                        this@CenterFragment.context,
                                        WebActivity::class.java
                                )
                                intent.putExtra("type", "网页")
                                intent.putExtra("url", AppConfig.DOMAIN + "/static/joinus.html")
                                startActivity(intent)
                                return
                            }
                            "辩手认证" -> {
                                var intent = Intent(
                                        this@CenterFragment.context,
                                        WebActivity::class.java
                                )
                                // typeS 1 here and 0 in the etiquette branch are the only
                                // difference between the two certification launches, which share
                                // the same type.
                                intent.putExtra("typeS", 1)
                                intent.putExtra("type", "认证")
                                startActivity(intent)
                                return
                            }
                            "我的等级/角色" -> {
                                var intent = Intent(
                                        this@CenterFragment.context,
                                        WebActivity::class.java
                                )
                                intent.putExtra("type", "我的等级")
                                startActivity(intent)
                                return
                            }
                            "社区礼仪规范认证" -> {

                                var intent = Intent(
                                        this@CenterFragment.context,
                                        WebActivity::class.java
                                )
                                intent.putExtra("typeS", 0)

                                intent.putExtra("type", "认证")
                                startActivity(intent)
                                return
                            }
                            "历史辩论" -> {
                                val intent = Intent(
                                        this@CenterFragment.context,
                                        WebActivity::class.java
                                )
                                intent.putExtra("type", "语音房回放")
                                startActivity(intent)
                                return
                            }
                            "我的语音房" -> {
                                val intent = Intent(
                                        this@CenterFragment.context,
                                        MyTiaozhanActivity::class.java
                                )
                                startActivity(intent)
                                return
                            }
                            "我的收藏" -> {
                                val intent = Intent(
                                        this@CenterFragment.context,
                                        WebActivity::class.java
                                )
                                intent.putExtra("type", text)
                                intent.putExtra("isPop", 1)
                                startActivity(intent)
                                return
                            }
                            "我的活动" -> {
                                val intent = Intent(
                                        this@CenterFragment.context,
                                        WebActivity::class.java
                                )
                                intent.putExtra("type", text)
                                intent.putExtra("isMember", 1)
                                startActivity(intent)
                                return
                            }
                            "我的课程" -> {
                                val intent = Intent(
                                        this@CenterFragment.context,
                                        CourseActivity::class.java
                                )
                                startActivity(intent)
                                return
                            }
                            "我的笔记" -> {
                                val intent = Intent(
                                        this@CenterFragment.context,
                                        WebActivity::class.java
                                )
                                intent.putExtra("type", "我的笔记")
                                intent.putExtra("titles", "我的笔记")
                                intent.putExtra("memberId", AppApplication.userinfo.id)
                                startActivity(intent)
                                return
                            }
                            else -> {
                            }
                        }
                        // Generic path: WebActivity gets the label as its type plus the user id.
                        // Only the edit-profile label asks for a result, with code 10, so a
                        // successful edit refreshes the list in onActivityResult.
                        val intent = Intent(this@CenterFragment.context, WebActivity::class.java)
                        intent.putExtra("type", text)
                        intent.putExtra("id", AppApplication.userinfo.id)
                        if (text == "编辑资料") {
                            startActivityForResult(intent, 10)
                        } else {
                            startActivity(intent)
                        }
                    }
                })


        // Setting a new adapter drops the previous one and its rows.
        view!!.findViewById<RecyclerView>(R.id.cvv).adapter = adapter
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Results other than RESULT_OK are ignored for both request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10 -> {
                    // Refreshes whatever adapter is attached at that moment; this local value
                    // shadows the adapter field.
                    val adapter = view!!.findViewById<RecyclerView>(tech.pelvira.www.nani.R.id.cvv).adapter
                    adapter!!.notifyDataSetChanged()
                }
                // Logout after the settings screen: the stored login id goes back to -1, the user
                // info becomes an empty object, the socket logs out, the auth header is cleared,
                // the first bottom tab is selected and a "loginout" event is posted for other
                // subscribers.
                20 -> {
                    var loginId by Preference("loginId", -1)
                    loginId = -1
                    AppApplication.userinfo = userinfo()
                    SocketService.getInstance().loginout()
                    // The whole base header map is replaced, so any other base headers set before
                    // are dropped along with the token.
                    FuelManager.instance.baseHeaders = mapOf("Authorization" to "")
                    // Assumes the host is MainActivity; with any other host the cast throws
                    // ClassCastException.
                    var mian = this@CenterFragment.activity as MainActivity
                    var nav = mian.findViewById<BottomNavigationView>(tech.pelvira.www.nani.R.id.navigation)
                    // Selecting menu item 0 switches the bottom navigation back to its first tab.
                    nav.selectedItemId = nav.menu.getItem(0).getItemId();
                    EventBus.getDefault().post(noticeEvent("loginout"))

                }
            }
        }
    }






    /**
     * Request code 20 ties the settings screen to the logout branch in onActivityResult.
     */
    fun showMenu(){
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("type", "设置")
        startActivityForResult(intent, 20)
    }

}
