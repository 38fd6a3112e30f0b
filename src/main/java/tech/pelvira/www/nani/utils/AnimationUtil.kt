/*
 * Moves panels on and off screen and resizes them. Short view animations, plus one translationY
 * property animator, slide each view, and their end callbacks write the final position into the
 * view's ConstraintLayout or RelativeLayout params. Most slide methods first read the current
 * params to tell whether the view is already in the target state, and return early if so, so a
 * second call does not slide it again. The four left/right come and back methods also fade a
 * separate backView's background colour between two colour resources while the panel moves. Each
 * method casts view.layoutParams to one params type, so the view must sit in the matching parent
 * or the cast throws.
 */
package tech.pelvira.www.nani.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.ItemStatusListener

/**
 * Each helper plays a short slide and then rewrites the view's layout params so the view stays
 * where the slide ended. UNSET removes a constraint and PARENT_ID attaches it to the parent.
 */
object AnimationUtil {

    /**
     * 界面上移
     */
    fun upAnimation(
        view: View,
        height: Int,
        listener: ItemStatusListener? = null,
        offset: Int = 0,
        isAuto: Boolean = false
    ) {
        // The view counts as already raised when its top is no longer tied below the parent or its
        // bottom is tied to the parent's bottom. Those are exactly the two constraints the end
        // callback below writes.
        val param = view.layoutParams as ConstraintLayout.LayoutParams
        if (param.topToBottom == ConstraintLayout.LayoutParams.UNSET || param.bottomToBottom == ConstraintLayout.LayoutParams.PARENT_ID) {
            // With isAuto the call acts as a toggle, so an already raised view is sent down
            // instead. isAuto is passed as false so downAnimation does not bounce the view
            // straight back up.
            if (isAuto)
                downAnimation(view, height, listener, offset, false)
            return
        }
        val set = AnimationSet(true)
        // A negative y delta moves up. height is run through dp2px with the view's context, and
        // the result is the pixel distance given to TranslateAnimation.
        val translate = TranslateAnimation(0f, 0f, 0f, -height.dp2px(view.context).toFloat())
        translate.duration = 200
        // A view animation only changes where the view is drawn, not its layout. fillAfter keeps
        // the last frame on screen until the end callback moves the layout to match.
        translate.fillAfter = true
        translate.isFillEnabled = true
        set.addAnimation(translate)
        view.startAnimation(set)
        // startAnimation only schedules the animation for the next draw pass, so a listener
        // attached right after it still receives the end callback.
        set.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // The listener runs before the constraints change, so anything it reads from the
                // layout still reflects the old position.
                listener?.onFinish()
                // The held translation is removed before the new params are set. Otherwise, once
                // layout moves the view, the filled offset would still be drawn and the view would
                // appear shifted by the slide distance a second time.
                view.clearAnimation()
                val param = view.layoutParams as ConstraintLayout.LayoutParams
                param.apply {
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    // Example: offset 16 leaves the view docked 16 px above the parent's bottom
                    // edge.
                    bottomMargin = offset
                }
                // Reassigning layoutParams requests a new layout pass, so the changed constraints
                // take effect.
                view.layoutParams = param
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
    }

    /**
     * 界面下移
     */
    fun downAnimation(
        view: View,
        height: Int,
        listener: ItemStatusListener? = null,
        offset: Int = 0,
        isAuto: Boolean = false
    ) {
        val param = view.layoutParams as ConstraintLayout.LayoutParams
        // This mirrors the upAnimation check. It matches the state written by this method's own
        // end callback.
        if (param.topToBottom == ConstraintLayout.LayoutParams.PARENT_ID || param.bottomToBottom == ConstraintLayout.LayoutParams.UNSET) {
            if (isAuto)
                // With isAuto, an already lowered view is raised instead.
                upAnimation(view, height, listener, offset, isAuto)
            return
        }
        val set = AnimationSet(true)
        // A positive y delta moves the view down by the dp2px-converted height.
        val translate = TranslateAnimation(0f, 0f, 0f, height.dp2px(view.context).toFloat())
        translate.duration = 200
        translate.fillAfter = true
        translate.isFillEnabled = true
        set.addAnimation(translate)
        view.startAnimation(set)
        set.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                listener?.onFinish()
                view.clearAnimation()
                val param = view.layoutParams as ConstraintLayout.LayoutParams
                param.apply {
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    topToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    // topToBottom on the parent puts the view's top at the parent's bottom edge.
                    // Example: offset 16 then pushes it a further 16 px below that edge.
                    topMargin = offset
                }
                view.layoutParams = param
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
    }

