/*
 * Dismisses the dialog whose button was pressed, asserting it is non-null.
 */
package tech.pelvira.www.nani

import android.content.DialogInterface

class DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog:DialogInterface?, which:Int) {

        dialog!!.dismiss()
    }
}
