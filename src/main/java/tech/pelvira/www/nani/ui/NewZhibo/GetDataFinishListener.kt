/*
 * Click callback whose only effect is to finish the PersonalChannelActivity it was built with.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.intl.OnItemClickEdListener

class GetDataFinishListener(private val activity: PersonalChannelActivity) : OnItemClickEdListener{
    override fun onclick() {
        activity.finish()
    }
}
