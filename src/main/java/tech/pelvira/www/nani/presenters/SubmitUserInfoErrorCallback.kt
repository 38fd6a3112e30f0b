/*
 * Converts a failed user-info request error into one of two fixed messages for the presenter
 * delegate's onFail.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.FuelError

internal class SubmitUserInfoErrorCallback(
        private val presenter: SubmitPresenter) : (FuelError) -> Unit {
    override fun invoke(it: FuelError) {
        val errmsg = it.localizedMessage ?: it.toString()
        // Falls back to toString when localizedMessage is null before doing the substring test.
        if (errmsg.contains("Unable to resolve host"))
            presenter.delegate.get()?.onFail("网络可能断开了")
        else presenter.delegate.get()?.onFail("服务器开小差了")
    }
}