    /**
     * 界面上移
     */
    fun upFromTopAnimation(
        view: View,
        height: Float,
        offset: Int,
        listener: ItemStatusListener? = null
    ) {
        val param = view.layoutParams as ConstraintLayout.LayoutParams
        // The view counts as already moved when topToTop is unset or bottomToTop is tied to the
        // parent. That is the state this method's end callback writes.
        if (param.topToTop == ConstraintLayout.LayoutParams.UNSET || param.bottomToTop == ConstraintLayout.LayoutParams.PARENT_ID)
            return
        // Unlike the other slides, this one animates the real translationY property, so the hit
        // area moves with the drawing. height is used as given, in pixels, with no dp2px step.
        val animator = ObjectAnimator.ofFloat(view, "translationY", -height).setDuration(200)
        AnimatorSet().let {
            it.play(animator)
            // The set is started before the listener is added. The end callback still arrives
            // because the 200 ms run finishes on a later frame.
            it.start()
            it.addListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    listener?.onFinish()
                    // translationY is reset to 0 in the same callback that moves the constraints.
                    // Without this, the view would sit offset by height on top of its new layout
                    // position.
                    view.translationY = 0f
                    val param = view.layoutParams as ConstraintLayout.LayoutParams
                    param.apply {
                        topToTop = ConstraintLayout.LayoutParams.UNSET
                        bottomToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        // bottomToTop on the parent puts the view's bottom at the parent's top
                        // edge, and bottomMargin lifts it offset pixels higher.
                        bottomMargin = offset
                    }
                    view.layoutParams = param
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }
    }

    /**
     * 界面下移
     */
    fun downFromTopAnimation(
        view: View,
        height: Int,
        offset: Int,
        listener: ItemStatusListener? = null
    ) {
        val param = view.layoutParams as ConstraintLayout.LayoutParams
        // The view is left alone when its topToTop equals offset or its bottomToTop is unset. The
        // latter is the state this method's end callback writes.
        if (param.topToTop == offset || param.bottomToTop == ConstraintLayout.LayoutParams.UNSET)
            return
        val set = AnimationSet(true)
        val translate = TranslateAnimation(0f, 0f, 0f, height.dp2px(view.context).toFloat())
        translate.duration = 200
        translate.fillAfter = true
        translate.isFillEnabled = true
        set.addAnimation(translate)
        view.startAnimation(set)
        set.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                listener?.onFinish()
                view.clearAnimation()
                val param = view.layoutParams as ConstraintLayout.LayoutParams
                param.apply {
                    bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    // With topToTop on the parent, topMargin places the view offset pixels below
                    // the parent's top edge.
                    topMargin = offset
                }
                view.layoutParams = param
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
    }



    /**
     * The form the callers use: the distance to slide, in pixels, as an Int.
     */
    fun comeFromLeftAnimation(view: View, width: Int, offset: Int, listener: ItemStatusListener? = null) =
        comeFromLeftAnimation(view, width.toFloat(), offset, listener)

    /**
     * 从左边进入的动画
     */
    fun comeFromLeftAnimation(
        view: View,
        width: Float,
        offset: Int,
        listener: ItemStatusListener? = null
    ) {
        val param = view.layoutParams as ConstraintLayout.LayoutParams
        // The method skips when the start margin already equals offset or rightToRight is unset,
        // since the end callback below writes both.
        if (param.marginStart == offset || param.rightToRight == ConstraintLayout.LayoutParams.UNSET)
            return
        val set = AnimationSet(true)
        // width is used directly as the x distance in pixels. A positive value slides the view
        // right.
        val translate = TranslateAnimation(
            0f, width, 0f, 0f
        )
        translate.apply {
            // This slide runs for 300 ms, longer than the 200 ms vertical slides.
            duration = 300
            isFillEnabled = true
            fillAfter = true
        }
        set.addAnimation(translate)
        view.startAnimation(set)
        set.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                listener?.onFinish()
                view.clearAnimation()
                val param = view.layoutParams as ConstraintLayout.LayoutParams
                param.apply {
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    // The view ends pinned to the parent's left with marginStart offset.
                    // rightToRight is dropped so the old right anchor no longer holds it.
                    marginStart = offset
                    rightToRight = ConstraintLayout.LayoutParams.UNSET
                }
                view.layoutParams = param
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
    }

