/*
 * Dialog button listener that closes the dialog whichever button was pressed.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.content.DialogInterface

class DismissClickListener:DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
