/*
 * Builds a group's settings screen as a fixed list of up to four rows, using the row index as the
 * view type. Row 0 shows a horizontal member list. Row 1 is a plain text row. Row 2 is a
 * message-notice switch that sends a PUT request and writes the confirmed value back into
 * groupInfo. Row 3 is a text button. Clicks on rows 0, 1 and 3 are passed to the listener with the
 * row's index, and the shared groupInfo decides both how many rows appear and the switch state.
 */
package tech.pelvira.www.nani.home.group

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
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class GroupCenterAdapter(val context : Context,val groupInfo : group,val listener: OnItemClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class recyclerViewHolder1(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var memberList : RecyclerView = itemview.findViewById(R.id.memberList)
        fun bindData(position : Int){
            // A grid with one span in horizontal orientation lays the members out in a single row
            // that scrolls sideways.
            val mLayoutManager = GridLayoutManager(context,1)
            mLayoutManager.orientation =  RecyclerView.HORIZONTAL
            memberList.layoutManager = mLayoutManager
            memberList.adapter = GroupMemberAdapter(groupInfo)

            itemView.setOnClickListener{
                listener.onclick("",0)
            }
        }
    }

    inner class recyclerViewHolder2(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var text : TextView = itemview.findViewById(R.id.text)
        fun bindData(position : Int){
            text.text = context.getString(R.string.fenxiangerweima)
            itemView.setOnClickListener{
                listener.onclick("",1)
            }
        }
    }

    inner class recyclerViewHolder3(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var text : TextView = itemview.findViewById(R.id.text)
        var switch : SwitchButton = itemview.findViewById(R.id.switchB)
        fun bindData(position : Int){
            text.text = context.getString(R.string.qunxiaoxitixing)
            // The switch shows as on only when isReceiveMsg is 0, so any other value shows it as
            // off.
            switch.isChecked = groupInfo.isReceiveMsg==0
            switch.setOnClickListener {
                // Disabling the switch blocks further taps until the callback below re-enables it,
                // so only one request is in flight per switch.
                switch.isEnabled = false
                val gson = Gson()
                // The query value is the opposite of the current setting. For example,
                // isReceiveMsg 0 sends isReceive=1, and a value of 1 sends isReceive=0.
                Fuel.put(UrlList.GROUPMSG+ "/" +groupInfo.id+"?isReceive=" + if(groupInfo.isReceiveMsg!=1){1}else{0})
                    .response(object : ResponseDeserializable<res_general> {
                        override fun deserialize(reader: Reader): res_general? =
                            gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                    }){ req, res, result ->
                        when (result){
                            is Result.Failure -> {
                                val error = result.error
                                // Revert the toggle when the request fails
                                switch.isChecked = !switch.isChecked
                                util.showTip("服务器开小差啦")
                            }
                            is Result.Success -> {
                                val data = result.get()
                                // groupInfo is changed only after the server confirms with status
                                // 200, so the model never gets ahead of the server.
                                if(data.status == 200){groupInfo.isReceiveMsg = if(groupInfo.isReceiveMsg!=1){1}else{0}}
                                else{
                                    // Any non-200 status also undoes the tap's toggle and shows
                                    // the server's msg.
                                    switch.isChecked = !switch.isChecked
                                    util.showTip(data.msg)
                                }
                            }
                        }
                        // This runs after both the failure and success branches, so the switch
                        // always becomes usable again.
                        switch.isEnabled = true
                    }
            }
        }
    }

    inner class recyclerViewHolder4(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var text : TextView = itemview.findViewById(R.id.text)
        fun bindData(position : Int){
            // Only the text view listens for clicks here. The position passed on is 3, because
            // this holder is bound only at row 3.
            text.setOnClickListener {
                listener.onclick("",position)
            }
        }
    }




    override fun getItemCount(): Int {
        // Only when isAttend is 1 are the notice switch and button rows added. Otherwise just rows
        // 0 and 1 appear.
        if(groupInfo.isAttend ==1){
            return 4
        }else{
            return 2
        }

    }

    override fun onCreateViewHolder(viewgroup: ViewGroup, viewtype: Int): RecyclerView.ViewHolder {
        when(viewtype){
            0 -> {
                val view = LayoutInflater.from(viewgroup.context).inflate(R.layout.group_member_list,viewgroup,false)
                return recyclerViewHolder1(view)
            }
            1->{
                val view = LayoutInflater.from(viewgroup.context)
                    .inflate(R.layout.center_list, viewgroup, false)
                return recyclerViewHolder2(view)
            }
            2->{
                val view = LayoutInflater.from(viewgroup.context)
                    .inflate(R.layout.notice_list, viewgroup, false)
                return recyclerViewHolder3(view)
            }
            else->{
                val view = LayoutInflater.from(viewgroup.context)
                    .inflate(R.layout.group_chat_btn, viewgroup, false)
                return recyclerViewHolder4(view)
            }
        }

    }

    override fun getItemViewType(position: Int) : Int{
        return position
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // These casts hold because the view type equals the position, so row n always receives the
        // holder created for type n.
        when(position){
            0 ->{(viewHolder as recyclerViewHolder1).bindData(position)}
            1 ->{(viewHolder as recyclerViewHolder2).bindData(position)}
            2 ->{(viewHolder as recyclerViewHolder3).bindData(position)}
            3 ->{(viewHolder as recyclerViewHolder4).bindData(position)}
        }

    }

}
