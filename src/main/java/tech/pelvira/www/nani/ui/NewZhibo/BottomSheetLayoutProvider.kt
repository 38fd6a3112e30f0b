/*
 * Gives the BottomSheetLayout of the current top activity when that activity is a
 * ChanageChatActivity, and null for any other activity.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.flipboard.bottomsheet.BottomSheetLayout

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.utils.ActivityUtil

internal object BottomSheetLayoutProvider : Function0<BottomSheetLayout?> {

    override fun invoke(): BottomSheetLayout? {
        // The type check comes before the cast, so the cast below cannot fail; findViewById still
        // yields null if no view has this id.
        return if (ActivityUtil.instance.topActivity is ChanageChatActivity) {
            val act = ActivityUtil.instance.topActivity as ChanageChatActivity
            act.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)
        } else {
            null
        }

    }

}
