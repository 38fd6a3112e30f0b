/*
 * Applies a fetched member list to a ChanageChatActivity after the request succeeds. With status
 * 200 it does four things: it hands the list to the activity's adapter, sets up the start button
 * from the current user's own entry, takes the type 9 entry out as host with its avatar and ripple
 * view, and then calls chanageStatus with the activity's subData and the remaining list. Any other
 * status shows msg as a toast. It reads the activity's adapter, subData and allRenshu and writes
 * canStart and zhuchiData, so adapter must be non-null and subData set before this runs.
 */
package tech.pelvira.www.nani.ui.activitys

import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import de.hdodenhof.circleimageview.CircleImageView

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WaveView.BasicRippleView
import tech.pelvira.www.nani.models.urls.net.res_chanagemember
import tech.pelvira.www.nani.utils.GlideUtil

class  InitCollDataResultHandler(val callback:InitCollDataCallback, val result:Result<res_chanagemember,FuelError>): ((res_chanagemember)->Unit) {
    override fun invoke(it: res_chanagemember) {
        val result = result.get()
        if(result.status == 200){

            Log.e("test1234",result.data.size.toString())

            callback.activity.adapter!!.joinmemberList = result.data
            callback.activity.adapter!!.notifyDataSetChanged()
            for (item in result.data){
                // Only the first entry whose memberId equals the signed-in user's id is handled,
                // because of the break. If the user has no entry, canStart and the button are left
                // as they were.
                if (item.memberId==AppApplication.sUser.id){
                    callback.activity.canStart = true
                    if (callback.activity.subData.status ==0) {
                        callback.activity.findViewById<TextView>(R.id.startBtn).visibility = View.VISIBLE
                    }
                    // The count is taken before the host entry is removed below, so the host
                    // counts toward allRenshu. For example, 5 entries with allRenshu 5 give 开始,
                    // while 4 give 准备, and the else branch changes only the text.
                    if(callback.activity.adapter!!.joinmemberList.size>= callback.activity.allRenshu){
                        callback.activity.findViewById<TextView>(R.id.startBtn).text = "开始"
                        callback.activity.findViewById<TextView>(R.id.startBtn).visibility = View.VISIBLE
                    }else{
                        callback.activity.findViewById<TextView>(R.id.startBtn).text = "准备"
                    }
                    break
                }
            }
            // type 9 marks the host, shown apart from the member list
            for (item in result.data){
                // Only the first type 9 entry is taken. The break ends the loop right after
                // joinmemberList.remove, so iteration never goes on over a list that has just
                // changed.
                if (item.type ==9){
                    callback.activity.zhuchiData = item
                    GlideUtil.loadImage(callback.activity,item.head,callback.activity.findViewById<CircleImageView>(R.id.addBtn))
                    callback.activity.adapter!!.joinmemberList.remove(item)
                    if (item.isTalk ==1){
                        callback.activity.findViewById<BasicRippleView>(R.id.basicWaterWave).visibility =  View.VISIBLE
                        callback.activity.findViewById<BasicRippleView>(R.id.basicWaterWave).onStart(true)
                    }else{
                        callback.activity.findViewById<BasicRippleView>(R.id.basicWaterWave).visibility = View.GONE
                        callback.activity.findViewById<BasicRippleView>(R.id.basicWaterWave).onStop()
                    }
                    break
                }
            }
            // The status label is 尚未开始 for status 0. Otherwise it is statusName, or 已经结束 when
            // statusName is null. remain is multiplied by 1000, so 12 becomes 12000f.
            if (callback.activity.subData.status ==0) {
                callback.activity.chanageStatus(callback.activity.subData.status, "尚未开始", callback.activity.subData.remain.toFloat() * 1000f, callback.activity.subData.ids, callback.activity.subData.agrNums, callback.activity.subData.oppNums, callback.activity.subData.paopiao, callback.activity.subData.pushUrl, callback.activity.subData.playUrl,callback.activity.adapter!!.joinmemberList)
            } else {
                if (callback.activity.subData.statusName==null){
                    callback.activity.chanageStatus(callback.activity.subData.status, "已经结束", callback.activity.subData.remain.toFloat() * 1000f, callback.activity.subData.ids, callback.activity.subData.agrNums, callback.activity.subData.oppNums, callback.activity.subData.paopiao, callback.activity.subData.pushUrl, callback.activity.subData!!.playUrl,callback.activity.adapter!!.joinmemberList)
                }else{
                    callback.activity.chanageStatus(callback.activity.subData.status, callback.activity.subData!!.statusName, callback.activity.subData.remain.toFloat() * 1000f, callback.activity.subData.ids, callback.activity.subData.agrNums, callback.activity.subData.oppNums, callback.activity.subData.paopiao, callback.activity.subData.pushUrl, callback.activity.subData!!.playUrl,callback.activity.adapter!!.joinmemberList)
                }

            }

        }else{
            Toast.makeText(callback.activity,result.msg,Toast.LENGTH_SHORT).show()
        }
    }

}
