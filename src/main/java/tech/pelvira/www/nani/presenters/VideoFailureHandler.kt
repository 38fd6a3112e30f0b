/*
 * Turns a failed video request into a delegate onFail message: network-down for "Unable to resolve
 * host" errors, and the generic server text otherwise.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.FuelError

internal class VideoFailureHandler(private val presenter:SubmitPresenter):(FuelError)->Unit{
    override fun invoke(it:FuelError) {
        if(it.localizedMessage?.contains("Unable to resolve host") == true){
            presenter.delegate.get()?.onFail("网络可能断开了")
        }else{
            presenter.delegate.get()?.onFail("服务器开小差了")
        }
    }
}
