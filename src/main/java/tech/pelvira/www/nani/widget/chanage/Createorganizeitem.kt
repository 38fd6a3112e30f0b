/*
 * A three-option selector inflated from saizhi_type_create, whose options saizhi1 to saizhi3 carry
 * numeric string tags. Clicking an option while canEdit is true parses its tag into chooseType.
 * The chooseType setter then highlights the matching option, greys the others and reports the
 * value to listener. Every constructor selects option 1 at startup, and the constructor that takes
 * a type hides the third option when type is 1.
 */
package tech.pelvira.www.nani.widget.chanage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import kotlinx.android.synthetic.main.saizhi_type_create.view.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.widget.MyTextView

class Createorganizeitem : RelativeLayout, View.OnClickListener {

    override fun onClick(v: View?) {
        if (canEdit)
            // Each tag must be a String holding an integer; otherwise the cast or the parse
            // throws.
            chooseType = Integer.parseInt(v?.tag as String)
    }

    var type = 0
    var canEdit = true
    /**
     * A value of 0 skips the recoloring but is still reported and stored.
     */
    var chooseType = 0
        set(value) {
            if (value != 0)
                list.forEach {
                    if (Integer.parseInt(it.tag as String) == value)
                        it.setBackgroundColor(resources.getColor(R.color.chatBackColor))
                    else
                        it.setBackgroundColor(resources.getColor(R.color.lighterColor))
                }
            // Fires on every assignment, including a repeat of the same value. In the first
            // constructor chooseType = 1 runs before listener is set, so the initial selection is
            // not reported.
            listener?.onclick("",value)
            field = value
        }

    /**
     * Filled in each constructor before chooseType = 1, because the setter iterates this list.
     */
    var list: ArrayList<MyTextView> = ArrayList()

    var listener: OnItemClickListener? = null

    constructor(context: Context, type: Int,listener: OnItemClickListener? = null) : super(context) {
        View.inflate(context, R.layout.saizhi_type_create, this)
        list = arrayListOf(saizhi1, saizhi2, saizhi3)
        chooseType = 1
        saizhi1.setOnClickListener(this)
        saizhi2.setOnClickListener(this)
        saizhi3.setOnClickListener(this)
        this.listener = listener
        this.type = type
        // Hiding the option only blocks clicks on it; chooseType can still be set to its tag in
        // code.
        if (type == 1)
            saizhi3.visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.saizhi_type_create, this)
        list = arrayListOf(saizhi1, saizhi2, saizhi3)
        chooseType = 1
        saizhi1.setOnClickListener(this)
        saizhi2.setOnClickListener(this)
        saizhi3.setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.saizhi_type_create, this)
        list = arrayListOf(saizhi1, saizhi2, saizhi3)
        chooseType = 1
        saizhi1.setOnClickListener(this)
        saizhi2.setOnClickListener(this)
        saizhi3.setOnClickListener(this)
    }

}
