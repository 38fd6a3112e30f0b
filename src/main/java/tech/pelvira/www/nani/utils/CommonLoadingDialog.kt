/*
 * Shows a centered loading dialog with a lightly dimmed background and a changeable white message.
 * The layout is set in init, so the TextView that showLoading looks up already exists when the
 * dialog is shown.
 */
package tech.pelvira.www.nani.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import tech.pelvira.www.nani.R

class CommonLoadingDialog(context: Context) : Dialog(context, R.style.commonDialogStyle) {
    private var mDialog: CommonLoadingDialog? = null
    fun showLoading(text:String="正在加载") {
        findViewById<TextView>(R.id.textS).setText(text)
        findViewById<TextView>(R.id.textS).setTextColor(context.getColor(R.color.white))
        super.show()
    }

    fun hideLoading() {
        super.dismiss()
    }

    init {
        setContentView(R.layout.item_loading)
        // The back key cancels the dialog, but touches outside it do not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        val dialogWindow = window
        val lp = dialogWindow?.attributes
        lp?.gravity = Gravity.CENTER // 显示居中
        lp?.dimAmount = 0.2f
        window?.attributes = lp
    }
}
