/*
 * Implements FuqiuDelegate by applying each audio-session callback to a ChanageChatActivity
 * reached through a weak reference. When the activity is gone, every callback quietly does
 * nothing. Member-related callbacks change entries in the mainChanage adapter's joinmemberList
 * (talk flag, volume, forbidden state) and refresh them with updateMember or updateV, keyed by the
 * member's type. Publish changes also drive the voice button and qiangmai, network levels drive
 * the status text, icon and loading overlay, and a failed join finishes the activity. onJoinOk and
 * onUserVideoAvailable are empty.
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
 * Each callback reads `element` at call time, so it uses whatever weak reference the Ref holds at
 * that moment.
 */
class StartRtcDelegate internal constructor(private val weakReference: Ref.ObjectRef<WeakReference<ChanageChatActivity>>) :
    FuqiuDelegate {
    override fun chanageBlack(itemBean: chanagemember) {
        // `apply` followed by `this?.let` means the body runs only when the weak reference still
        // returns the activity.
        weakReference.element.get().apply {
            this?.let {
                // Without an adapter an empty list is used, so the loop simply does nothing.
                val joinmemberList = mainChanage.adapter?.joinmemberList ?: java.util.ArrayList()
                for (member in joinmemberList) {
                    // Every member whose id matches gets the incoming type copied into its
                    // forbidden state; the row refresh uses the member's own type.
                    if (member.memberId == itemBean.memberId) {
                        member.set_forbidden(itemBean.type)
                        mainChanage.updateMember(member.type)
                    }
                }
            }

        }
    }

    /**
     * Marks the local user (matched on AppApplication.userinfo.id) as talking, puts the voice
     * button into streaming mode and calls qiangmai(1). onUnPublished reverses all three with 0.
     */
    override fun onPublished() {
        weakReference.element.get().apply {
            this?.let {
                val joinmemberList = mainChanage.adapter?.joinmemberList ?: java.util.ArrayList()
                for (member in joinmemberList) {
                    if (member.memberId == AppApplication.userinfo.id) {
                        member.talk = 1
                        mainChanage.updateMember(member.type)
                    }
                }
                binding.keyboardLayout.voiceBtn.setStreaming(true)
                qiangmai(1)
            }

        }
    }

    override fun onJoinOk() {

    }

    override fun onUnPublished() {
        weakReference.element.get().apply {
            this?.let {
                val joinmemberList = mainChanage.adapter?.joinmemberList ?: java.util.ArrayList()
                for (member in joinmemberList) {
                    if (member.memberId == AppApplication.userinfo.id) {
                        member.talk = 0
                        mainChanage.updateMember(member.type)
                    }
                }
                binding.keyboardLayout.voiceBtn.setStreaming(false)
          qiangmai(0)
            }
        }
    }

    /**
     * When subData.is_finish() is 1 or more, only the loading overlay is hidden and the level is
     * ignored. Otherwise each level picks text, tint, icon and overlay. Levels below 2 and level 9
     * show red with the overlay; 3 is orange; 4 to 6 are green with a bar icon; 8 is green. Level
     * 2 and anything above 12 match no branch and leave the display unchanged.
     */
    override fun onNetStatus(level: Int) {
        weakReference.element.get().apply {
            this?.let {
                if (mainChanage.subData.is_finish() >= 1) {
                    binding.loading2.visibility = View.GONE
                } else {
                    // This also covers 0 and negative values; for example, level 1 shows red with
                    // the playing001 icon and the overlay.
                    if (level < 2) {
                        binding.netStatus.text = getString(R.string.duanlian)
                        binding.netLevel.setImageResource(R.drawable.playing001)
                        binding.netLevel.setImageTintList(
                            ColorStateList.valueOf(
                                getColor(R.color.red0)
                            )
                        )
                        binding.netStatus.setTextColor(ColorStateList.valueOf(getColor(R.color.red0)))
                        binding.loading2.visibility = View.VISIBLE
                    } else if (level == 3) {
                        binding.netLevel.setImageTintList(
                            ColorStateList.valueOf(
                                getColor(R.color.orange)
                            )
                        )
                        binding.netLevel.setImageResource(R.drawable.playing001)
                        binding.netStatus.setTextColor(ColorStateList.valueOf(getColor(R.color.orange)))
                        binding.netStatus.text = getString(R.string.hencha)
                        binding.loading2.visibility = View.GONE
                    } else if (level == 4) {
                        binding.netLevel.setImageTintList(
                            ColorStateList.valueOf(
                                getColor(R.color.green0)
                            )
                        )
                        binding.netLevel.setImageResource(R.drawable.playing002)
                        binding.netStatus.setTextColor(ColorStateList.valueOf(getColor(R.color.green0)))

                        binding.netStatus.text = getString(R.string.yiban)
                        binding.loading2.visibility = View.GONE
                    } else if (level == 5 || level == 6) {
                        binding.netLevel.setImageTintList(
                            ColorStateList.valueOf(
                                getColor(R.color.green0)
                            )
                        )
                        binding.netLevel.setImageResource(R.drawable.playing003)
                        binding.netStatus.setTextColor(ColorStateList.valueOf(getColor(R.color.green0)))
                        binding.netStatus.text = getString(R.string.lianghao)
                        binding.loading2.visibility = View.GONE


                    } else if (level == 7) {
                        binding.netLevel.setImageTintList(
                            ColorStateList.valueOf(
                                getColor(R.color.green0)
                            )
                        )

                        binding.netStatus.setTextColor(ColorStateList.valueOf(getColor(R.color.green0)))
                        binding.netStatus.text = getString(R.string.dengdaifayan)

                    } else if (level == 8) {
                        binding.netLevel.setImageTintList(
                            ColorStateList.valueOf(
                                getColor(R.color.green0)
                            )
                        )
                        binding.netStatus.setTextColor(ColorStateList.valueOf(getColor(R.color.green0)))
                        binding.netStatus.text = getString(R.string.bofangzhong)
                        binding.loading2.visibility = View.GONE
                    } else if (level == 9) {
                        binding.netLevel.setImageTintList(
                            ColorStateList.valueOf(
                                getColor(R.color.red0)
                            )
                        )
                        binding.netStatus.setTextColor(ColorStateList.valueOf(getColor(R.color.red0)))
                        binding.netStatus.text = getString(R.string.zhengzaihuanchong)
                        binding.loading2.visibility = View.VISIBLE
                    } else if (level == 10) {
                        // Levels 10 and 11 change only the text, so the colour, icon and overlay
                        // from the last level stay.
                        binding.netStatus.text = getString(R.string.tingzhi)
                    } else if (level == 11) {
                        binding.netStatus.text = getString(R.string.zhunbeiwancheng)
                    } else if (level == 12) {
                        // Level 12 sets red text and tint but leaves the icon and overlay as they
                        // were.
                        binding.netLevel.setImageTintList(
                            ColorStateList.valueOf(
                                getColor(R.color.red0)
                            )
                        )
                        binding.netStatus.setTextColor(ColorStateList.valueOf(getColor(R.color.red0)))
                        binding.netStatus.text = getString(R.string.qingjianchawangluolianjie)

                    }


                }

            }
        }
    }

    /**
     * A failed join closes the chat activity, if it still exists.
     */
    override fun onJoinFail(){
        weakReference.element.get().apply {
            this?.let {
                finish()
            }
        }

    }

    override fun onUserVideoAvailable(userId: String?, available: Boolean) {
    }

    /**
     * An empty list resets every non-zero member volume to 0. Otherwise speakers are matched by
     * comparing userId with memberId as text, and updateV runs only when the volume changed. For
     * example, member 42 at volume 30 with speaker "42" at 55 is updated, while at 30 it is
     * skipped. Members missing from a non-empty list keep their old volume.
     */
    override fun onVolume(list: java.util.ArrayList<TRTCCloudDef.TRTCVolumeInfo>) {
        weakReference.element.get().apply {
            this?.let {
                if (list.size == 0) {
                    val joinmemberList = mainChanage.adapter?.joinmemberList ?: java.util.ArrayList()
                    for (member in joinmemberList) {
                        if (member.volume != 0) {
                            member.volume = 0
                            mainChanage.updateV(member.type, member.volume)
                        }
                    }
                } else {
                    for (speaker in list) {
                        // The member list is fetched again for each speaker, so every match is
                        // checked against the adapter's current list.
                        val joinmemberList =
                            mainChanage.adapter?.joinmemberList ?: java.util.ArrayList()
                        for (member in joinmemberList) {
                            if (speaker.userId == member.memberId.toString()) {
                                if (member.volume != speaker.volume) {
                                    member.volume = speaker.volume
                                    mainChanage.updateV(member.type, member.volume)
                                }

                            }
                        }

                    }
                }

            }

        }
    }

}
