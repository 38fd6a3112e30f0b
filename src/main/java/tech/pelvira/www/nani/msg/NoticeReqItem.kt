/*
 * Shows one pending group-membership notice as a RecyclerView row and sends the user's accept or
 * reject choice to the server. setData fills the avatar, name, time and text, choosing by typeR
 * between a member's request to join a group and a group's invitation to the user. It also makes
 * the avatar open the member or group page. Both buttons call opt, which posts the choice and, on
 * a 200 status, removes the notice from the adapter's shared list, so setData must run before any
 * button is pressed.
 */
package tech.pelvira.www.nani.msg

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.databinding.FragmentNoticeReqBinding
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.ui.adapters.msg.NoticeReqAdapter
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.NickName

class NoticeReqItem : RelativeLayout {
    lateinit var binding: FragmentNoticeReqBinding

    /**
     * Each constructor inflates the layout into this view and sets full-width, content-height
     * RecyclerView layout params so the view can be used directly as a list row.
     */
    constructor(context: Context): super(context) {
        binding = FragmentNoticeReqBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }
    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet){
        binding = FragmentNoticeReqBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int): super(context, attributeSet, defStyle){
        binding = FragmentNoticeReqBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }
    /**
     * Both are set only by setData; opt reads them, so calling opt first throws.
     */
    lateinit var data: noticelist
    lateinit var adapter: NoticeReqAdapter
    @SuppressLint("SetTextI18n")
    fun setData(item: noticelist, adapter: NoticeReqAdapter) {
        data = item
        this.adapter = adapter
        // A typeR of 0 is a member's request: show the requester and open their member page.
        if(data.typeR == 0) {
            binding.head.setData(item.head)
            binding.nickname.setText(item.nickname, item.level, item.role, item.membership)
            binding.time.text = TimeUtil.getTimeFormatText(item.createTime)
            binding.text.text = "申请加入 ${item.groupName}"
            binding.head.setOnClickListener {
                val intent = Intent(context, MemberCenterActivity::class.java)
                intent.putExtra("memberId", item.memberId)
                context.startActivity(intent)
            }
        } else {
            // Any other typeR is a group invitation: the group's avatar and name are shown, with
            // zero for level, role and membership.
            binding.head.setData(item.groupHead)
            binding.nickname.setText(item.groupName, 0, 0, 0)
            binding.time.text = TimeUtil.getTimeFormatText(item.createTime)
            binding.text.text = "邀请你加入"
            binding.head.setOnClickListener {
                val intent = Intent(context, GroupCenterActivity::class.java)
                intent.putExtra("groupId", item.groupId)
                context.startActivity(intent)
            }
        }
        // The server receives type 1 for agree and 0 for disagree.
        binding.agree.setOnClickListener {
            opt(1)
        }
        binding.disagree.setOnClickListener {
            opt(0)
        }
    }

    fun opt(type: Int){
        // The id is captured now because setData can reassign data if this row is rebound to
        // another notice before the response arrives.
        val id = data.id
        UrlList.GROUPATTENDOPT.httpPost(listOf(
            "id" to data.id,
            "type" to type
        )).responseObject(object: ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general
                = Gson().fromJson(reader, object: TypeToken<res_general>() {}.type)
        }) {
            _, _, result ->
            result.success {
                if (result.get().status == 200) {
                    // Drop the handled notice from the list
                    val index = adapter.list.indexOfFirst { it.id == id }
                    // The search is by id, not by this row's position, because the list may have
                    // changed meanwhile; with ids [5, 7, 9] and id 7, index 1 is removed and later
                    // rows shift up.
                    if (index >= 0) {
                        adapter.list.removeAt(index)
                        adapter.notifyItemRemoved(index)
                    }
                }
                else util.showTip(result.get().msg, 1)
            }
            // Network or parsing errors show their message, or the error's string form if there is
            // no message.
            result.failure {
                util.showTip(it.message ?: it.toString(), 1)
            }
            setEnabled(true)
        }
    }
}
