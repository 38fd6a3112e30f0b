/*
 * Clips the picture to a circle centred in the view, then draws an optional stroke ring on top.
 * Each setter changes the ring's paint and redraws.
 */
package tech.pelvira.www.nani.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The round picture of a head, with a ring of borderWidth px around it when one is set.
 */
open class MyImageView : AppCompatImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The ring stays white until setBorderColor changes it, and is not drawn while its width is 0,
     * the default.
     */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    private val clip = Path()

    fun setBorderWidth(width: Int) = setBorderWidth(width.toFloat())

    fun setBorderWidth(width: Float) {
        borderPaint.strokeWidth = width
        invalidate()
    }

    fun setBorderColor(color: Int) {
        borderPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The circle fits the shorter side: a 100 by 80 view gives radius 40, centred at (50, 40).
        val radius = Math.min(width, height) / 2f
        clip.reset()
        clip.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
        if (borderPaint.strokeWidth > 0) {
            // A stroke is centred on its path, so half the width is taken off to keep the ring
            // inside the clip: width 4 on radius 40 draws at 38.
            canvas.drawCircle(width / 2f, height / 2f, radius - borderPaint.strokeWidth / 2, borderPaint)
        }
    }
}
