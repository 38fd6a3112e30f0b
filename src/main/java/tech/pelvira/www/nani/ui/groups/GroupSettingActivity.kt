/*
 * Shows one group's details, chosen by the "groupId" extra, and lets the user whose id matches the
 * group's memberId dissolve the group. initData reads the id, starts a GET for the group and
 * registers with EventBus. Each "updateGroup" notice repeats that GET, and every successful
 * response goes through updateData, which stores the group in groupInfo and rebuilds the list
 * adapter. Row clicks from GroupCenterAdapter open other screens using groupId and groupInfo,
 * while the menu sends a DELETE and closes the screen on success. The registration in initData is
 * paired with the unregistration in onDestroy.
 */
package tech.pelvira.www.nani.ui.groups

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flipboard.bottomsheet.BottomSheetLayout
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
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.adapters.SubDetailPopAdapter
import tech.pelvira.www.nani.ui.fragments.group.GroupCenterAdapter
import tech.pelvira.www.nani.ui.qrcode.CreateCodeFragment

class GroupSettingActivity : BaseActivity(false) {
    lateinit var adapter: GroupCenterAdapter
    /**
     * Read from the "groupId" extra and left at 0 when the extra is absent; every request URL is
     * UrlList.GROUP + "/" + groupId.
     */
    var groupId = 0
    var bottomSheetView: View? = null
    /**
     * Holds an empty group until the first successful fetch; the click handlers read it when
     * clicked, so they use the latest fetched data.
     */
    var groupInfo: group = group()

    override fun initData() {
        groupId = intent.getIntExtra("groupId", 0)
        getGroupInfo_2()

        // Needed for onMessageEvent to receive notices; must stay balanced by the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this)
    }

    fun showMenu() {
        val data = ArrayList<String>()
        data.add("解散该组")

        var layoutInflater = LayoutInflater.from(this)
        // Inflated fresh each time the menu opens, with attachToRoot false, so the bottom sheet
        // layout becomes its parent rather than decorView.
        bottomSheetView = layoutInflater.inflate(R.layout.sub_detail_pop, window.decorView as ViewGroup, false)

        val rv = bottomSheetView!!.findViewById<RecyclerView>(R.id.list)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = SubDetailPopAdapter(this, null, data, object : OnItemClickListener {
            override fun onclick(content: String, code: Int) {
                // The sheet is closed before acting on the choice, so the confirmation dialog
                // appears over the plain screen.
                bottomSheetLayout.dismissSheet()
                when (content) {
                    "解散该组" -> {
                        // Dissolving needs confirmation; only the positive button sends the
                        // DELETE, and a body status of 200 closes the screen while any other
                        // status shows the server's msg.
                        var dialog = AlertDialog.Builder(this@GroupSettingActivity)
                                .setMessage("确认解散该组？")
                                .setNegativeButton("取消", DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
                                    dialogInterface.dismiss()
                                })
                                .setPositiveButton("确定", DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
                                    Fuel.delete(UrlList.GROUP + "/" + groupId).responseObject<res_general> { request, response, result ->
                                        when (result) {
                                            is Result.Success -> {
                                                val ab = result.value
                                                if (ab.status == 200) {
                                                    finish()
                                                } else {
                                                    myToast(ab.msg)
                                                }
                                            }
                                            is Result.Failure -> {
                                                val ex = result.error
                                                // Network or parsing failures show one generic
                                                // toast, and the screen stays open.
                                                myToast("请求失败")
                                            }
                                        }

                                    }
                                })
                                .show()
                    }
                }
            }

        })

        (findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)).showWithSheetView(bottomSheetView)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so update can reach views; notice types other than
     * "updateGroup" are ignored.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if (msg.type == "updateGroup") {
            update()
        }
    }

    fun update() {
        getGroupInfo_2()
    }

    /**
     * A status of 200 hands data to updateData; any other status or a failure only shows a toast,
     * leaving the previous groupInfo and list as they were.
     */
    fun getGroupInfo_2() {
        Fuel.get(UrlList.GROUP + "/" + groupId).responseObject<res_group_info> { request, response, result ->
            when (result) {
                is Result.Success -> {
                    val ab = result.value
                    if (ab.status == 200) {
                        updateData(ab.data)
                    } else {
                        myToast(ab.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.error
                    myToast("请求失败")
                }
            }

        }
    }

    fun updateData(data: group) {
        // The response can arrive after the user has left or the group was dissolved, so the views
        // are not touched then.
        if (isDestroyed || isFinishing) {
            return
        }
        groupInfo = data
        // Only when the group's memberId equals the signed-in user's id is the menu button shown
        // and wired; otherwise it is not changed here.
        if (data.memberId == AppApplication.userinfo.id) {
            more.visibility = View.VISIBLE
            more.setOnClickListener { showMenu() }
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A new adapter is built on every fetch, so each update redraws the whole list from the
        // new groupInfo.
        adapter = GroupCenterAdapter(this, groupInfo, object : OnItemClickListener {
            override fun onclick(content: String, code: Int) {
                // Code 0 opens the member list in WebActivity, 1 passes the whole group to
                // CreateCodeFragment, and 3 opens the group's session titled with its name; any
                // other code does nothing.
                if (code == 0) {
                    //组成员
                    val intent = Intent(this@GroupSettingActivity, WebActivity::class.java)
                    intent.putExtra("type", "组成员")
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("groupMember", groupInfo.memberId)
                    startActivity(intent)
                } else if (code == 1) {
                    val intent = Intent(this@GroupSettingActivity, CreateCodeFragment::class.java)
                    intent.putExtra("groupData", groupInfo)
                    startActivity(intent)
                } else if (code == 3) {
                    val intent = Intent(this@GroupSettingActivity, GroupSessionActivity::class.java)
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("title", groupInfo.name)
                    startActivity(intent)
                }

            }

        })
        recyclerView.adapter = adapter
    }

    override fun initListener() {
        // Back only finishes the screen; no result is returned to the caller.
        back.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.group_center
    }

}
