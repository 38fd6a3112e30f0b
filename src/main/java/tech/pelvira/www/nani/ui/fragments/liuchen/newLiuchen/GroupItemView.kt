package tech.pelvira.www.nani.ui.fragments.liuchen.newLiuchen

import android.content.Context
import android.widget.LinearLayout
import tech.pelvira.www.nani.widget.MyTextView

/**
 * A role group's row in the flow editor; it shows the group's number.
 */
class GroupItemView(context: Context) : LinearLayout(context) {
    private val label = MyTextView(context)

    init {
        addView(label)
    }

    fun setIndex(index: Int) {
        label.text = "角色组$index"
    }
}
