/*
 * Builds a group's detail screen as a fixed list of rows where the position is also the view type:
 * 0 is the member strip, 1 a labelled row, 2 a notification switch and 3 a chat button. Group
 * members (isAttend == 1) get all four rows, others only the first two. Taps on rows 0, 1 and 3 go
 * to the listener with the row index, while the switch row sends its own PUT request and updates
 * groupInfo.isReceiveMsg from the reply.
 */
package tech.pelvira.www.nani.ui.fragments.group

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kyleduo.switchbutton.SwitchButton

import java.io.Reader

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util

//群组详情的数据
class GroupCenterAdapter(val context: Context, val groupInfo: group, val listener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Because getItemViewType returns the position, i here is a row index, and any value above 3
     * also gets the chat-button layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder =
        when (i) {
            0 -> recyclerViewHolder1(LayoutInflater.from(viewGroup.context).inflate(R.layout.group_member_list, viewGroup, false))
            1 -> recyclerViewHolder2(LayoutInflater.from(viewGroup.context).inflate(R.layout.center_list, viewGroup, false))
            2 -> recyclerViewHolder3(LayoutInflater.from(viewGroup.context).inflate(R.layout.notice_list, viewGroup, false))
            3 -> recyclerViewHolder4(LayoutInflater.from(viewGroup.context).inflate(R.layout.group_chat_btn, viewGroup, false))
            else -> {
                recyclerViewHolder4(LayoutInflater.from(viewGroup.context).inflate(R.layout.group_chat_btn, viewGroup, false))
            }
        }

    inner class recyclerViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var memberList: RecyclerView = itemView.findViewById(R.id.memberList)
        fun bindData(i: Int) {
            // A one-span grid set to horizontal lays the tiles out as one scrolling row; the inner
            // adapter reads the same groupInfo, so its tile count follows the same isAttend value.
            val gridLayoutManager = GridLayoutManager(context, 1)
            gridLayoutManager.orientation = RecyclerView.HORIZONTAL
            memberList.layoutManager = gridLayoutManager
            memberList.adapter = GroupMemberAdapter(groupInfo)
            itemView.setOnClickListener {
                listener.onclick("", 0)
            }
        }
    }

    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: TextView = itemView.findViewById(R.id.text)
        fun bindData(i: Int) {
            text.text = "分享二维码"
            itemView.setOnClickListener {
                listener.onclick("", 1)
            }
        }
    }

    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: TextView = itemView.findViewById(R.id.text)
        var switch: SwitchButton = itemView.findViewById(R.id.switchB)
        fun bindData(i: Int) {
            text.text = "组消息提醒"
            // The switch shows as checked when isReceiveMsg is 0 and unchecked when it is 1.
            switch.isChecked = groupInfo.isReceiveMsg == 0
            switch.setOnClickListener {
                // The switch stays disabled until the callback runs, so a second tap cannot send
                // another PUT before the first reply; every branch below ends by enabling it
                // again.
                switch.isEnabled = false
                val gson = Gson()
                // The query asks for the opposite of the current flag: isReceiveMsg 0 sends
                // isReceive=1, and 1 sends isReceive=0.
                Fuel.put(UrlList.GROUPMSG + "/" + groupInfo.id + "?isReceive=${if (groupInfo.isReceiveMsg != 1) 1 else 0}").response(object : ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader): res_general? =
                        gson.fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
                }) { _, _, result ->
                    when (result) {
                        is Result.Success -> {
                            // Only status 200 in the parsed body commits the change locally,
                            // flipping the flag the same way the query did, e.g. from 0 to 1.
                            if (result.get().status == 200) {
                                groupInfo.isReceiveMsg = if (groupInfo.isReceiveMsg != 1) 1 else 0
                            } else {
                                // isReceiveMsg stays unchanged here, so the switch state is
                                // inverted and the server's msg is shown.
                                switch.isChecked = !switch.isChecked
                                util.showTip(result.get().msg)
                            }
                        }
                        is Result.Failure -> {
                            // A network or parse failure inverts the switch the same way and shows
                            // a fixed message.
                            switch.isChecked = !switch.isChecked
                            util.showTip("服务器开小差啦")
                        }
                    }
                    switch.isEnabled = true
                }
            }
        }
    }

    inner class recyclerViewHolder4(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: TextView = itemView.findViewById(R.id.text)
        fun bindData(i: Int) {
            // Only the text view reports the click, passing the row index, which is 3 for this
            // holder.
            text.setOnClickListener {
                listener.onclick("", i)
            }
        }
    }

    /**
     * Each cast matches the holder built for the same index in onCreateViewHolder, since type and
     * position are equal.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        when (i) {
            0 -> (viewHolder as recyclerViewHolder1).bindData(i)
            1 -> (viewHolder as recyclerViewHolder2).bindData(i)
            2 -> (viewHolder as recyclerViewHolder3).bindData(i)
            3 -> (viewHolder as recyclerViewHolder4).bindData(i)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        // Non-members get only rows 0 and 1, which hides the notification switch and chat button.
        return if (groupInfo.isAttend == 1) 4 else 2
    }
}
