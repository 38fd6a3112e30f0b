/*
 * Provides a counter row with a label, inflated from item_submit_count. Each constructor sets its
 * CountNum to start at 0, step by 10 and not go below 0. setDefault then sets the label text and
 * records a roleId that callers can read back.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.CountNum
import tech.pelvira.www.nani.widget.MyTextView

class SubmitCountItem : RelativeLayout{

    /**
     * Stays 0 until setDefault supplies a value.
     */
    var roleId = 0

    /**
     * All three constructors repeat the same inflate and counter setup, so a change to the counter
     * defaults must be made in each one.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_submit_count,this)
        findViewById<CountNum>(R.id.countB).minNum = 0
        findViewById<CountNum>(R.id.countB).step = 10
        findViewById<CountNum>(R.id.countB).nums = 0
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.item_submit_count,this)
        findViewById<CountNum>(R.id.countB).minNum = 0
        findViewById<CountNum>(R.id.countB).step = 10
        findViewById<CountNum>(R.id.countB).nums = 0
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.item_submit_count,this)
        findViewById<CountNum>(R.id.countB).minNum = 0
        findViewById<CountNum>(R.id.countB).step = 10
        findViewById<CountNum>(R.id.countB).nums = 0
    }

    /**
     * Only changes the label and roleId; the counter value is left as it is.
     */
    fun setDefault(roleName: String, roleId: Int) {
        findViewById<MyTextView>(R.id.label).text = roleName
        this.roleId = roleId
    }

}
