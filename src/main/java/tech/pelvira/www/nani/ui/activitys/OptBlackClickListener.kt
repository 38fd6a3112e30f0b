/*
 * Sends every dialog button click to activity.optBlack with 1, whichever button was pressed.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.DialogInterface

class OptBlackClickListener(
        private val activity: MemberCenterActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.optBlack(1)
    }
}
