package tech.pelvira.www.nani.ui.fragments.liuchen

import android.content.DialogInterface

/**
 * A picker dialog's 取消 button: closes the dialog and changes nothing.
 */
class DismissOnCancel : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
