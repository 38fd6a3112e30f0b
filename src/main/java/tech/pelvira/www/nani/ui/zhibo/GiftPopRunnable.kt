/*
 * Slides a popped gift view out to the left, then takes it off the screen. Whatever thread runs
 * it, it switches to the UI thread for the animation, and when the animation reports finish it
 * removes vv from the content layout.
 */
package tech.pelvira.www.nani.ui.zhibo

import android.os.Handler
import androidx.constraintlayout.widget.ConstraintLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.ItemStatusListener
import tech.pelvira.www.nani.utils.AnimationUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.PopGiftView

class GiftPopRunnable(val activity: ZhiboActivity, val vv: PopGiftView) : Runnable {
    override fun run() {
        activity.runOnUiThread {
            AnimationUtil.backToLeftAnimation(vv, 70.dp2px(activity) + vv.width, vv.width + 70.dp2px(activity), object : ItemStatusListener {
                override fun onFinish() {
                    // The removal is posted as a later message rather than done inside the
                    // animation's finish callback.
                    Handler().post {
                        activity.findViewById<ConstraintLayout>(R.id.content).removeView(vv)
                    }
                }
            })
        }
    }
}
