/*
 * Fulfils OnItemInt2ClickListener while ignoring every click's id and index.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import tech.pelvira.www.nani.intl.OnItemInt2ClickListener

class NoOpRoleClickListener : OnItemInt2ClickListener {
    override fun onclick(id: Int, index: Int) {}
}
