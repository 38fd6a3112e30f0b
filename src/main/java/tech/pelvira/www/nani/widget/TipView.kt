/*
 * Shows a short message banner by attaching one shared TipView to the top activity's decor view,
 * animating its translationY, and removing it when the animation set ends or the banner is tapped.
 * show fills in the text, avatar and background, then calls showView before starting the
 * animation, and hideView undoes showView. The isShow flag is shared by these three methods and
 * keeps a second animation from starting while the view is on screen. The companion object creates
 * that single instance lazily.
 */
package tech.pelvira.www.nani.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import kotlinx.android.synthetic.main.tips_view.view.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickEdListener
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class TipView : LinearLayout {
    /**
     * Set only when showView finds a top activity and cleared by hideView; while it is true, show
     * updates the content but starts no new animation.
     */
    var isShow = false
    /**
     * Kept so the next show can cancel the previous set before replacing it.
     */
    private var tipAnimator: AnimatorSet? = null
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.tips_view, this)
    }

    fun show(msg: String, type: Int = 0, headUrl: String = "", listener: OnItemClickEdListener? = null, duration: Long = 2500) {
        // Exact matches with a top activity present go to util.showLogin and return without a
        // banner; with no activity the message is shown as plain text.
        if (msg == "请先登录" || msg == "token不合法") {
            val activity = ActivityUtil.instance?.topActivity
            if (activity != null) {
                util.showLogin(activity)
                return
            }
        }
        // Substring match, with the same fall-through as above, routed to util.showChongzhi.
        if (msg.contains("您的论否币不够")) {
            val activity = ActivityUtil.instance?.topActivity
            if (activity != null) {
                util.showChongzhi(activity)
                return
            }
        }
        if (headUrl == "") {
            head.visibility = View.GONE
        } else {
            head.visibility = View.VISIBLE
            GlideUtil.loadImage(context, headUrl, head)
        }
        // Types other than 0 and 1 keep whatever background the last call set.
        when (type) {
            0 -> view_top_msg_parent.setBackgroundResource(R.drawable.trans_black_corner_25dp)
            1 -> view_top_msg_parent.setBackgroundResource(R.drawable.trans_red_corner_25dp)
        }
        text.text = msg
        // Replaced on every call, so a tap detaches the view and then runs the newest listener.
        view_top_msg_parent.setOnClickListener {
            hideView()
            listener?.onclick()
        }
        if (!isShow) {
            // Both legs take 200 ms; at density 2, 100 dp becomes 200 px and -50 dp becomes -100
            // px.
            val animatorShow = ObjectAnimator.ofFloat(this, "translationY", dp2px(100, context).toFloat(), -dp2px(50, context).toFloat()).setDuration(200)
            val animatorHide = ObjectAnimator.ofFloat(this, "translationY", -dp2px(50, context).toFloat(), dp2px(100, context).toFloat()).setDuration(200)
            // Cancelling also fires onAnimationEnd on the old set, whose listener calls hideView.
            tipAnimator?.cancel()
            val animatorSet = AnimatorSet()
            tipAnimator = animatorSet
            // The show leg waits for both the hide leg and a duration delay; with the default 2500
            // ms, the set ends after about 2700 ms.
            animatorSet.play(animatorShow).after(animatorHide).after(duration)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    hideView()
                }
            })
            // With no top activity the set still runs on a detached view and isShow stays false.
            showView()
            animatorSet.start()
        }
    }


    private fun showView() {
        val topActivity = ActivityUtil.instance?.topActivity
        if (topActivity != null) {
            (topActivity.window.decorView as ViewGroup).addView(this)
            isShow = true
        }
    }

    private fun hideView() {
        // The parent check lets hideView run twice, after a tap and then at animation end, without
        // failing.
        isShow = false
        (this.parent)?.let {
            (it as ViewGroup).removeView(this)
        }
    }

    companion object {
        /**
         * Volatile so the double-checked lock below sees a fully built instance.
         */
        @Volatile
        @get:JvmName("instanceValue")
        var instance: TipView? =null

        /**
         * The tip view once one was made, else null.
         */
        fun getInstance(): TipView? = instance

        /**
         * Later calls return the first instance and ignore their argument.
         */
        fun getInstance(b: Context): TipView {
            if (instance == null)
                synchronized(TipView::class){
                    if(instance == null)
                        instance = TipView(b)
                }
            return instance!!
        }
    }
}
