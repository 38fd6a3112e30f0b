package tech.pelvira.www.nani.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View

object StatusBarUtil {

    /**
     * Lays activity out under a transparent status bar.
     */
    fun immersive(activity: Activity) {
        val window = activity.window
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * Moves view's content below the status bar: its top padding, and a fixed height, grow by the
     * bar's height.
     */
    fun setPaddingSmart(context: Context, view: View) {
        val height = getStatusBarHeight(context)
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) {
            lp.height += height
        }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    private fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
