/*
 * Closes the clicked dialog; throws NullPointerException if dialog is null.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.DialogInterface

class DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
