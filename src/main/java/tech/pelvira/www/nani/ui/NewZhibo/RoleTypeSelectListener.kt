/*
 * List callback that resolves the clicked position to a memberId and calls operatePaipai in mode 1
 * with chanageId plus the value in a shared IntRef.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import kotlin.jvm.internal.Ref

import tech.pelvira.www.nani.chanage.MainChanageFragment
import tech.pelvira.www.nani.intl.OnItemClickListener

private class RoleTypeSelectListener(
    private val fragment: MainChanageFragment,
    private val type: Ref.IntRef,
) : OnItemClickListener {
    override fun onclick(str: String, index: Int) {
        // type.element is read when the click happens, so a change to the shared IntRef after
        // construction is still passed on.
        fragment.operatePaipai(
            1,
            (fragment.adapter?.joinmemberList ?: arrayListOf())[index].memberId,
            fragment.chanageId,
            type.element
        )
    }
}
