/*
 * Drags the view by moving its x and y by how far the finger has travelled, in raw screen
 * coordinates, since ACTION_DOWN; down() records that point together with the view's starting
 * position. Once movement passes DRAG_SLOP the moved flag is set, and onInterceptTouchEvent then
 * takes the gesture from child views. Releasing after a drag snaps the view to an edge, while a
 * touch that never moved counts as a click.
 */
package tech.pelvira.www.nani.floatingview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * A view that floats over the screens: it can be dragged, and on release it slides to the nearer
 * side edge.
 */
open class FloatingMagnetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var downRawX = 0f
    private var downRawY = 0f
    private var downX = 0f
    private var downY = 0f
    private var moved = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                down(event)
            }
            MotionEvent.ACTION_MOVE -> {
                return isDrag(event)
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> down(event)
            MotionEvent.ACTION_MOVE -> {
                if (moved || isDrag(event)) {
                    // Raw coordinates are used because x and y change as the view moves, which
                    // would skew positions measured relative to the view.
                    x = downX + event.rawX - downRawX
                    y = downY + event.rawY - downRawY
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (moved) {
                    moveToEdge()
                } else if (event.action == MotionEvent.ACTION_UP) {
                    performClick()
                }
            }
        }
        return true
    }

    private fun down(event: MotionEvent) {
        downRawX = event.rawX
        downRawY = event.rawY
        downX = x
        downY = y
        moved = false
    }

    private fun isDrag(event: MotionEvent): Boolean {
        if (Math.abs(event.rawX - downRawX) > DRAG_SLOP || Math.abs(event.rawY - downRawY) > DRAG_SLOP) {
            moved = true
        }
        return moved
    }

    private fun moveToEdge() {
        val parent = parent as? View ?: return
        // Compares centres: on a 1080-wide parent, a 200-wide view at x 400 has its centre at 500,
        // which is under 540, so it goes to 0.
        val toX = if (x + width / 2 < parent.width / 2) 0f else (parent.width - width).toFloat()
        animate().x(toX).setDuration(200).start()
    }

    companion object {
        private const val DRAG_SLOP = 10
    }
}
