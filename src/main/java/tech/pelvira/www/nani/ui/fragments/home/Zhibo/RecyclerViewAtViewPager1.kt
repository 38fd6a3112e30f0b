/*
 * A RecyclerView asks its parent not to intercept any touch event it receives, so enclosing
 * scrolling containers leave every gesture to this list.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhibo

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewAtViewPager1 : RecyclerView {
    /**
     * A null context throws here through !!.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    )

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Sent on every event, including ACTION_DOWN, so the request holds for the whole gesture.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
