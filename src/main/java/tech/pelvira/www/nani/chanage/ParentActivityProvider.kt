/*
 * Returns the top activity when it is a ChanageChatActivity, otherwise null.
 */
package tech.pelvira.www.nani.chanage

import tech.pelvira.www.nani.utils.ActivityUtil

object ParentActivityProvider : () -> ChanageChatActivity? {
    override fun invoke() =
        ActivityUtil.getInstance().topActivity as? ChanageChatActivity
}