    /**
     * 界面进入动画
     */
    fun leftComeAnimation(view: View, backView: View, width: Float, offset: Int) {
        // This method and the next three work on RelativeLayout params. At the end they only
        // change a margin, not which side the view is anchored to.
        val param = view.layoutParams as RelativeLayout.LayoutParams
        // marginEnd equal to offset is the state the end callback writes, so a second call does
        // nothing.
        if (param.marginEnd == offset)
            return
        //进入动画
        val set = AnimationSet(true)
        val translate = TranslateAnimation(0f, width, 0f, 0f)
        translate.apply {
            duration = 200
            isFillEnabled = true
            fillAfter = true
        }
        set.addAnimation(translate)
        view.startAnimation(set)
        set.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                view.clearAnimation()
                val param = view.layoutParams as RelativeLayout.LayoutParams
                // Only marginEnd is committed. The translation is cleared first, so the margin
                // change alone sets where the view rests.
                param.marginEnd = offset
                view.layoutParams = param
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
        //背景色变化
        ObjectAnimator.ofInt(
            backView, "backgroundColor",
            backView.context.getColor(R.color.trans),
            backView.context.getColor(R.color.white_trans_20)
        ).apply {
            duration = 200
            // backgroundColor is animated through setBackgroundColor. ArgbEvaluator blends alpha,
            // red, green and blue separately, whereas plain int interpolation would mix the packed
            // value and pass through unrelated colours.
            setEvaluator(ArgbEvaluator())
            // The colour fade starts right after the slide is scheduled and uses the same 200 ms,
            // so the two run together. The fade has no listener and simply stays at its last
            // value.
            start()
        }
    }

    /**
     * 返回退出动画
     */
    fun leftBackAnimation(
        view: View,
        backView: View,
        width: Float,
        offset: Int,
        listener: ItemStatusListener? = null
    ) {
        val param = view.layoutParams as RelativeLayout.LayoutParams
        // When the start margin already equals offset, the listener still gets onFinish at once,
        // so a caller waiting on it can continue.
        if (param.marginStart == offset) {
            listener?.onFinish()
            return
        }
        //返回动画
        val set = AnimationSet(true)
        // A negative width slides the view left.
        val translate = TranslateAnimation(0f, -width, 0f, 0f)
        translate.apply {
            duration = 200
            isFillEnabled = true
            fillAfter = true
        }
        set.addAnimation(translate)
        view.startAnimation(set)
        set.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                view.clearAnimation()
                val param = view.layoutParams as RelativeLayout.LayoutParams
                param.marginStart = offset
                view.layoutParams = param
                // Here the listener runs after the margin is committed, so it sees the final
                // layout. The up/down and comeFrom methods call it first instead.
                listener?.onFinish()
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
        //背景色
        ObjectAnimator.ofInt(
            backView, "backgroundColor",
            backView.context.getColor(R.color.white_trans_20),
            backView.context.getColor(R.color.trans)
        ).apply {
            duration = 200
            setEvaluator(ArgbEvaluator())
            start()
        }
    }


    /**
     * 从右侧进入的动画
     */
    fun rightComeAnimation(view: View, backView: View, width: Float, offset: Int) {
        val param = view.layoutParams as RelativeLayout.LayoutParams
        // The method returns when marginStart equals offset, the value its end callback writes.
        if (param.marginStart == offset)
            return
        //进入动画
        val set = AnimationSet(true)
        // The view enters from the right by moving left, hence -width.
        val translate = TranslateAnimation(0f, -width, 0f, 0f)
        translate.apply {
            duration = 200
            isFillEnabled = true
            fillAfter = true
        }
        set.addAnimation(translate)
        view.startAnimation(set)
        set.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                view.clearAnimation()
                val param = view.layoutParams as RelativeLayout.LayoutParams
                param.marginStart = offset
                view.layoutParams = param
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
        //背景色变化
        ObjectAnimator.ofInt(
            backView, "backgroundColor",
            backView.context.getColor(R.color.trans),
            backView.context.getColor(R.color.white_trans_20)
        ).apply {
            duration = 200
            setEvaluator(ArgbEvaluator())
            start()
        }
    }

    /**
     * 从右侧退出的动画
     */
    fun rightBackAnimation(
        view: View,
        backView: View,
        width: Float,
        offset: Int,
        listener: ItemStatusListener? = null
    ) {
        val param = view.layoutParams as RelativeLayout.LayoutParams
        // This follows the same early-finish rule as leftBackAnimation, keyed on marginEnd
        // instead.
        if (param.marginEnd == offset) {
            listener?.onFinish()
            return
        }
        //返回动画
        val set = AnimationSet(true)
        // The view leaves toward the right, so the x delta is +width.
        val translate = TranslateAnimation(0f, width, 0f, 0f)
        translate.apply {
            duration = 200
            isFillEnabled = true
            fillAfter = true
        }
        set.addAnimation(translate)
        view.startAnimation(set)
        set.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                view.clearAnimation()
                val param = view.layoutParams as RelativeLayout.LayoutParams
                param.marginEnd = offset
                view.layoutParams = param
                // The listener is called only after marginEnd is committed and the layout is
                // requested.
                listener?.onFinish()
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
        //背景色
        ObjectAnimator.ofInt(
            backView, "backgroundColor",
            backView.context.getColor(R.color.white_trans_20),
            backView.context.getColor(R.color.trans)
        ).apply {
            duration = 200
            setEvaluator(ArgbEvaluator())
            start()
        }
    }


