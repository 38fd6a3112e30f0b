/*
 * Receives AliRtc engine callbacks for one ChanageChatActivity and mirrors them into that
 * activity's views and flags. View work is posted through runOnUiThread, while flags such as
 * isStreaming and the shared fuqiu.instance join state are written on the callback thread itself.
 * A successful join marks the room joined and hands UI setup to JoinChannelRunnable. A successful
 * publish marks the current user as talking in the adapter's member list, switches the voice
 * button to its speaking look and reports 1 through qiangmai. An unpublish reverts the list, the
 * button and the flag, and reports 0.
 */
package tech.pelvira.www.nani.ui.activitys

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineEventListener

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.countdownview.CountdownView
import tech.pelvira.www.nani.widget.fuqiu

class RtcEventListener(val activity: ChanageChatActivity): AliRtcEngineEventListener() {
    override fun onNetworkQualityChanged(uid: String?, upQuality: AliRtcEngine.AliRtcNetworkQuality?, downQuality: AliRtcEngine.AliRtcNetworkQuality?) {
        super.onNetworkQualityChanged(uid, upQuality, downQuality)
        activity.runOnUiThread {
            // The first matching branch wins, and each branch checks either direction, so the
            // worse direction does not always decide. With up Excellent and down VeryBad, the
            // VeryBad text is shown. With up Good and down Poor, the Good text is shown, because
            // Good is tested before Poor. If neither value matches any branch, for example when
            // both are null, the text stays as it was.
            when{
                upQuality === AliRtcEngine.AliRtcNetworkQuality.Network_VeryBad|| downQuality === AliRtcEngine.AliRtcNetworkQuality.Network_VeryBad ->{
                    activity.findViewById<TextView>(R.id.netStatus).text="网络状况极差"
                }
                upQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Disconnected||downQuality== AliRtcEngine.AliRtcNetworkQuality.Network_Disconnected
                ->{
                    activity.findViewById<TextView>(R.id.netStatus).text="网络已断连"
                }
                upQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Unknow||downQuality== AliRtcEngine.AliRtcNetworkQuality.Network_Unknow
                ->{
                    activity.findViewById<TextView>(R.id.netStatus).text="未知网络错误"
                }
                upQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Excellent||downQuality== AliRtcEngine.AliRtcNetworkQuality.Network_Excellent
                ->{
                    activity.findViewById<TextView>(R.id.netStatus).text="网络极佳"
                }
                upQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Good||downQuality== AliRtcEngine.AliRtcNetworkQuality.Network_Good
                ->{
                    activity.findViewById<TextView>(R.id.netStatus).text="网络很好"
                }
                upQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Poor||downQuality== AliRtcEngine.AliRtcNetworkQuality.Network_Poor
                ->{
                    activity.findViewById<TextView>(R.id.netStatus).text="网络一般"
                }
                upQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Bad||downQuality== AliRtcEngine.AliRtcNetworkQuality.Network_Bad
                ->{
                    activity.findViewById<TextView>(R.id.netStatus).text="网络状况不佳"
                }

            }

        }
    }

    override fun onJoinChannelResult(result: Int) {
        // A non-zero code ends here without calling super or touching any state.
        if (result != 0) return
        Log.e(activity.TAG,"加入频道成功")
        super.onJoinChannelResult(result)
        fuqiu.instance?.isJoinRoom=true
        activity.runOnUiThread(JoinChannelRunnable(this))
    }

    /**
     * Clears the join flag whatever result code arrives.
     */
    override fun onLeaveChannelResult(result: Int) {
        super.onLeaveChannelResult(result)
        Log.e(activity.TAG,"离开频道成功")
        fuqiu.instance?.isJoinRoom=false
    }




    override fun onPublishResult(result: Int, publishId: String?) {
        super.onPublishResult(result, publishId)
        // Failed publish codes skip every update below; super has already run.
        if (result != 0) return
        Log.e(activity.TAG,"发布成功")
        activity.runOnUiThread {
            for (member in activity.adapter.joinmemberList){
                if(member.memberId== AppApplication.sUser.id) member.talk=1
            }
            activity.adapter.notifyDataSetChanged()

            activity.findViewById<LinearLayout>(R.id.voiceBtn).setBackgroundResource(R.drawable.red_corner_17)
            activity.findViewById<TextView>(R.id.voiceText).text="正在发言..."
            activity.isFayan=true;
            activity.findViewById<CountdownView>(R.id.countTime1).visibility=View.GONE;
            activity.findViewById<CountdownView>(R.id.countTime1).stop()
        }

        // This runs on the callback thread, so it and qiangmai(1) may run before the UI block
        // above when the callback arrives off the main thread.
        activity.isStreaming=true
        Log.e(activity.TAG,activity.isStreaming.toString())
        activity.qiangmai(1)
    }
    /**
     * Unlike publish, there is no result check here: the member list, the button and isStreaming
     * revert on any code.
     */
    override fun onUnpublishResult(result: Int) {
        super.onUnpublishResult(result)
        Log.e(activity.TAG,"停止发布成功")
        activity.runOnUiThread {
            for (member in activity.adapter.joinmemberList){
                if(member.memberId== AppApplication.sUser.id) member.talk=0
            }
            activity.adapter.notifyDataSetChanged()
            activity.findViewById<LinearLayout>(R.id.voiceBtn).setBackgroundResource(R.drawable.green_corner_10)
            activity.findViewById<TextView>(R.id.voiceText).text="开始发言"
        }

        activity.isStreaming=false
        activity.qiangmai(0)
    }
}
