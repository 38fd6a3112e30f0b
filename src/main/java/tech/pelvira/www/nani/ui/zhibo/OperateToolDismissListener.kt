/*
 * Dismisses the dialog on any button press and ignores which; a null dialog throws.
 */
package tech.pelvira.www.nani.ui.zhibo

import android.content.DialogInterface

class OperateToolDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }

}
