/*
 * Handles the result of a request whose body is parsed into res_general, written as a function
 * object so Fuel can call it directly.
 */
package tech.pelvira.www.nani.ui.zhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView

class RvPopOnclickCallback(private val activity: ZhiboActivity) : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        val startBtn = activity.findViewById<MyTextView>(R.id.startBtn)
        // Runs before the result is checked, so the activity's start button is usable again
        // whether the request succeeded or failed.
        startBtn.isEnabled = true
        result.success {
            // Only a parsed body with a status other than 200 shows its msg as a tip, while a
            // failed request shows nothing.
            if (it.status != 200) {
                TipView.instance?.show(it.msg, 1)
            }
        }
    }
}
