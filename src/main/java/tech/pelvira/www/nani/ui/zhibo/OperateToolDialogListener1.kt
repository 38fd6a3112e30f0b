/*
 * Closes the dialog whichever button is pressed; a null dialog throws.
 */
package tech.pelvira.www.nani.ui.zhibo

import android.content.DialogInterface

class OperateToolDialogListener1: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
