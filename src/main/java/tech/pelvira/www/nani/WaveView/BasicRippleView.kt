/*
 * Draws RINGS filled circles that grow from the centre out to half the smaller side and fade as
 * they grow. While running, each frame posts the next after FRAME ms. Every ring's size is
 * computed fresh from the time since startTime, so nothing is stepped between frames.
 */
package tech.pelvira.www.nani.WaveView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Rings that spread out from the centre and fade while someone speaks: onStart sets them going,
 * onStop clears them.
 */
class BasicRippleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var running = false
    private var startTime = 0L

    init {
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
    }

    /**
     * Setting a colour also sets the alpha the rings fade from.
     */
    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setRippleColor(color: Int) = setColor(color)

    /**
     * Starts the rings; with restart a running ripple begins again from the centre.
     */
    fun onStart(restart: Boolean) {
        // A call while already running keeps the current startTime, so the rings don't jump,
        // unless restart is true.
        if (!running || restart) {
            startTime = System.currentTimeMillis()
        }
        running = true
        invalidate()
    }

    fun onStop() {
        running = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!running) {
            return
        }
        val maxRadius = Math.min(width, height) / 2f
        val elapsed = System.currentTimeMillis() - startTime
        // The paint's own alpha is saved so each ring scales from it, then restored after the
        // loop.
        val alpha = paint.alpha
        for (i in 0 until RINGS) {
            // Rings are offset by a third of PERIOD. At elapsed 0 their progress is 0, 500/1500
            // and 1000/1500, giving radii of 0, one third and two thirds of maxRadius, and alphas
            // of full, two thirds and one third.
            val progress = ((elapsed + i * PERIOD / RINGS) % PERIOD) / PERIOD.toFloat()
            paint.alpha = ((1 - progress) * alpha).toInt()
            canvas.drawCircle(width / 2f, height / 2f, maxRadius * progress, paint)
        }
        paint.alpha = alpha
        // The redraw chain ends once onStop clears running, because onDraw then returns before
        // posting another frame.
        postInvalidateDelayed(FRAME)
    }

    companion object {
        private const val RINGS = 3
        private const val PERIOD = 1500L
        private const val FRAME = 40L
    }
}
