/*
 * Builds a loading dialog entirely in code: a vertical, centred column with a spinner above the
 * message. It is returned unshown, so the caller decides when to show and dismiss it.
 */
package com.core.libs.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

object LoadingDialog {

    /**
     * A dialog with a spinner and message; the caller shows and hides it.
     */
    fun createLoadingDialog(context: Context, message: String): Dialog {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER
        // The 20dp padding is converted to pixels and truncated; at density 2.75 it becomes 55
        // pixels on every side.
        val padding = (20 * context.resources.displayMetrics.density).toInt()
        content.setPadding(padding, padding, padding, padding)
        content.addView(ProgressBar(context))
        val text = TextView(context)
        text.text = message
        content.addView(text)
        val dialog = Dialog(context)
        dialog.setContentView(content)
        // The back button can cancel the dialog, but a tap outside it cannot.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}
