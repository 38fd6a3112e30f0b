package tech.pelvira.www.nani.center

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * The profile's outer scroll view. Once the tab bar reaches the toolbar, MemberCenterActivity
 * calls setNeedScroll(false): the view stops taking touches from its children, so the pager's
 * lists scroll instead; setNeedScroll(true) gives the scroll back to it.
 */
class JudgeNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
    private var needScroll = true

    val isNeedScroll: Boolean
        get() = needScroll

    fun setNeedScroll(needScroll: Boolean) {
        this.needScroll = needScroll
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev) && needScroll
    }
}
