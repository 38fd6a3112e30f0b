package tech.pelvira.www.nani.intl

import android.view.View
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.LoadingButton

interface OnPassClickListener {
    /**
     * The button is held weakly, so get() may return null once the view is gone. Listeners that
     * take only the text implement onclick(text); those that only check it implement onCheck:
     * empty text is refused with a message, any other text is passed on.
     */
    fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
        onclick(text)
        val button = loadingB.get() ?: return
        if (text.isEmpty()) onCheck(button, false, button.context.getString(R.string.neirongbunengweikong))
        else onCheck(button, true, text)
    }

    fun onclick(text: String) {
    }

    /** canUse says whether the text may be used; msg is then the text, else why it may not. */
    fun onCheck(v: View, canUse: Boolean, msg: String) {}
}
