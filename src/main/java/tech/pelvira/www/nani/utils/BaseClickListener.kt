package tech.pelvira.www.nani.utils

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Tells a single tap from a double tap: a second tap within 300 ms is a double tap, otherwise the
 * tap counts as single once that time has passed.
 */
abstract class BaseClickListener : View.OnClickListener {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    override fun onClick(v: View) {
        val single = pending
        if (single != null) {
            handler.removeCallbacks(single)
            pending = null
            onDoubleClick(v)
            return
        }
        val runnable = Runnable {
            pending = null
            onSingleClick(v)
        }
        pending = runnable
        handler.postDelayed(runnable, 300)
    }

    abstract fun onSingleClick(v: View)

    abstract fun onDoubleClick(v: View)
}
