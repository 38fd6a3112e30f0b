/*
 * Dialog button listener that closes the dialog that sent the click, whichever button was pressed.
 */
package tech.pelvira.www.nani.chanage

import android.content.DialogInterface

class DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface?,
        which: Int
    ) {
        dialog!!.dismiss()
    }
}
