/*
 * Supplies an item click listener whose onclick ignores both numbers and does nothing.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import tech.pelvira.www.nani.intl.OnItemInt2ClickListener

internal class EmptyRoleClickListener : OnItemInt2ClickListener {
    override fun onclick(id: Int, index: Int) {
    }
}
