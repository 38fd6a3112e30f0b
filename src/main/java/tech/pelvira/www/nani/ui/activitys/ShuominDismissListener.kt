/*
 * Dialog button listener that closes the dialog; a null dialog throws.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.DialogInterface

class ShuominDismissListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
