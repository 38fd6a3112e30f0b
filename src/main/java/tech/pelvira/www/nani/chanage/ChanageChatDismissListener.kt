/*
 * Closes the dialog whose button was clicked, whatever the button index.
 */
package tech.pelvira.www.nani.chanage

import android.content.DialogInterface

class ChanageChatDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Throws if the dialog passed in is null.
        dialog!!.dismiss()
    }
}
