/*
 * A click listener that dismisses the dialog whose button was pressed; the dialog must be
 * non-null.
 */
package tech.pelvira.www.nani.chanage

import android.content.DialogInterface

internal class DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
