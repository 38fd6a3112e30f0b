/*
 * Returns ActivityUtil's top activity cast to ChanageChatActivity when it is one, and null
 * otherwise.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.utils.ActivityUtil

internal class TopChatActivityProvider : Function0<ChanageChatActivity?> {
    override fun invoke(): ChanageChatActivity? {
        return if (ActivityUtil.getInstance().topActivity is ChanageChatActivity) ActivityUtil.getInstance().topActivity as ChanageChatActivity
        else null
    }
}
