/*
 * Acts as a Fuel callback whose failure and non-200 handling matches JishiResultHandler, tipping
 * the user with one of two string resources or the server's msg. On status 200 it also calls
 * set_voice(0) on the view's mainChanage.subData and shows a confirmation tip. For that it needs
 * the NewJishiView it was built with.
 */
package tech.pelvira.www.nani.fragments.jishiqi

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class ZhuchiResultHandler(val view: NewJishiView) :
    (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        when (result) {
            is Result.Failure -> {
                // A null message yields empty text and the generic tip.
                val error: String = result.error.localizedMessage ?: ""
                if (error.contains("Unable to resolve host")) {
                    util.showTip(AppApplication.getInstance().getString(R.string.wangluokenengduankaile))
                } else {
                    util.showTip( AppApplication.getInstance().getString(R.string.fuwuqikaixiaochaile))
                }
            }
            is Result.Success -> {
                val data: res_general = result.value
                if (data.status != 200) {
                    util.showTip( data.msg)
                }else{
                    // The voice setting is reset only after the server confirms with status 200,
                    // before the confirmation tip is shown.
                    view.mainChanage.subData.set_voice(0)
                    util.showTip(view.context.getString(R.string.yifaqirenwu))
                }
            }
        }
    }
}
