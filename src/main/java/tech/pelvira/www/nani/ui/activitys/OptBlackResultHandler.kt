/*
 * Handles a parsed optBlack response. When the captured result's status is 200, it closes the
 * activity's bottom sheet, shows a confirmation toast and records type as userinfo.black.
 */
package tech.pelvira.www.nani.ui.activitys

import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general

class OptBlackResultHandler(
        private val result: Result<res_general, FuelError>,
        private val activity: MemberCenterActivity,
        private val type: Int
) : (res_general) -> Unit {
    override fun invoke(it: res_general) {
        // Any status other than 200 leaves the sheet, the toast and userinfo untouched.
        if (result.get().status == 200) {
            activity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
            activity.myToast("操作成功")
            activity.userinfo.black = type
        }
    }
}
