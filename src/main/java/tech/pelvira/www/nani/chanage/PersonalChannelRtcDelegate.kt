/*
 * Handles FuqiuDelegate callbacks for a PersonalChannelActivity by writing publish state, network
 * level and per-user volume into the adapter's joinmemberList entries and the activity's bound
 * views. Most callbacks reach the activity through a weak reference in a mutable Ref box, so they
 * do nothing once the box is empty or the activity is gone. Entries are matched to the current
 * user by memberId against AppApplication.userinfo.id, or to an RTC user by comparing userId with
 * memberId as a string. Each changed entry is redrawn through updateMember or updateV with its
 * type.
 */
package tech.pelvira.www.nani.chanage

import android.content.res.ColorStateList
import android.view.View
import com.tencent.trtc.TRTCCloudDef
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember

/**
 * weakReference is read again on every callback, so the box's element may be assigned after
 * construction; outerActivity is a strong reference used only by chanageBlack.
 */
internal class PersonalChannelRtcDelegate(
    private val weakReference: Ref.ObjectRef<WeakReference<PersonalChannelActivity>>,
    private val outerActivity: PersonalChannelActivity
) :
    FuqiuDelegate {
    override fun onJoinOk() {
    }

    /**
     * A failed join closes the activity if it can still be reached.
     */
    override fun onJoinFail() {
        val activity = weakReference.element?.get()
        activity ?: return
        activity.finish()
    }

    override fun onUserVideoAvailable(userId: String?, available: Boolean) {

    }

    /**
     * Marks every entry of the current user as talking and redraws it. The voice button and
     * qiangmai(1) are still updated when the adapter is null and the list is empty.
     */
    override fun onPublished() {
        val activity = weakReference.element?.get()
        activity ?: return
        val joinmemberList = activity.adapter?.joinmemberList ?: arrayListOf()
        //更新成员连麦状态
        joinmemberList.forEach {
            if (it.memberId == AppApplication.userinfo.id) {
                it.isTalk = 1
                activity.updateMember(it.type)
            }
        }
        activity.binding.keyboardLayout.voiceBtn.setStreaming(true)
        activity.qiangmai(1)
    }


    /**
     * Mirrors onPublished: sets isTalk to 0 on the current user's entries, clears the button's
     * streaming state and calls qiangmai(0).
     */
    override fun onUnPublished() {
        val activity = weakReference.element?.get()
        activity ?: return
        val joinmemberList = activity.adapter?.joinmemberList ?: arrayListOf()
        //更新成员连麦状态
        joinmemberList.forEach {
            if (it.memberId == AppApplication.userinfo.id) {
                it.isTalk = 0
                activity.updateMember(it.type)
            }
        }
        activity.binding.keyboardLayout.voiceBtn.setStreaming(false)
        activity.qiangmai(0)
    }


    /**
     * Maps a level to the netStatus text, the netLevel icon and tint, and loading2 visibility.
     * Each branch sets only the views it names, so the other views keep their previous state.
     * Levels 0, 1 and 9 show loading2, levels 3 through 6 and 8 hide it, and levels 7 and 10
     * through 12 leave it as it is. Level 2, or any level above 12, matches no branch and changes
     * nothing.
     */
    override fun onNetStatus(level: Int) {
        val activity = weakReference.element?.get()
        activity ?: return
        // Once subData.is_finish is 1 or more, only loading2 is hidden and all level updates are
        // ignored.
        if (activity.subData.is_finish >= 1) {
            activity.binding.loading2.visibility = View.GONE
            return
        }
        if (level < 2) {
            activity.binding.netStatus.text = activity.getString(R.string.duanlian)
            activity.binding.netLevel.setImageResource(R.drawable.playing001)
            activity.binding.netLevel.imageTintList =
                ColorStateList.valueOf(activity.getColor(R.color.red0))
            activity.binding.netStatus.setTextColor(
                ColorStateList.valueOf(activity.getColor(R.color.red0))
            )
            activity.binding.loading2.visibility = View.VISIBLE
        } else if (level == 3) {
            activity.binding.netLevel.imageTintList =
                ColorStateList.valueOf(activity.getColor(R.color.orange))
            activity.binding.netLevel.setImageResource(R.drawable.playing001)
            activity.binding.netStatus.setTextColor(
                ColorStateList.valueOf(activity.getColor(R.color.orange))
            )
            activity.binding.netStatus.text = activity.getString(R.string.hencha)
            activity.binding.loading2.visibility = View.GONE
        } else if (level == 4) {
            activity.binding.netLevel.imageTintList =
                ColorStateList.valueOf(activity.getColor(R.color.green0))
            activity.binding.netLevel.setImageResource(R.drawable.playing002)
            activity.binding.netStatus.setTextColor(
                ColorStateList.valueOf(activity.getColor(R.color.green0))
            )
            activity.binding.netStatus.text = activity.getString(R.string.yiban)
            activity.binding.loading2.visibility = View.GONE
        } else if (level == 5 || level == 6) {
            activity.binding.netLevel.imageTintList =
                ColorStateList.valueOf(activity.getColor(R.color.green0))
            activity.binding.netLevel.setImageResource(R.drawable.playing003)
            activity.binding.netStatus.setTextColor(
                ColorStateList.valueOf(activity.getColor(R.color.green0))
            )
            activity.binding.netStatus.text = activity.getString(R.string.lianghao)
            activity.binding.loading2.visibility = View.GONE
        } else if (level == 7) {
            activity.binding.netLevel.imageTintList =
                ColorStateList.valueOf(activity.getColor(R.color.green0))
            activity.binding.netStatus.setTextColor(
                ColorStateList.valueOf(activity.getColor(R.color.green0))
            )
            activity.binding.netStatus.text = activity.getString(R.string.dengdaifayan)
        } else if (level == 8) {
            activity.binding.netLevel.imageTintList =
                ColorStateList.valueOf(activity.getColor(R.color.green0))
            activity.binding.netStatus.setTextColor(
                ColorStateList.valueOf(activity.getColor(R.color.green0))
            )
            activity.binding.netStatus.text = activity.getString(R.string.bofangzhong)
            activity.binding.loading2.visibility = View.GONE
        } else if (level == 9) {
            activity.binding.netLevel.imageTintList =
                ColorStateList.valueOf(activity.getColor(R.color.red0))
            activity.binding.netStatus.setTextColor(
                ColorStateList.valueOf(activity.getColor(R.color.red0))
            )
            activity.binding.netStatus.text = activity.getString(R.string.zhengzaihuanchong)
            activity.binding.loading2.visibility = View.VISIBLE
        } else if (level == 10) {
            activity.binding.netStatus.text = activity.getString(R.string.tingzhi)
        } else if (level == 11) {
            activity.binding.netStatus.text = activity.getString(R.string.zhunbeiwancheng)
        } else if (level == 12) {
            activity.binding.netLevel.imageTintList =
                ColorStateList.valueOf(activity.getColor(R.color.red0))
            activity.binding.netStatus.setTextColor(
                ColorStateList.valueOf(activity.getColor(R.color.red0))
            )
            activity.binding.netStatus.text = activity.getString(R.string.qingjianchawangluolianjie)
        }
    }

    /**
     * Copies reported volumes into joinmemberList and redraws only entries whose volume changed.
     * Example: an info with userId "42" and volume 35 matches the entry whose memberId is 42. If
     * that entry held 0, it becomes 35 and updateV(type, 35) runs. Entries not named in a
     * non-empty list keep their last volume.
     */
    override fun onVolume(list: ArrayList<TRTCCloudDef.TRTCVolumeInfo>) {
        val activity = weakReference.element?.get()
        activity ?: return
        // An empty report zeroes every entry's volume, and only the entries that were nonzero are
        // redrawn.
        if (list.size == 0) {
            val joinmemberList = activity.adapter?.joinmemberList ?: arrayListOf()
            joinmemberList.forEach {
                if (it.volume != 0) {
                    it.volume = 0
                    activity.updateV(it.type, it.volume)
                }
            }
            return
        }
        list.forEach { info: TRTCCloudDef.TRTCVolumeInfo ->
            val joinmemberList = activity.adapter?.joinmemberList ?: arrayListOf()
            joinmemberList.forEach {
                if (info.userId == it.memberId.toString() && it.volume != info.volume) {
                    it.volume = info.volume
                    activity.updateV(it.type, it.volume)
                }
            }

        }
    }

    /**
     * Copies itemBean.type into is_forbidden on each entry with the same memberId and redraws it.
     * This callback goes through outerActivity directly rather than through the weak reference.
     */
    override fun chanageBlack(itemBean: chanagemember) {
        val joinmemberList = outerActivity.adapter?.joinmemberList ?: arrayListOf()
        joinmemberList.forEach {
            if (it.memberId == itemBean.memberId) {
                it.is_forbidden = itemBean.type
                outerActivity.updateMember(it.type)
            }
        }
    }
}