    /**
     * Slides the view out to the left, by width pixels beyond its start margin offset, and holds it
     * there until it is removed.
     */
    fun goToLeftAnimation(view: View, width: Int, offset: Int) {
        // width and offset are both pixels and are added together. Example: width 300 and offset
        // 20 shift the drawing 320 px left.
        val translate = TranslateAnimation(0f, -(width + offset).toFloat(), 0f, 0f)
        translate.duration = 300
        // There is no listener and no layout change. The view keeps its layout slot, and only its
        // drawing stays shifted until its animation is cleared or replaced.
        translate.fillAfter = true
        view.startAnimation(translate)
    }

    /**
     * 向左移出并改为贴靠父布局右侧
     */
    fun backToLeftAnimation(
        view: View, width: Int, offset: Int, listener: ItemStatusListener? = null
    ) {
        // There is no state check here, so every call plays the slide and rewrites the constraints
        // again.
        val set = AnimationSet(true)
        val translate = TranslateAnimation(
            0f, -width.dp2px(view.context).toFloat(), 0f, 0f
        )
        translate.apply {
            duration = 300
            isFillEnabled = true
            fillAfter = true
        }
        set.addAnimation(translate)
        view.startAnimation(set)
        set.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                view.clearAnimation()
                val param = view.layoutParams as ConstraintLayout.LayoutParams
                param.apply {
                    // Swapping leftToLeft for rightToRight re-anchors the view to the parent's
                    // right edge. The margins are left as they were.
                    leftToLeft = ConstraintLayout.LayoutParams.UNSET
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                }
                view.layoutParams = param
                listener?.onFinish()
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
    }

    /**
     * 从右侧进入的动画
     */
    fun comeFromRightAnimation(view: View, width: Float, offset: Int, listener: ItemStatusListener? = null) {
        val p = view.layoutParams as ConstraintLayout.LayoutParams
        // The method only acts while leftToRight is set. The end callback unsets it, so a repeated
        // call is skipped.
        if (p.leftToRight == ConstraintLayout.LayoutParams.UNSET)
            return
        val set = AnimationSet(true)
        val translate = TranslateAnimation(
            0f, width, 0f, 0f
        )
        translate.apply {
            duration = 300
            isFillEnabled = true
            fillAfter = true
        }
        set.addAnimation(translate)
        view.startAnimation(set)
        set.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                listener?.onFinish()
                view.clearAnimation()
                val param = view.layoutParams as ConstraintLayout.LayoutParams
                param.apply {
                    // The view ends pinned to the parent's right with marginEnd offset.
                    // leftToRight is dropped so it stops following its previous anchor.
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    marginEnd = offset
                    leftToRight = ConstraintLayout.LayoutParams.UNSET
                }
                view.layoutParams = param
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
    }

    /**
     * Slides the view left by the dp2px-converted width, then ties its left edge to the parent's
     * right edge. There is no state check, and the listener runs after the new params are set.
     */
    fun backToRightAnimation(view: View, width: Int, offset: Int, listener: ItemStatusListener? = null) {
        val set = AnimationSet(true)
        val translate = TranslateAnimation(
            0f, -width.dp2px(view.context).toFloat(), 0f, 0f
        )
        translate.apply {
            duration = 300
            isFillEnabled = true
            fillAfter = true
        }
        set.addAnimation(translate)
        view.startAnimation(set)
        set.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                view.clearAnimation()
                val param = view.layoutParams as ConstraintLayout.LayoutParams
                param.apply {
                    rightToRight = ConstraintLayout.LayoutParams.UNSET
                    // leftToRight on the parent with rightToRight removed puts the view's left
                    // edge at the parent's right edge.
                    leftToRight = ConstraintLayout.LayoutParams.PARENT_ID
                }
                view.layoutParams = param
                listener?.onFinish()
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
    }

    //高度变化动画
    fun heightAnimation(view: View, start: Int, end: Int) {
        // Each frame writes the interpolated height straight into the current layout params.
        // Example: start 100 and end 300 pass through values such as 150 and 250 before settling
        // at 300 after 200 ms.
        ValueAnimator.ofInt(start, end).apply {
            duration = 200
            addUpdateListener{
                val value = it.animatedValue as Int
                println(value)
                view.layoutParams.height = value
                // Changing params.height in place does not trigger layout by itself, so
                // requestLayout is needed on every frame for the new height to show.
                view.requestLayout()
            }
            start()
        }
    }
}
