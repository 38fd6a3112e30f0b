/*
 * Draws a circular recording indicator: a filled background circle, a full-circle track and a
 * progress arc that grows from the top, with a centered label while progress is running. The
 * constructors read colors and radius, and init builds every Paint from those values. onMeasure
 * then sets the center, may shrink the radius and resize the paints, and builds mArcRectF, so
 * onDraw can only run after a measure pass. Each startOrStop(true) call adds one small step to the
 * arc and posts a redraw; once stopped, or once the arc reaches 360 degrees, a white-tinted icon
 * is drawn instead.
 */
package tech.pelvira.www.nani.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R

class CircleRing : View {
    //背景圆
    private var mCirclePaint: Paint? = null

    //录制
    private var mTextPaint: Paint? = null

    //弧形
    private var mArcPaint: Paint? = null

    //基准弧形
    private var newP: Paint? = null

    /** 弧形外接矩形  */
    private var mArcRectF: RectF? = null

    /** 录制文字大小  */
    private var mTextSize = 0

    /** 圆心 X、Y轴坐标  */
    private var mCircleX = 0f
    private var mCircleY = 0f

    /** 圆弧绘制角度 起始角度  */
    private var mStartSweepValue = 0f
    /**
     * Degrees of arc drawn so far; each startOrStop(true) call adds 36 / mTargetPercent to it, and
     * stopping resets it to 0.
     */
    private var mCurrentAngle = 0f
    private var mTargetPercent = 120f

    /** 是否正在绘制  */
    private var isDrawing = false

    /** View半径  */
    private var mRadius = 0f

    /** View背景色、圆弧颜色、录制文字色  */
    private var mCircleBackground = 0
    private var mRingColor = 0
    private var mTextColor = 0
    /**
     * The track is drawn before the progress arc, so the arc paints over it and the track shows
     * only on the part not yet reached.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //画背景圆
        canvas.drawCircle(mCircleX, mCircleY, mRadius, mCirclePaint!!)
        //画圆弧背景
        canvas.drawArc(mArcRectF!!, mStartSweepValue,360f, false, newP!!)
        // With the default target of 120, each step is 0.3 degrees, so 1200 calls fill the ring;
        // after that this branch is skipped and the icon is drawn.
        if (mCurrentAngle < 360f && isDrawing) run {
            //画圆弧
            canvas.drawArc(mArcRectF!!, mStartSweepValue, mCurrentAngle, false, mArcPaint!!)
            //画文字1

            canvas.drawText("正在录制", mCircleX, mCircleY + mTextSize / 4, mTextPaint!!)
        } else {
            var bitmap = BitmapFactory.decodeResource(resources, R.drawable.recording)
            val paint=Paint()
            paint.colorFilter= PorterDuffColorFilter(resources.getColor(R.color.white),PorterDuff.Mode.SRC_IN)
            val matrix = Matrix()
            // The icon is drawn at half size and then moved by offsets computed by dp2px from 27
            // and 25; scaling comes first, so the offsets themselves are not halved.
            matrix.postScale(0.5F, 0.5F)

            matrix.postTranslate(dp2px(27,context).toFloat(),dp2px(25, AppApplication.instance.applicationContext).toFloat())
            canvas.drawBitmap(bitmap, matrix, paint)
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.CircleRing, defStyle, 0)
        // The constructors given attributes read them. In the one-argument constructor the colors
        // stay 0 and the radius stays 0.
        mCircleBackground = arr.getColor(R.styleable.CircleRing_circlebackground, -0x504b25)
        mRingColor = arr.getColor(R.styleable.CircleRing_ringcolor, -0x96af5f)
        mRadius = arr.getFloat(R.styleable.CircleRing_radiu, 100f)
        mTextColor = arr.getColor(R.styleable.CircleRing_textcolorA, -0x1)
        arr.recycle()
        init(context)
    }

    /**
     * Sizes scale with mRadius: for radius 100 the text is 33.3 px with a 2.5 px stroke, and both
     * ring paints use a 15 px stroke.
     */
    private fun init(context: Context) {
        // 设置圆弧的起始点，3点钟方向为0度，逆时针为负数，如从6点钟方向开始则赋值90，12点钟则赋值-90
        mStartSweepValue = -90f
        mCurrentAngle = 0f
        //背景圆
        mCirclePaint = Paint()
        mCirclePaint!!.isAntiAlias = true
        mCirclePaint!!.color = mCircleBackground
        mCirclePaint!!.style = Paint.Style.FILL
        //文字
        mTextPaint = Paint()
        mTextPaint!!.color = mTextColor
        mTextPaint!!.isAntiAlias = true
        mTextPaint!!.style = Paint.Style.FILL
        mTextPaint!!.strokeWidth = (0.025 * mRadius.toDouble()).toFloat()
        mTextPaint!!.textSize = mRadius / 3

       mTextPaint!!.textAlign = Paint.Align.CENTER

        //圆弧
        mArcPaint = Paint()
        mArcPaint!!.isAntiAlias = true
        mArcPaint!!.color = mRingColor
        mArcPaint!!.style = Paint.Style.STROKE
        mArcPaint!!.strokeWidth = (0.15 * mRadius.toDouble()).toFloat()
        //基准弧形
        newP = Paint()
        newP!!.isAntiAlias = true
        newP!!.color = context.getColor(R.color.black0)
        newP!!.style = Paint.Style.STROKE
        newP!!.strokeWidth = (0.15 * mRadius.toDouble()).toFloat()
        mTextSize = mTextPaint!!.textSize.toInt()
    }

