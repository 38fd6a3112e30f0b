/*
 * Opens the chat keyboard from the live room's bottom bar. It shows the keyboard layout's bar,
 * slides the streamingBottom row down by 56, and pops the keyboard only after that animation
 * finishes.
 */
package tech.pelvira.www.nani.ui.zhibo

import android.view.View
import android.widget.LinearLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.ItemStatusListener
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.utils.AnimationUtil

class KeyboardBarClickListener(val activity: ZhiboActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).bar.visibility = View.VISIBLE
        AnimationUtil.downAnimation(activity.findViewById<LinearLayout>(R.id.streamingBottom), 56, object : ItemStatusListener{
            override fun onFinish() {
                activity.findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).popKeyboard()
            }
        })
    }
}
