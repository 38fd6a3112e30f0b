package tech.pelvira.www.nani.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws mNumberOfBars filled bars centred on the vertical middle; each bar's height pulses on its
 * own animator, with starts staggered from left to right.
 */
public class PulseBarView extends View {

    private Paint mPaint;
    private int mBarColor = Color.parseColor("#ffffff"); // Default white color
    private int mNumberOfBars = 5; // Default number of bars
    private float mBarWidthRatio = 0.6f; // Ratio of total view width used for bars (0.0 to 1.0)
    private float mMaxBarHalfHeightRatio = 0.4f; // Max half height of the bar relative to view height
    private float mMinBarHalfHeightRatio = 0.1f; // Min half height when "off"

    private List<Float> mBarAnimationProgress; // Stores current animation progress [0.0 - 1.0] for each bar
    private AnimatorSet mAnimatorSet;
    private long mAnimationDuration = 900; // Duration for one pulse cycle in ms
    private long mStartDelayFactor = 100; // Delay increment between bars in ms

    public PulseBarView(Context context) {
        super(context);
        init();
    }

    public PulseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

     public PulseBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true); // Smooth edges
        mPaint.setColor(mBarColor);
        mPaint.setStyle(Paint.Style.FILL); // Bars are filled shapes

        // Initialize animation progress list
        mBarAnimationProgress = new ArrayList<>(mNumberOfBars);
        for (int i = 0; i < mNumberOfBars; i++) {
            mBarAnimationProgress.add(0f); // Start at 0 progress
        }
    }

    /**
     * Sets the color of the bars.
     * @param color The color integer (e.g., Color.BLUE, Color.parseColor("#RRGGBB")).
     */
    public void setBarColor(int color) {
        mBarColor = color;
        mPaint.setColor(mBarColor);
        invalidate(); // Redraw with new color
    }

    /**
     * Sets the number of bars to display.
     * @param numberOfBars Number of bars; values of 0 or less are ignored.
     */
    public void setNumberOfBars(int numberOfBars) {
        // The size of mBarAnimationProgress must always equal mNumberOfBars, because onDraw and
        // the update listeners index it by bar.
        if (numberOfBars > 0 && numberOfBars != mNumberOfBars) {
            mNumberOfBars = numberOfBars;
            // Re-initialize progress list if number changes
             mBarAnimationProgress.clear();
             for (int i = 0; i < mNumberOfBars; i++) {
                 mBarAnimationProgress.add(0f);
             }
            // Running animators still refer to the old bar indices, so rebuild them
            if (mAnimatorSet != null) {
                // This restarts only if an animation is already running. While detached,
                // mAnimatorSet is null, so the new count is used on the next attach.
                startAnimation();
            }
            requestLayout(); // View size might need recalculation if drawing depends heavily on count
        }
    }

    /**
     * Sets the duration for one complete up-and-down cycle for each bar.
     * @param durationMs Duration in milliseconds.
     */
    public void setAnimationDuration(long durationMs) {
        // Running animators keep their old duration; the new value applies from the next
        // startAnimation.
        mAnimationDuration = durationMs;
    }

    /**
     * Sets the delay factor between the start of consecutive bar animations.
     * @param delayMs Delay in milliseconds.
     */
    public void setStartDelayFactor(long delayMs) {
        // Running animators keep their old delay; the new value applies from the next
        // startAnimation.
        mStartDelayFactor = delayMs;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        final float centerY = viewHeight / 2f;

        if (viewWidth == 0 || viewHeight == 0) return; // Avoid drawing if view is not laid out

        // With width 100, ratio 0.6 and 5 bars: the bars take 60 px, each bar is 12 px wide, and
        // each of the 6 gaps is 40/6 ≈ 6.67 px. There is one gap before every bar and one after
        // the last.
        final float totalBarWidth = viewWidth * mBarWidthRatio;
        final float barWidth = totalBarWidth / mNumberOfBars;
        final float horizontalGap = (viewWidth - totalBarWidth) / (mNumberOfBars + 1); // Spacing around bars

        for (int i = 0; i < mNumberOfBars; i++) {
            // Left edge of this bar: one gap before every bar plus the widths of the preceding bars
            final float left = (i + 1) * horizontalGap + i * barWidth;

            // Current animation progress (0.0 -> 1.0 -> 0.0), mapped to halfHeightRatio (min -> max -> min)
            float progress = mBarAnimationProgress.get(i);
            // With height 50, progress 0 gives a half height of 5 px, a 10 px bar. Progress 1
            // gives a half height of 20 px, a 40 px bar.
            float currentHalfHeightRatio = mMinBarHalfHeightRatio + (mMaxBarHalfHeightRatio - mMinBarHalfHeightRatio) * progress;


            float barHalfHeight = viewHeight * currentHalfHeightRatio;

            float right = left + barWidth;
            float top = centerY - barHalfHeight;
            float bottom = centerY + barHalfHeight;


            // Draw a full symmetrical bar based on halfHeight
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    public void startAnimation() {
        // Old animators would otherwise keep writing progress into the list alongside the new
        // ones.
        stopAnimation(); // Stop previous animation if running

        List<Animator> animators = new ArrayList<>();

        for (int i = 0; i < mNumberOfBars; i++) {
            // Animate progress from 0 to 1 (for up) and back 1 to 0 (for down)
            ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f, 0f);
            final int finalI = i; // Capture index for the lambda
            anim.addUpdateListener(animation -> {
                mBarAnimationProgress.set(finalI, (Float) animation.getAnimatedValue());
                invalidate(); // Request redraw
            });

            anim.setDuration(mAnimationDuration);
            // With the defaults, bar 4 starts 400 ms after bar 0. Every bar has the same duration,
            // so this phase offset carries into later cycles.
            anim.setStartDelay(mStartDelayFactor * i); // Stagger the start times
            anim.setInterpolator(new AccelerateDecelerateInterpolator()); // Smooth transition
            anim.setRepeatCount(ValueAnimator.INFINITE); // Repeat forever
            // Each cycle ends at 0, where the next one starts, so RESTART gives no visible jump.
            anim.setRepeatMode(ValueAnimator.RESTART); // Restart from 0 each cycle

            animators.add(anim);
        }

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
        mAnimatorSet.start();
    }

    public void stopAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
            mAnimatorSet.end(); // Ensure it stops immediately
            // Null means nothing is running; setNumberOfBars relies on this.
            mAnimatorSet = null;
        }
    }

     @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
         // Start animation automatically when view is attached
         startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stop animation when view is gone to save resources
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
