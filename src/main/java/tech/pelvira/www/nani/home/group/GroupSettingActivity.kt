/*
 * Shows one group's settings and actions. initData reads groupId from the intent and starts a GET
 * to UrlList.GROUP/groupId; a status-200 reply goes to updateData, which stores groupInfo and
 * rebuilds the list adapter. An "updateGroup" noticeEvent repeats that fetch, so the screen
 * reflects changes made elsewhere; EventBus registration in initData is paired with unregistration
 * in onDestroy. When the signed-in user's id equals the group's memberId, a menu offers a
 * confirmed DELETE on the same URL, which closes the screen on success. Any non-200 status toasts
 * the server's msg, and transport failures toast a fixed message.
 */
package tech.pelvira.www.nani.home.group

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.chat.group.GroupSessionActivity
import tech.pelvira.www.nani.databinding.GroupCenterBinding
import tech.pelvira.www.nani.home.CreateCodeActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_group_info
import tech.pelvira.www.nani.utils.util

class GroupSettingActivity : BaseActivity(false) {
    /**
     * Assigned in getLayoutId; initListener and updateData touch its views, so they rely on that
     * having run first.
     */
    lateinit var binding: GroupCenterBinding
    lateinit var adapter: GroupCenterAdapter
    var bottomSheetView: View? = null
    /**
     * Stays 0 when the "groupId" extra is absent, and the requests then target GROUP/0.
     */
    var groupId = 0
    /**
     * Replaced on each successful fetch; the click handlers read it at click time, so they always
     * use the latest reply.
     */
    var groupInfo = group()
    override fun getLayoutId(layoutInflater: LayoutInflater): View? {
        binding = GroupCenterBinding.inflate(layoutInflater)
        return binding.root
    }
    /**
     * Offers a single bottom-sheet entry, and choosing it opens a confirmation dialog before
     * anything is sent.
     */
    fun showMenu(){
        val list= arrayListOf(getString(R.string.jiesangaizu))
        util.popBottomView(this,list,object :OnItemClickListener{
            override fun onclick(text: String, index: Int) {
               // The choice is matched by its displayed text against the same string resource that
               // built the list.
               when(text){
                   getString(R.string.jiesangaizu)->{
                       AlertDialog.Builder(this@GroupSettingActivity)
                               .setMessage(getString(R.string.querenjiesangaizu))
                               .setNegativeButton(getString(R.string.quxiao)) { dialog, _ -> dialog.dismiss() }
                               .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                                Fuel.delete(UrlList.GROUP+"/"+groupId)
                                        .response(object :ResponseDeserializable<res_general>{
                                            override fun deserialize(reader: Reader)=Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
                                        }){ _, _, result ->
                                            when(result){
                                              is  Result.Success->{
                                                  // Status 200 closes the screen; any other status
                                                  // keeps it open and shows the server's message.
                                                  if (result.value.status==200)finish() else myToast(result.value.msg)
                                              }
                                              is  Result.Failure->{
                                                  result.error
                                                  myToast("请求失败")
                                              }
                                            }
                                        }
                               }
                               .show()
                   }
               }
            }
        })
    }
    override fun initData() {
        groupId= intent.getIntExtra("groupId",0)
        getGroupInfo_2()
        // Paired with unregister in onDestroy, so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        // Any other event type is ignored.
        when (msg.type) {
            "updateGroup" -> {
                update()
            }
        }
    }

    fun update() {
        getGroupInfo_2()
    }
    /**
     * The reply is deserialized with Gson into res_group_info, and only status 200 reaches
     * updateData.
     */
    fun getGroupInfo_2(){
        Fuel.get(UrlList.GROUP+"/"+groupId)
                .response(object :ResponseDeserializable<res_group_info>{
                    override fun deserialize(reader: Reader)=Gson().fromJson<res_group_info>(reader, object : TypeToken<res_group_info>() {}.type)
                }){ _, _, resultd ->
            when(resultd){
                is Result.Success->{
                   if (resultd.value.status==200){
                       updateData(resultd.value.data)
                   }else{
                       myToast(resultd.value.msg)
                   }
                }
                is Result.Failure->{
                    resultd.error
                    myToast("请求失败")
                }
            }
        }
    }
    fun updateData(data:group){
        // The reply can arrive after the activity is finishing or destroyed, and in that case
        // nothing is bound or started.
        if (!isDestroyed&&!isFinishing)  {
            groupInfo=data
            // Only the group owner gets the menu for dissolving the group
            if (data.memberId== AppApplication.userinfo.id){
                binding.more.visibility=View.VISIBLE
                binding.more.setOnClickListener {
                    showMenu()
                }
            }
            // The layout manager and adapter are rebuilt on every fetch, so an update event
            // replaces the whole list.
            binding.recyclerView?.layoutManager=LinearLayoutManager(this)
            adapter = GroupCenterAdapter(this,data, object :OnItemClickListener{
                override fun onclick(text: String, index: Int) {
                    // Index 0 opens WebActivity with groupId and the owner's memberId, 1 passes
                    // the group to CreateCodeActivity, and 3 opens GroupSessionActivity titled
                    // with the group name; other indices do nothing.
                    when(index){
                        0->{
                            startActivity(Intent(this@GroupSettingActivity,WebActivity::class.java).apply {
                                putExtra("type","组成员")
                                putExtra("groupId",groupId)
                                putExtra("groupMember",groupInfo.memberId)
                            })
                        }
                        1->{
                            startActivity(Intent(this@GroupSettingActivity,CreateCodeActivity::class.java).apply {
                                putExtra("groupData",groupInfo)
                            })
                        }
                        3->{
                            startActivity(Intent(this@GroupSettingActivity,GroupSessionActivity::class.java).apply {
                                putExtra("groupId",groupId)
                                putExtra("title",groupInfo.name)
                            })
                        }
                    }
                }
            })
            binding.recyclerView?.adapter=adapter
        }
    }
    override fun initListener() {
        binding.back.setOnClickListener {
           finish()
        }
    }

}
