package tech.pelvira.www.nani.intl

import java.lang.ref.WeakReference

import tech.pelvira.www.nani.widget.LoadingButton

interface OnPassClickListener {
    /**
     * The button is held weakly, so get() may return null once the view is gone. Listeners that
     * take only the text implement onclick(text), which this passes on to.
     */
    fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
        onclick(text)
    }

    fun onclick(text: String) {
    }
}
