package tech.pelvira.www.nani.utils

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object AppUtil {

    fun hideInputMethod(context: Context?, view: View?) {
        if (context == null || view == null) {
            return
        }
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * True when view is a text field and the touch ev falls outside it, so the keyboard should go.
     */
    fun isShouldHideInput(view: View?, ev: MotionEvent): Boolean {
        if (view is EditText) {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            return !(ev.x > left && ev.x < left + view.width && ev.y > top && ev.y < top + view.height)
        }
        return false
    }
}
