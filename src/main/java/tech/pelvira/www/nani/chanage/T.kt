package tech.pelvira.www.nani.chanage

import tech.pelvira.www.nani.utils.util

/** Shows the short messages of the room's vote and tool calls. */
object T {
    fun show(msg: String) {
        util.showTip(msg)
    }
}
