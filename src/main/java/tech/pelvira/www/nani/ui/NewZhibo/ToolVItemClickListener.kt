/*
 * Forwards a clicked item's index to setV on the fuqiu instance. The text is ignored, and nothing
 * happens when getInstance returns null.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.widget.fuqiu

class ToolVItemClickListener : OnItemClickListener {
    override fun onclick(text: String, index: Int) {
        val instance = fuqiu.getInstance()
        instance?.setV(index)
    }

}
