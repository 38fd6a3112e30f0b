/*
 * Dialog button listener that only closes the dialog it was clicked in.
 */
package tech.pelvira.www.nani.publish.chanage

import android.content.DialogInterface

//关闭对话框
class DismissOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
