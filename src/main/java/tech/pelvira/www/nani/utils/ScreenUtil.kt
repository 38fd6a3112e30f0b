/*
 * Reads screen sizes in pixels; each method returns 0 when context is null.
 */
package tech.pelvira.www.nani.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtil {

    fun getScreenWidthPx(context: Context?): Int {
        // Resource display metrics can leave out system bars such as the navigation bar.
        return context?.resources?.displayMetrics?.widthPixels ?: 0
    }

    fun getScreenHeightPx(context: Context?): Int {
        return context?.resources?.displayMetrics?.heightPixels ?: 0
    }

    /**
     * The whole screen's height, the navigation bar's included.
     */
    fun getScreenHeightPxExtNav(context: Context?): Int {
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return 0
        val metrics = DisplayMetrics()
        // getRealMetrics measures the display's full size, unlike the resource metrics used above.
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }
}
