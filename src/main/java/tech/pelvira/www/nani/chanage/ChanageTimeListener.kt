/*
 * Drives the chat screen's countdown display on each tick of a CountdownView. While more than 30
 * minutes remain, it hides the timer label and the add-time button. Otherwise it shows the label,
 * and when the chat status is 2 it also shows the button and gives reminders at the 30-minute and
 * 1-minute marks.
 */
package tech.pelvira.www.nani.chanage

import android.view.View
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.countdownview.CountdownView
import tech.pelvira.www.nani.utils.util

/**
 * Each UI update reads weakReference.element and calls get() again, so a cleared or collected
 * activity turns that update into a no-op. chanageActivity is a direct reference used for strings
 * and sound.
 */
class ChanageTimeListener(
        private val weakReference: Ref.ObjectRef<WeakReference<ChanageChatActivity>>,
        private val chanageActivity: ChanageChatActivity,
) : CountdownView.OnCountdownIntervalListener {
    override fun onInterval(cv: CountdownView, remainTime: Long) {
        // The check uses whole seconds: 1,800,999 ms gives 1800, which is not above 1800, so that
        // tick goes to the else branch.
        if (remainTime / 1000 > 30 * 60) {
            // 大于30分钟不显示计时和加时按钮
            weakReference.element?.get()?.binding?.countTime11?.visibility = View.INVISIBLE
            weakReference.element?.get()?.binding?.addTime?.visibility = View.INVISIBLE
        } else {
            weakReference.element?.get()?.binding?.countTime11?.visibility = View.VISIBLE
            // 状态为2时才显示加时按钮
            if (weakReference.element?.get()?.mainChanage?.subData?.status == 2) {
                weakReference.element?.get()?.binding?.addTime?.visibility = View.VISIBLE
            } else {
                // When status isn't 2, the add-time button keeps whatever visibility it had, and
                // no reminder fires.
                return
            }

            // Integer division truncates, so 60.0 matches 60,000–60,999 ms. 1800.0 likewise matches
            // 1,800,000–1,800,999 ms, because the first branch compares whole seconds.
            when ((remainTime / 1000).toDouble()) {
                60.0 -> {
                    util.playDanci(chanageActivity)
                    weakReference.element?.get()?.myToast(chanageActivity.getString(R.string.gaifang1fenzhong))
                }
                1800.0 -> weakReference.element?.get()?.myToast(chanageActivity.getString(R.string.gaifangshengyu))
                else -> return
            }
        }
    }
}
