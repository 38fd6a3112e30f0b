/*
 * Handles a request reply that needs no UI update on success: only a parsed reply whose status is
 * not 200 shows its message in TipView, and a failed request shows nothing.
 */
package tech.pelvira.www.nani.ui.zhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.widget.TipView

private object PopHead3Callback: (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        result.success {
            val gen: res_general = result.get()
            if(gen.status!=200){
                TipView.getInstance()?.show(gen.msg,1)
            }
        }
    }

}
