/*
 * Item click listener for two integer values; its onclick does nothing, so clicks routed here have
 * no effect.
 */
package tech.pelvira.www.nani.chanage

import tech.pelvira.www.nani.intl.OnItemInt2ClickListener

class PopRoleListener : OnItemInt2ClickListener {

    override fun onclick(id: Int, index: Int) {
    }
}