    /**
     * When the radius does not fit half the width, it is cut to 85% of that half and every
     * size-dependent paint is recomputed. For a measured width of 150, the center is 75, the
     * radius becomes 63.75, the ring stroke is about 9.56, the text size is 21.25 and mTextSize is
     * 21.
     */
    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measure(widthMeasureSpec)
        val height = measure(heightMeasureSpec)
        setMeasuredDimension(width, height)
        mCircleX = (measuredWidth / 2).toFloat()
        mCircleY = (measuredHeight / 2).toFloat()
        if (mRadius > mCircleX) {
            mRadius = mCircleX
            mRadius = (mCircleX - mCircleX * 0.15).toFloat()
            mTextPaint!!.strokeWidth = (0.025 * mRadius.toDouble()).toFloat() //设置文字厚度
            mTextPaint!!.textSize = mRadius / 3 //设置文字大小
            mArcPaint!!.strokeWidth = (0.15 * mRadius.toDouble()).toFloat() //设置圆环厚度
            newP!!.strokeWidth = (0.15 * mRadius.toDouble()).toFloat()
            mTextSize = mTextPaint!!.textSize.toInt()
        }
        // The arc's bounding square uses the final radius, so both arcs share the same center as
        // the background circle.
        mArcRectF = RectF(
            mCircleX - mRadius, mCircleY - mRadius, mCircleX + mRadius,
            mCircleY + mRadius
        )
    }

    /**
     * Outside EXACTLY mode the size is the diameter plus 7.5%: radius 100 gives 215 px, and under
     * AT_MOST with a limit of 150 the result is 150.
     */
    private fun measure(measureSpec: Int): Int {
        var result = 0
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize
        } else {
            result = (2 * mRadius * 1.075).toInt()
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize)
            }
        }
        return result
    }

    /**
     * The parameter shadows the field, so this.mTargetPercent stores the new target before it is
     * used as the step divisor; larger targets give smaller steps.
     */
    fun startOrStop(isDraw: Boolean, mTargetPercent: Float = 120f) {
        if (isDraw) {
            this.mTargetPercent = mTargetPercent
            isDrawing = isDraw
            mCurrentAngle += 36f / mTargetPercent
            // postInvalidateDelayed only posts the redraw, so startOrStop can be called from a
            // thread other than the UI thread.
            postInvalidateDelayed(0)
        } else {
            isDrawing = isDraw
            // Resetting the angle means the next start begins from an empty ring.
            mCurrentAngle = 0f
            postInvalidateDelayed(0)
        }
    }
}
