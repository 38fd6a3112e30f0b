package tech.pelvira.www.nani.intl

import android.view.View
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.LoadingButton

interface OnPassClickListener {
    /**
     * The button is held weakly, so get() may return null once the view is gone.
     * A listener that only checks the text gets it through onCheck: empty text is refused with a
     * message, any other text is passed on.
     */
    fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
        val button = loadingB.get() ?: return
        if (text.isEmpty()) onCheck(button, false, button.context.getString(R.string.neirongbunengweikong))
        else onCheck(button, true, text)
    }

    /** canUse says whether the text may be used; msg is then the text, else why it may not. */
    fun onCheck(v: View, canUse: Boolean, msg: String) {}
}
