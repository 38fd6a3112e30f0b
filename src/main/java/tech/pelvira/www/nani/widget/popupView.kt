/*
 * A popup container inflated from popup_view, with its scroll area capped at 300 dp. Callers place
 * their own views in its content holder through addSubview.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.popup_view.view.*
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.dp2px

class popupView  : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(this.context, R.layout.popup_view, this)
        // The two-argument constructor runs before the second constructor's body, so every
        // popupView gets the 300 dp cap.
        scrollView.setMaxHeight(300.dp2px(context))
    }

    /**
     * isFromUp decides whether up or down is shown. isFromLeft moves the matching holder (upD or
     * downD) to Gravity.END. isLight false tints up and down and swaps the scroll background.
     */
    constructor(context: Context, isFromUp: Boolean = true, isFromLeft: Boolean = true, isLight: Boolean = true) : this(context, null) {
        if (isFromUp) {
            up.setVisibility(View.VISIBLE)
            if (isFromLeft) {
                upD.setGravity(Gravity.END)
            }
        } else {
            down.setVisibility(View.VISIBLE)
            if (isFromLeft) {
                downD.setGravity(Gravity.END)
            }
        }
        if (!isLight) {
            up.imageTintList =ColorStateList.valueOf(this.context.getColor(R.color.lighterColor))
            down.imageTintList =ColorStateList.valueOf(this.context.getColor(R.color.lighterColor))
            scrollView.setBackgroundResource(R.drawable.grey_corner)
        }
    }

    /**
     * Hides up and shows down1. down keeps whatever visibility the constructor gave it.
     */
    fun setTint() {
        scrollView.setBackgroundResource(R.drawable.trans_black_corner_10dp)
        down1.setVisibility(View.VISIBLE)
        up.setVisibility(View.GONE)
    }

    fun addSubview(view: View) {
        content.addView(view)
    }
}
