/*
 * Dismisses the dialog held in a shared Ref whenever any status is clicked; if the Ref holds no
 * dialog, nothing happens.
 */
package tech.pelvira.www.nani.utils

import androidx.appcompat.app.AlertDialog

import kotlin.jvm.internal.Ref

import tech.pelvira.www.nani.intl.OnItemStatusClickListener

class ShowLoginStatusListener(val dialog:Ref.ObjectRef<AlertDialog>):OnItemStatusClickListener {
    override fun onclick(status: Int) {
        dialog.element?.dismiss()
    }
}
