/*
 * Handles the Fuel result of a request made for a NewJishiView. A body status of 200 resets
 * jishiView.mainChanage.subData._voice to 0 and shows a confirmation tip. Any other status shows
 * the server's msg, and a failed request shows one of two fixed tips chosen by whether the error
 * mentions an unresolvable host.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

internal class ZhuchiResultCallback(private val jishiView: NewJishiView) : (Request, Response, Result<res_general, FuelError>) -> Unit {
        override fun invoke(
            request: Request,
            response: Response,
            result: Result<res_general, FuelError>,
        ) {
            when (result) {
                is Result.Success -> {
                    if(result.value.status == 200){
                        // Only this path changes the view's state; every other outcome leaves
                        // _voice as it was.
                        jishiView.mainChanage.subData._voice = 0
                        util.showTip("已发起任务，请耐心等待")
                    }else
                        util.showTip(result.value.msg)
                }
                is Result.Failure -> {
                    if(result.error.localizedMessage?.contains("Unable to resolve host") == true)
                        util.showTip("网络可能断开了")
                    else
                        util.showTip("服务器开小差了")
                }
            }
        }
    }
