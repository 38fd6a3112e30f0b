/*
 * Opens the notice's channel without any network request. The screen is PersonalChannelActivity
 * when isPersonal is 1 and ChanageChatActivity for every other value. Both screens receive the
 * channel id as the "chanageId" extra.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.DialogInterface
import android.content.Intent
import tech.pelvira.www.nani.models.urls.datamodel.notice
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity

class ChanageDetailClickListener(private val itemBean: notice, private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only exactly 1 counts as personal, so 0 or any other value opens the group chat.
        if (itemBean.isPersonal == 1) {
            val intent = Intent(activity, PersonalChannelActivity::class.java)
            intent.putExtra("chanageId", itemBean.chanageId)
            activity.startActivity(intent)
        } else {
            val intent = Intent(activity, ChanageChatActivity::class.java)
            intent.putExtra("chanageId", itemBean.chanageId)
            activity.startActivity(intent)
    }

}
}
