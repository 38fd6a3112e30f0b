/*
 * A ViewPager that can hand touch gestures to itself instead of its children, depending on
 * isNeedScroll. onInterceptTouchEvent records the down point, adds up the absolute X and Y travel
 * on each move, and, when isNeedScroll is false, intercepts down, up and scroll events, and move
 * events only once vertical travel exceeds horizontal travel. Actions are compared through
 * ev.action, so codes that carry a pointer index fall through to the default ViewPager handling.
 */
package tech.pelvira.www.nani.ui.fragments.best

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

import kotlin.math.abs

class TestPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Absolute distance travelled since the last ACTION_DOWN, summed over every move event; xLast
     * and yLast hold the previous touch point.
     */
    private var xDistance = 0f
    private var yDistance = 0f
    private var xLast = 0f
    private var yLast = 0f

    /**
     * 为 false 时由本控件拦截触摸事件
     */
    var isNeedScroll = true
        set(value) {
            field = value
            Log.e("test12349 setscroll", field.toString())
        }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        Log.e("test12340", ev.action.toString())
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.e("test12341ACTION_DOWN", isNeedScroll.toString())
                xDistance += abs(ev.x - xLast)
                yDistance += abs(ev.y - yLast)
                xLast = ev.x
                yLast = ev.y
                // The sums are zeroed here, so each gesture starts counting from the new down
                // point.
                yDistance = 0f
                xDistance = yDistance
                Log.e("test123411", xDistance.toString())
                Log.e("test123412", yDistance.toString())
                return !isNeedScroll
            }
            MotionEvent.ACTION_UP -> {
                Log.e("test12344ACTION_UP", isNeedScroll.toString())
                return !isNeedScroll
            }
            MotionEvent.ACTION_MOVE -> {
                val curX = ev.x
                val curY = ev.y
                xDistance += abs(curX - xLast)
                yDistance += abs(curY - yLast)
                xLast = curX
                yLast = curY
                Log.e("test12342ACTION_MOVE", isNeedScroll.toString())

                Log.e("test123421", xDistance.toString())
                Log.e("test123422", yDistance.toString())
                // Intercepts only a mostly vertical drag, e.g. moves totalling x=5 and y=12 give 5
                // < 12, and only while isNeedScroll is false.
                return xDistance < yDistance && !isNeedScroll
            }
            MotionEvent.ACTION_SCROLL -> {
                Log.e("test12343ACTION_SCROLL", isNeedScroll.toString())
                return !isNeedScroll
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
