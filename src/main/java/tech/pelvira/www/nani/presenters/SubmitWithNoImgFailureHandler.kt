/*
 * Reports a failed submit-without-image request to the delegate. An "Unable to resolve host"
 * message picks the network-down text, and any other or null message picks the generic server
 * text.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.FuelError

internal class SubmitWithNoImgFailureHandler(private val presenter:SubmitPresenter):(FuelError)->Unit{
    override fun invoke(it:FuelError) {
        if(it.localizedMessage?.contains("Unable to resolve host") == true){
            presenter.delegate.get()?.onFail("网络可能断开了")
        }else{
            presenter.delegate.get()?.onFail("服务器开小差了")
        }
    }
}
