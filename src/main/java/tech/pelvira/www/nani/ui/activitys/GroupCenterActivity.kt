/*
 * Shows one group's info center. The group id comes from the "groupId" intent extra, a GET to
 * UrlList.GROUP plus "/id" fetches the group, and updateData stores it in groupInfo and rebuilds
 * the list adapter around it. The adapter's click listener maps row indices to other screens, each
 * given groupId and fields copied from groupInfo. Between initData and onDestroy the activity is
 * an EventBus subscriber, and an "updateGroup" notice reloads the group. When the loaded group's
 * memberId equals the current user's id, a "more" button opens a bottom sheet whose one entry
 * deletes the group after a confirmation dialog.
 */
package tech.pelvira.www.nani.ui.activitys

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result

import kotlinx.android.synthetic.main.group_center.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_group_info
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.SubDetailPopAdapter
import tech.pelvira.www.nani.ui.fragments.group.GroupCenterAdapter
import tech.pelvira.www.nani.ui.zhuanfa.ZhuanfaActivity

/**
 * 小组信息中心
 */
class GroupCenterActivity : BaseActivity(false) {


    /**
     * Replaced on each successful load and read only inside its own click callback, so it is
     * always set by the time it is used there.
     */
    lateinit var adapter: GroupCenterAdapter
    /**
     * Stays 0 when the extra is missing, and the request then targets UrlList.GROUP + "/0".
     */
    var groupId = 0
    /**
     * Starts as an empty group() and is replaced on each load, so intents built in the click
     * handler carry the latest loaded values.
     */
    var groupInfo = group()

    override fun initData() {

        // Must be read before loadGroupInfo, because the request URL is built from groupId.
        groupId = intent.getIntExtra("groupId", 0)
        loadGroupInfo()

        //注册订阅者
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.group_center
    }

    override fun initListener() {
        back.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register in initData, so onMessageEvent stops reaching this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because update leads to view changes in updateData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        // Notices of any other type are ignored.
        if (msg.type == "updateGroup") {
            update()
        }
    }

    fun update() {

        loadGroupInfo()
    }

    /**
     * 获取小组信息
     */
    fun loadGroupInfo() {
        // For groupId 12 the URL is UrlList.GROUP + "/12". A body status of 200 hands data to
        // updateData, any other status shows the server's msg, and a failed request shows a
        // generic toast.
        Fuel.get(UrlList.GROUP + "/$groupId")
            .responseObject<res_group_info> { request, response, result ->
                when (result) {
                    is Result.Success -> {
                        if (result.value.status == 200) {

                            updateData(result.value.data)

                        } else {
                            myToast(result.value.msg)
                        }
                    }
                    is Result.Failure -> {
                        // 请求失败
                        myToast("请求失败")
                    }
                }
            }
    }

    fun updateData(data: group) {

        // A response can arrive after the screen is closing, and this guard skips all view work in
        // that case.
        if (!isDestroyed && !isFinishing) {

            this.groupInfo = data

            // The more button is shown and wired only when the ids match; otherwise its visibility
            // is left unchanged.
            if (data.memberId == AppApplication.sUser.id) {
                more.visibility = View.VISIBLE
                more.setOnClickListener { showMenu() }
            }

            // A new layout manager and adapter are set on every load, so a reload replaces the
            // whole list rather than updating rows in place.
            recyclerView.layoutManager = LinearLayoutManager(this)
            adapter = GroupCenterAdapter(this, data, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    // The text argument is checked only for index 0: "修改组" opens the edit screen,
                    // and "更新组" only redraws. Indices other than 0, 1, 2 and 4 do nothing.
                    if (index == 4) {
                        val intent = Intent(this@GroupCenterActivity, GroupSessionActivity::class.java)
                        intent.putExtra("groupId", groupId)
                        intent.putExtra("title", this@GroupCenterActivity.groupInfo.name)
                        startActivity(intent)
                    } else if (index == 0) {
                        if (text == "修改组") {
                            val intent = Intent(this@GroupCenterActivity, BaseReturnActivity::class.java)
                            intent.putExtra("type", "修改组资料")
                            intent.putExtra("groupId", groupId)
                            intent.putExtra("name", this@GroupCenterActivity.groupInfo.name)
                            intent.putExtra("head", this@GroupCenterActivity.groupInfo.head)
                            intent.putExtra("brief", this@GroupCenterActivity.groupInfo.brief)
                            // needAudit and isPublic are passed along with name, head and brief,
                            // all taken from the last loaded group.
                            intent.putExtra("needAudit", this@GroupCenterActivity.groupInfo.needAudit)
                            intent.putExtra("isPublic", this@GroupCenterActivity.groupInfo.isPublic)
                            startActivity(intent)
                        } else if (text == "更新组") {
                            adapter.notifyDataSetChanged()
                        }
                    } else if (index == 2) {
                        val intent = Intent(this@GroupCenterActivity, ZhuanfaActivity::class.java)
                        intent.putExtra("type", "group")
                        intent.putExtra("toId", groupId)
                        startActivity(intent)
                    } else if (index == 1) {
                        val intent = Intent(this@GroupCenterActivity, BaseReturnActivity::class.java)
                        intent.putExtra("type", "组成员")
                        intent.putExtra("groupId", groupId)
                        // This is the same memberId that is compared with the current user's id in
                        // updateData.
                        intent.putExtra("groupMember", this@GroupCenterActivity.groupInfo.memberId)
                        startActivity(intent)
                    }
                }
            })
            recyclerView.adapter = adapter
        }
    }

    /**
     * Holds the inflated sheet view, which is inflated again on every showMenu call.
     */
    var bottomSheetView: View? = null
    /**
     * 显示菜单
     */
    fun showMenu() {
        val operations = arrayListOf("解散该组")

        // Inflated against the decor view with attachToRoot false, so the view is attached only
        // later by showWithSheetView.
        bottomSheetView = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop, (window.decorView as ViewGroup), false)
        val rv = bottomSheetView!!.findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = LinearLayoutManager(this)
        val popAdapter = SubDetailPopAdapter(this, null, operations, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                // The sheet is dismissed before any action, so it is already gone when the dialog
                // appears.
                bottomSheetLayout.dismissSheet()
                if (text == "解散该组") {
                    AlertDialog.Builder(this@GroupCenterActivity)
                        .setMessage("确认解散该组？")
                        .setNegativeButton("取消") { dialog, _ ->
                            dialog!!.dismiss()
                        }
                        .setPositiveButton("确定") { _, _ ->
                            Fuel.delete(UrlList.GROUP + "/$groupId")
                                .responseObject<res_general> { request, response, result ->
                                    when (result) {
                                        is Result.Success -> {
                                            if (result.value.status == 200) {
                                                myToast("删除成功")
                                                finish()
                                            } else {
                                                myToast(result.value.msg)
                                            }
                                        }
                                        is Result.Failure -> {
                                            // 请求失败
                                            myToast("请求失败")
                                        }
                                    }
                                }
                        }.show()
                }
            }
        })
        rv.adapter = popAdapter

        bottomSheetLayout.showWithSheetView(bottomSheetView)
    }
}
