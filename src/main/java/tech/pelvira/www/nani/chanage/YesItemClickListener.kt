/*
 * Calls activity.showY when the clicked text is "是"; any other text does nothing, and the index is
 * ignored.
 */
package tech.pelvira.www.nani.chanage

import tech.pelvira.www.nani.intl.OnItemClickListener

//通用确定按钮点击事件
class YesItemClickListener(private val activity: PersonalChannelActivity) : OnItemClickListener {
    override fun onclick(text: String, index: Int) {
        when (text) {
            "是" ->
                activity.showY()
        }
    }
}
