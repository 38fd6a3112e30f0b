/*
 * Copies the clicked item's index into the v property of fuqiu.instance, ignoring the text;
 * nothing happens if the instance is null.
 */
package tech.pelvira.www.nani.chanage

import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.widget.fuqiu

class ToolViewVListener : OnItemClickListener {
    override fun onclick(text: String, index: Int) {
        fuqiu.instance?.v = index
    }
}
