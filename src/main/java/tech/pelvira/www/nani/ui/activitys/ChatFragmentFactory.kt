/*
 * Zero-argument factory that builds a new ChanageChatFragment on every call.
 */
package tech.pelvira.www.nani.ui.activitys

import tech.pelvira.www.nani.chat.chanage.ChanageChatFragment

private object ChatFragmentFactory: Function0<ChanageChatFragment> {
    override fun invoke(): ChanageChatFragment {
        return ChanageChatFragment()
    }
}
