/*
 * Handles the result of a res_general request for a MainChanageFragment. On status 200 it toasts
 * and closes the fragment's bottom sheet, and otherwise it shows a tip through util.showTip.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.chanage.MainChanageFragment
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

/**
 *
 * 打分的回调
 */
internal class DafenOnClickCallback(private val fragment: MainChanageFragment) :
    Function3<Request, Response, Result<res_general, FuelError>, Unit> {

    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        // The success and failure blocks each run only for their own case, so exactly one of them
        // runs for each result.
        result.success {
            val data = result.get()
            if (data.status == 200) {
                fragment.myToast("提交成功")
                // The safe call skips the dismiss when the fragment has no bottom sheet.
                fragment.bottomSheetLayout?.dismissSheet()
            } else {
                util.showTip(data.msg, 1)
            }
        }
        result.failure {
            if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                util.showTip("网络可能断开了", 1)
            } else {
                // Other failures show the exception's own message, using the one-argument showTip
                // form.
                util.showTip(it.localizedMessage)
            }
        }
    }
}
