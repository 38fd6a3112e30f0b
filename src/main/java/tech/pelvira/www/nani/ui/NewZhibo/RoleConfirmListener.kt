/*
 * Dialog callback that runs operatePaipai in mode 0 for the stored member index and the fragment's
 * chanageId, but only when the chosen option text is "是".
 */
package tech.pelvira.www.nani.ui.NewZhibo

import tech.pelvira.www.nani.chanage.MainChanageFragment
import tech.pelvira.www.nani.intl.OnItemClickListener

private class RoleConfirmListener(
    private val fragment: MainChanageFragment,
    private val memberIndex: Int,
) : OnItemClickListener {
    override fun onclick(str: String, index: Int) {
        // Any other option text does nothing.
        if (str == "是") {
            fragment.operatePaipai(
                0, memberIndex, fragment.chanageId
            )
        }
    }
}
