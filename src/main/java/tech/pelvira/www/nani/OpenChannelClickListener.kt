/*
 * Runs when a dialog button is pressed for a notice and opens the chat screen that fits it.
 */
package tech.pelvira.www.nani

import android.content.DialogInterface
import android.content.Intent
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.datamodel.notice

class OpenChannelClickListener(private val itemBean: notice, private val activity: MainActivity) : DialogInterface.OnClickListener{

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // A value of exactly 1 opens PersonalChannelActivity. Any other value, such as 0, opens
        // ChanageChatActivity. Both pass chanageId under the same extra key.
        if (itemBean.isPersonal==1){
            val intent = Intent(activity, PersonalChannelActivity::class.java)
            intent.putExtra("chanageId",itemBean.chanageId)
            activity.startActivity(intent)
        }else{
            val intent = Intent(activity, ChanageChatActivity::class.java)
            intent.putExtra("chanageId",itemBean.chanageId)
            activity.startActivity(intent)
        }
    }
}
