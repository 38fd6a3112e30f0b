/*
 * Passes the clicked item's index to setV on fuqiu's instance, if any, and ignores its text.
 */
package tech.pelvira.www.nani.chanage

import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.widget.fuqiu

internal class PopToolViewVListener : OnItemClickListener {
    override fun onclick(text: String, index: Int) {
        fuqiu.instance?.setV(index)
    }
}
