package tech.pelvira.www.nani.ui.activitys

import android.content.DialogInterface

class DismissDialogListener() : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Uses !!, so a null dialog throws.
        dialog!!.dismiss()
    }
}
