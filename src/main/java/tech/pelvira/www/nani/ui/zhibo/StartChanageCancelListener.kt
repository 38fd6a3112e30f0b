/*
 * Dismisses the dialog on click, whichever button was pressed.
 */
package tech.pelvira.www.nani.ui.zhibo

import android.content.DialogInterface

class StartChanageCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
