/*
 * Inflates toupiao_view into itself and calls onFinish on a ToupiaoItemViewListener, passing this
 * view, when deleteBtn is tapped. The listener comes from the first constructor or is set later
 * through the public field.
 */
package tech.pelvira.www.nani.widget.Toupiao

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.MyTextView

class ToupiaoItemView : RelativeLayout {
    public var listener: ToupiaoItemViewListener? = null
    constructor(context: Context?, listener: ToupiaoItemViewListener) : super(context){
        View.inflate(context, R.layout.toupiao_view, this)
        findViewById<MyTextView>(R.id.deleteBtn).setOnClickListener {
            this.listener?.onFinish(this)
        }
        // Set after the click handler is attached, which works because the lambda reads this field
        // only when tapped.
        this.listener = listener
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        View.inflate(context, R.layout.toupiao_view, this)
        findViewById<MyTextView>(R.id.deleteBtn).setOnClickListener {
            listener?.onFinish(this)
        }
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        View.inflate(context, R.layout.toupiao_view, this)
        findViewById<MyTextView>(R.id.deleteBtn).setOnClickListener {
            listener?.onFinish(this)
        }
    }
}
