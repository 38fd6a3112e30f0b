/*
 * Dialog button listener that dismisses its dialog, whichever button was pressed.
 */
package tech.pelvira.www.nani.chanage

import android.content.DialogInterface

class StartVoiceOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()

    }


}
