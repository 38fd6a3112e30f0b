/*
 * A compound view that inflates a two-option layout and tracks which option is chosen. Tapping an
 * option turns its numeric string tag into chooseType, whose setter highlights the matching
 * option, dims the other and reports the value to the listener.
 */
package tech.pelvira.www.nani.widget.chanage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.widget.MyTextView

class CreateMoshitem : RelativeLayout, View.OnClickListener {

    init {
        inflate(context, R.layout.saizhi_moshi_create,
                this)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }


    constructor(context: Context, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs,
            defStyleAttr) {

    }

    constructor(context: Context, listener: OnItemClickListener? = null,
                chooseType: Int = 0) : super(context) {
        // The listener is assigned before chooseType so that the setter's callback already reaches
        // it.
        this.listener = listener
        this.chooseType = chooseType
    }

    var listener: OnItemClickListener? = null
    var canEdit: Boolean = true

    /**
     * This relies on the first init block having inflated the layout; declared after it,
     * findViewById finds both options.
     */
    var list = arrayListOf<MyTextView>(findViewById(R.id.saizhi1), findViewById(R.id.saizhi2))

    init {
        findViewById<MyTextView>(R.id.saizhi1).setOnClickListener(this)
        findViewById<MyTextView>(R.id.saizhi2).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // While canEdit is false, taps change nothing and the listener is not called.
        if (canEdit) {
            // Each option view carries its type as a string tag
            this.chooseType = (v?.tag as String).toInt()
        }
    }


    var chooseType: Int = 0
        set(value) {
            // A value of 0 leaves both backgrounds unchanged but is still reported; a value of 2
            // gives the view tagged "2" chatBackColor.
            if (value != 0) {
                list.forEach {
                    if ((it.tag as String).toInt() == value) {
                        it.setBackgroundColor(context.getColor(R.color.chatBackColor))
                    } else {
                        it.setBackgroundColor(context.getColor(R.color.lighterColor))
                    }
                }
            }
            listener?.onclick("", value)
            field = value
        }
}
