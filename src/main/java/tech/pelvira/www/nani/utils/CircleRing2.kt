/*
 * Draws a circular progress ring: a full background ring, a progress arc growing clockwise from
 * the top, and a pause or play icon in the corner. startOrStop sets status, and for statuses 3 and
 * 5 starts a java.util.Timer that fires every 100 ms on a background thread and messages handler1,
 * which advances mCurrentAngle in statuses 0 and 3 and requests a redraw. onMeasure must run
 * before onDraw because it builds mArcRectF, which onDraw dereferences. isDrawing, set by status 5
 * and cleared by status 1, decides whether the pause icon and arc appear.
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
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View

import java.util.Timer
import java.util.TimerTask

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R

class CircleRing2 : View {

    //圆的背景色
    private var mCircleBackground = 0
    //字体颜色
    private var mTextColor = 0
    //圆环的颜色
    private var mRingColor = 0
    //圆的半径
    private var mRadius: Float = 0.toFloat()

    //画圆背景的画笔
    private var mCirclePaint: Paint? = null
    private var mTextPaint: Paint? = null
    //画进度的画笔
    private var mArcPaint: Paint? = null
    //画绘制未加载时空心圆
    private var newP: Paint? = null

    //圆环的矩形区域
    private var mArcRectF: RectF? = null

    //表示圆心坐标
    private var mCircleX: Float = 0.toFloat()
    private var mCircleY: Float = 0.toFloat()

    //开始扫动的值（圆环的开始位置）
    private var mStartSweepValue: Float = 0.toFloat()
    //当前实际的角度
    private var mCurrentAngle: Float = 0.toFloat()
    //每次刷新角度增量的除数
    var mTargetPercent = 120f
    //当前动画改变的角度
    var loadingSwipe = -90f
    /**
     * Replaced by a new Timer each time status 3 or 5 starts; the isInitialized checks guard calls
     * made before the first start.
     */
    lateinit var task: Timer
    /**
     * While false, onDraw shows the play icon and no progress arc.
     */
    private var isDrawing = false
    //状态   0：开始  1：暂停  2：未开始状态
    var status: Int = 0


    /**
     * 字体的大小
     */
    private var mTextSize: Int = 0

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that builds the
     * view. With mTargetPercent 120 each tick adds 0.3°, so 10 ticks per second give 3° per second
     * and a full 360° takes 120 seconds.
     */
    val handler1 = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (status == 0 || status == 3) {
                mCurrentAngle += 36f / mTargetPercent
            }
            // The postInvalidate form may be called from any thread; a zero delay redraws as soon
            // as possible.
            postInvalidateDelayed(0)
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleRing, defStyle, 0)
        //圆的背景色
        mCircleBackground = typedArray.getColor(R.styleable.CircleRing_circle_background, -0x504b25)
        //圆环的颜色
        mRingColor = typedArray.getColor(R.styleable.CircleRing_ring_color, -0x96af5f)
        //圆的半径
        mRadius = typedArray.getFloat(R.styleable.CircleRing_circle_radius, 100f)
        //字体颜色
        mTextColor = typedArray.getColor(R.styleable.CircleRing_circle_textColor, -0x1)

        typedArray.recycle()
        // Paints are built after the attributes are read because their widths and text size derive
        // from mRadius.
        init(context)
    }

    /**
     * 初始化
     */
    private fun init(context: Context) {

        // In Canvas angles -90° is the top of the circle, so arcs start at 12 o'clock and sweep
        // clockwise.
        mStartSweepValue = -90f
        mCurrentAngle = 0f

        //绘制灰色背景圆的画笔
        mCirclePaint = Paint()
        mCirclePaint!!.isAntiAlias = true
        mCirclePaint!!.color = mCircleBackground
        mCirclePaint!!.style = Paint.Style.FILL

        //绘制实心的字体
        mTextPaint = Paint()
        mTextPaint!!.color = mTextColor
        mTextPaint!!.isAntiAlias = true
        mTextPaint!!.style = Paint.Style.FILL
        // Radius 100 gives text stroke 2.5 and text size about 33.
        mTextPaint!!.strokeWidth = (mRadius * 0.025).toFloat()
        //根据半径设置字体大小
        mTextPaint!!.textSize = mRadius / 3
        mTextPaint!!.textAlign = Paint.Align.CENTER

        //绘制框
        mArcPaint = Paint()
        mArcPaint!!.isAntiAlias = true
        mArcPaint!!.color = mRingColor
        mArcPaint!!.style = Paint.Style.STROKE
        mArcPaint!!.strokeWidth = (mRadius * 0.2).toFloat()


        //绘制背景圆环的画笔
        newP = Paint()
        newP!!.isAntiAlias = true
        newP!!.color = resources.getColor(R.color.mainBlack)
        newP!!.style = Paint.Style.STROKE
        // onMeasure may later change mArcPaint's width but never this one.
        newP!!.strokeWidth = (mRadius * 0.2).toFloat()


        //字体大小
        mTextSize = mTextPaint!!.textSize.toInt()

    }

    /**
     * Both dimensions come from widthMeasureSpec, so the view is square with side equal to the
     * measured width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //设置一个边长为 圆的直径的正方形
        setMeasuredDimension(measure(widthMeasureSpec), measure(widthMeasureSpec))
        //圆心的X坐标
        mCircleX = (measuredWidth / 2).toFloat()
        //圆心的y坐标
        mCircleY = (measuredHeight / 2).toFloat()
        //最大的半径不能超过view控件长度的一半
        if (mRadius > mCircleX) {
            // A radius wider than half the view becomes 85% of the half-width: width 200 gives
            // center 100, radius 85, text size about 28 and arc stroke 12.75.
            mRadius = mCircleX
            //减去圆环的宽度
            mRadius = (mCircleX - mCircleX * 0.15).toFloat()
            //设置字的宽度和大小
            mTextPaint!!.strokeWidth = (mRadius * 0.025).toFloat()
            //动态设置字体的大小
            mTextPaint!!.textSize = mRadius / 3
            //设置圆环的宽度
            mArcPaint!!.strokeWidth = (mRadius * 0.15).toFloat()
            //字体大小
            mTextSize = mTextPaint!!.textSize.toInt()
        }
        //设置矩形的区域（后续就是在这个矩形里面画园的）
        mArcRectF = RectF(mCircleX - mRadius, mCircleY - mRadius, mCircleX + mRadius, mCircleY + mRadius)

    }


    /**
     * 给宽高进行赋值
     */
    private fun measure(measureSpec: Int): Int {

        //rusult 是 默认的宽高，spec是 父类给宽高的具体尺寸
        var rusult = 0

        //具体的模式和尺寸
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)


        when (specMode) {
            //精确尺寸
            View.MeasureSpec.EXACTLY -> {
                rusult = specSize
            }

            //父布局没有对子布局进行任何的限制  按半径计算
            View.MeasureSpec.UNSPECIFIED -> {
                // Diameter plus a 7.5% margin: radius 100 gives 215 px.
                rusult = (mRadius * 1.075 * 2).toInt()
            }

            //父布局能给的尺寸，默认赋值  不能超过父布局
            View.MeasureSpec.AT_MOST -> {
                // For example min(215, 180) = 180, after which onMeasure shrinks the radius to
                // 76.5.
                rusult = Math.min((mRadius * 1.075 * 2).toInt(), specSize)
            }
        }

        return rusult

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawArc(mArcRectF!!, mStartSweepValue, 360f, false, newP!!)
        // Progress shows only while the angle is below a full turn, isDrawing is set and status is
        // not 2; reaching 360° falls through to the play icon.
        if (mCurrentAngle < 360f && isDrawing && status != 2) {
            // In status 5 the timer ticks without advancing the angle, so only the pause icon
            // appears.
            if (status != 5) {
                canvas.drawArc(mArcRectF!!, mStartSweepValue, mCurrentAngle, false, mArcPaint!!)
            }
            //画圆心位置的图片
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.video_pause)
            val shaderPaint = Paint()
            // SRC_IN keeps the bitmap's alpha shape and fills it with mainBlack.
            shaderPaint.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.mainBlack), PorterDuff.Mode.SRC_IN)
            val matrix = Matrix()
            matrix.postScale(0.2f, 0.2f)
            // The translation is a fixed offset from the view's top-left, not derived from
            // mCircleX or mCircleY.
            matrix.postTranslate(dp2px(7, AppApplication.instance.applicationContext).toFloat(), dp2px(7, AppApplication.instance.applicationContext).toFloat())
            canvas.drawBitmap(bitmap, matrix, shaderPaint)
        } else {
            //画圆心位置的图片
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.video_play)
            val shaderPaint = Paint()
            shaderPaint.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.mainBlack), PorterDuff.Mode.SRC_IN)
            val matrix = Matrix()
            matrix.postScale(0.1f, 0.1f)
            matrix.postTranslate(dp2px(7, AppApplication.instance.applicationContext).toFloat(), dp2px(7, AppApplication.instance.applicationContext).toFloat())
            canvas.drawBitmap(bitmap, matrix, shaderPaint)
            // Status 2 draws the arc at its current angle, adds one step per redraw, since
            // handler1 does not advance it in this status, and stops the timer.
            if (status == 2) {
                canvas.drawArc(mArcRectF!!, mStartSweepValue, mCurrentAngle, false, mArcPaint!!)
                mCurrentAngle += 36f / mTargetPercent
                if (this::task.isInitialized) task.cancel()
            }
        }
    }

    /**
     * 0表示开始，1表示暂停
     */
    fun startOrStop(status: Int) {
        // Stored first so handler1 and onDraw see the new status even for codes 0 and 2, which do
        // nothing else here.
        this.status = status
        when (status) {

            0 -> {

            }
            1 -> {
                // Before any timer has started, status 1 only changes status.
                if (this::task.isInitialized) {
                    isDrawing = false
                    // Progress resets to zero so the next run starts from the top.
                    loadingSwipe = 0f
                    mCurrentAngle = loadingSwipe
                    task.cancel()
                    postInvalidateDelayed(0)
                }

            }

            2 -> {
            }
            3 -> {
                if (this::task.isInitialized) task.cancel()
                // A cancelled java.util.Timer cannot schedule new tasks, so a fresh one is
                // created; cancelling the old one first leaves a single 100 ms tick source.
                task = Timer()
                task.schedule(myTimer(), 0, 100)
            }
            5 -> {
                // Unlike status 3, which keeps whatever isDrawing already holds.
                isDrawing = true
                if (this::task.isInitialized) task.cancel()
                task = Timer()
                task.schedule(myTimer(), 0, 100)
            }
        }
    }


    inner class myTimer : TimerTask() {
        /**
         * Runs on the Timer's background thread, so it only sends a message and leaves view state
         * to handler1.
         */
        override fun run() {
            handler1.sendEmptyMessage(0)
        }
    }
}
