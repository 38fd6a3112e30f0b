/*
 * List callback that turns the clicked position into that member's memberId and calls
 * operatePaipai in mode 1 with the fragment's chanageId.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import tech.pelvira.www.nani.chanage.MainChanageFragment
import tech.pelvira.www.nani.intl.OnItemClickListener

private class RoleSelectMemberListener(
    private val fragment: MainChanageFragment,
) : OnItemClickListener {
    override fun onclick(str: String, index: Int) {
        // index must be a valid position in joinmemberList; with no adapter the fallback list is
        // empty and has no valid position.
        fragment.operatePaipai(
            1,
            (fragment.adapter?.joinmemberList ?: arrayListOf())[index].memberId,
            fragment.chanageId
        )
    }
}
