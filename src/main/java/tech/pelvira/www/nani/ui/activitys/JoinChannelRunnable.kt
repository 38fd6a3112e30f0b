/*
 * When the activity's subData type is 2, plays the up animation on the streaming bottom bar once
 * per joined-member entry whose memberId matches the signed-in user's id.
 */
package tech.pelvira.www.nani.ui.activitys

import android.widget.LinearLayout
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R

internal class JoinChannelRunnable(private val owner: RtcEventListener): Runnable {
    override fun run() {
        if(owner.activity.subData.type == 2) {
            for(item in owner.activity.adapter.joinmemberList) {
                if(item.memberId == AppApplication.SUser.id) {
                    owner.activity.upAnimation(owner.activity.findViewById<LinearLayout>(R.id.streamingBottom))
                }
            }
        }
    }
}
