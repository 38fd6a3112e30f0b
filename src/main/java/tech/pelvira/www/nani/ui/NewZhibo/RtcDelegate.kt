/*
 * Turns room callbacks into view and member-list updates on the host activity. Publish and
 * unpublish switch the current user's isTalk flag and the voice button's streaming state, then
 * call qiangmai. Network status codes choose an icon, tint, label and loading spinner. Volume
 * reports are copied onto matching members, and forbidden changes arrive through chanageBlack.
 * Each handler finds members by comparing ids in adapter.joinmemberList and then calls
 * updateMember or updateV with the member's type. A missing adapter counts as an empty list, so
 * those callbacks then only touch views.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView

import com.tencent.trtc.TRTCCloudDef

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.chanage.FuqiuDelegate
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.ZhiboButton

/**
 * Receives room callbacks for PersonalChannelActivity. Most callbacks go through weakReference and
 * do nothing once the activity is gone. chanageBlack uses host instead, which is also held weakly.
 */
class RtcDelegate(private val weakReference: Ref.ObjectRef<WeakReference<PersonalChannelActivity>>, host:PersonalChannelActivity): FuqiuDelegate {
    /**
     * Weak handle for chanageBlack and the host getter, so this delegate does not keep the
     * activity from being collected.
     */
    private val hostRef = WeakReference(host)
    /**
     * Throws if the activity has already been collected, unlike the null-checked reads elsewhere
     * in this class.
     */
    val host: PersonalChannelActivity get() = hostRef.get()!!
    /**
     * 推流成功
     */
    override fun onPublished() {
        // weakReference.element is read on every call, so the activity the shared Ref holds at
        // that moment is the one updated; if that reference is cleared, the whole block is
        // skipped.
        weakReference.element.get()?.apply {
            (adapter?.joinmemberList?: ArrayList()).forEach {
                // Only the current user's entries change, and every matching entry is updated, not
                // just the first.
                if(it.memberId== AppApplication.userinfo.id) {
                    it.isTalk = 1
                   updateMember(it.type)
                }
            }
            // The voice button is found inside the keyboard layout; true marks the local stream as
            // live.
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).isStreaming = true
            // Passes 1 after publishing and 0 after unpublishing, the same value just written to
            // isTalk.
            qiangmai(1)
        }
    }

    /**
     * 停止推流
     */
    override fun onUnPublished() {

        // Mirror of onPublished: clears isTalk for the current user, turns streaming off and
        // passes 0 to qiangmai.
        weakReference.element.get()?.apply {
            (adapter?.joinmemberList?: ArrayList()).forEach {
                if(it.memberId== AppApplication.userinfo.id) {
                    it.isTalk = 0
                    updateMember(it.type)

                }
            }
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).findViewById<ZhiboButton>(R.id.voiceBtn).isStreaming = false
            qiangmai(0)
        }
    }

    /**
     * 加入房间，成功有次回调
     */
    override fun onJoinOk() {
    }

    /**
     * 加入房间失败
     */
    override fun onJoinFail() {
        // A failed join closes the activity without showing anything first.
        weakReference.element.get()?.finish()
    }


    /**
     * 网络质量
     */
    override fun onNetStatus(netStatus: Int) {


        // Unlike the other callbacks, all view changes here are posted with runOnUiThread.
        weakReference.element.get()?.apply {
            runOnUiThread {
                // Once is_finish() is 1 or more, the label and icon keep their current state and
                // only the spinner is hidden; subData must be set by then, or the !! throws.
                if(subData!!.is_finish()>=1){
                       findViewById<LoadingView>(R.id.loading2).visibility = View.GONE
                }else {
                    // Codes below 2 show the disconnected state: red tint, icon playing001, label
                    // 断连, spinner visible. A code of exactly 2 matches no branch and changes
                    // nothing.
                    if (netStatus < 2) {
                        findViewById<MyTextView>(R.id.netStatus).text = "断连"
                        findViewById<ImageView>(R.id.netLevel).setImageResource(R.drawable.playing001)
                        findViewById<ImageView>(R.id.netLevel).imageTintList =
                            ColorStateList.valueOf(getColor(R.color.red0))
                        findViewById<MyTextView>(R.id.netStatus).setTextColor(
                            ColorStateList.valueOf(
                                getColor(R.color.red0)
                            )
                        )
                        findViewById<LoadingView>(R.id.loading2).visibility = View.VISIBLE

                    } else if (netStatus == 3) {
                        // Code 3 gives an orange playing001 icon with 很差. Higher codes move to
                        // green icons: 4 gives playing002 with 一般, and 5 or 6 give playing003 with
                        // 良好, all hiding the spinner.
                        findViewById<ImageView>(R.id.netLevel).imageTintList =
                            ColorStateList.valueOf(getColor(R.color.orange))
                        findViewById<ImageView>(R.id.netLevel).setImageResource(R.drawable.playing001)
                        findViewById<MyTextView>(R.id.netStatus).setTextColor(
                            ColorStateList.valueOf(
                                getColor(R.color.orange)
                            )
                        )
                        findViewById<MyTextView>(R.id.netStatus).text = "很差"
                        findViewById<LoadingView>(R.id.loading2).visibility = View.GONE

                    } else if (netStatus == 4) {

                        findViewById<ImageView>(R.id.netLevel).imageTintList =
                            ColorStateList.valueOf(getColor(R.color.green0))
                        findViewById<ImageView>(R.id.netLevel).setImageResource(R.drawable.playing002)
                        findViewById<MyTextView>(R.id.netStatus).setTextColor(
                            ColorStateList.valueOf(
                                getColor(R.color.green0)
                            )
                        )
                        findViewById<MyTextView>(R.id.netStatus).text = "一般"
                        findViewById<LoadingView>(R.id.loading2).visibility = View.GONE

                    } else if (netStatus == 5 || netStatus == 6) {

                        findViewById<ImageView>(R.id.netLevel).imageTintList =
                            ColorStateList.valueOf(getColor(R.color.green0))
                        findViewById<ImageView>(R.id.netLevel).setImageResource(R.drawable.playing003)
                        findViewById<MyTextView>(R.id.netStatus).setTextColor(
                            ColorStateList.valueOf(
                                getColor(R.color.green0)
                            )
                        )
                        findViewById<MyTextView>(R.id.netStatus).text = "良好"
                        findViewById<LoadingView>(R.id.loading2).visibility = View.GONE

                    } else if (netStatus == 7) {

                        // Codes 7 to 12 only retint and relabel, keeping whichever icon an earlier
                        // code set; 7 and 12 also leave the spinner as it was.
                        findViewById<ImageView>(R.id.netLevel).imageTintList =
                            ColorStateList.valueOf(getColor(R.color.green0))

                        findViewById<MyTextView>(R.id.netStatus).setTextColor(
                            ColorStateList.valueOf(
                                getColor(R.color.green0)
                            )
                        )
                        findViewById<MyTextView>(R.id.netStatus).text = "等待发言"

                    } else if (netStatus == 8) {
                        findViewById<ImageView>(R.id.netLevel).imageTintList =
                            ColorStateList.valueOf(getColor(R.color.green0))

                        findViewById<MyTextView>(R.id.netStatus).setTextColor(
                            ColorStateList.valueOf(
                                getColor(R.color.green0)
                            )
                        )
                        findViewById<MyTextView>(R.id.netStatus).text = "播放中"
                        findViewById<LoadingView>(R.id.loading2).visibility = View.GONE
                    } else if (netStatus == 9) {

                        findViewById<ImageView>(R.id.netLevel).imageTintList =
                            ColorStateList.valueOf(getColor(R.color.red0))

                        findViewById<MyTextView>(R.id.netStatus).setTextColor(
                            ColorStateList.valueOf(
                                getColor(R.color.red0)
                            )
                        )
                        findViewById<MyTextView>(R.id.netStatus).text = "正在缓冲"
                        // Besides codes below 2, buffering (9) is the only code that shows the
                        // spinner.
                        findViewById<LoadingView>(R.id.loading2).visibility = View.VISIBLE
                    } else if (netStatus == 10) {
                        // Codes 10 and 11 change only the label text, so colors from the previous
                        // code stay; codes above 12 change nothing.
                        findViewById<MyTextView>(R.id.netStatus).text = "停止"
                    } else if (netStatus == 11) {
                        findViewById<MyTextView>(R.id.netStatus).text = "准备完成"
                    } else if (netStatus == 12) {
                        findViewById<ImageView>(R.id.netLevel).imageTintList =
                            ColorStateList.valueOf(getColor(R.color.red0))

                        findViewById<MyTextView>(R.id.netStatus).setTextColor(
                            ColorStateList.valueOf(
                                getColor(R.color.red0)
                            )
                        )
                        findViewById<MyTextView>(R.id.netStatus).text = "尚未推送"

                    }
                }
            }
        }
    }

    override fun onUserVideoAvailable(userId: String?, available: Boolean) {
    }

    /**
     * Each report entry is matched to members by comparing its userId string with
     * memberId.toString(). Members missing from a non-empty report keep their last volume.
     */
    override fun onVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>) {
        weakReference.element.get()?.apply {
            // No volume info: reset every member's volume to zero
            if(userVolumes.size==0) {

                (adapter?.joinmemberList ?: ArrayList()).forEach {
                    // Only nonzero volumes are reset, so an already silent member gets no updateV
                    // call.
                    if(it.volume!=0) {
                        it.volume = 0
                        updateV(it.type, it.volume)
                    }
                }
                // This return exits onVolume itself, because apply and forEach are inline.
                return
            }

            userVolumes.forEach { info ->
               val voiceLevel = info.volume
                (adapter?.joinmemberList ?: ArrayList()).forEach { member ->
                    if(info.userId==member.memberId.toString()){
                        // An unchanged level causes no updateV call. Example: member 42 at volume
                        // 10 and an entry with userId "42" and volume 30 set the volume to 30 and
                        // call updateV(type, 30). A second report of 30 then does nothing.
                        if(member.volume!=voiceLevel){
                            member.volume = voiceLevel

                            updateV(member.type,member.volume)
                        }
                    }
                }





            }
        }
    }

    /**
     * Applies a forbidden change pushed for one member. Every local entry with the same memberId
     * takes itemBean.type as its forbidden value and is then redrawn using its own type.
     */
    override fun chanageBlack(itemBean: chanagemember) {
     // Returns quietly if the activity is gone instead of going through the throwing host getter.
     val host = hostRef.get() ?: return
     (host.adapter?.joinmemberList ?: ArrayList()).forEach {
         if(it.memberId==itemBean.memberId){
             it.set_forbidden(itemBean.type)

             host.updateMember(it.type)
         }
     }
    }

}
