/*
 * Closes the dialog whichever button it is attached to.
 */
package tech.pelvira.www.nani.chanage

import android.content.DialogInterface

class GoJoinDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
