/*
 * Maps a parsed login response onto the delegate: status 200 yields onSuccess, built differently
 * depending on whether head is empty.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_login

internal class SubmitUserInfoResultCallback(
        private val result: Result<res_login, FuelError>,
        private val presenter: SubmitPresenter) : (res_login) -> Unit {
    override fun invoke(it: res_login) {
        val res_result = result.get()
        if (res_result.status == 200) {
            // A null head is not equal to the empty string, so it also takes this branch.
            if (res_result.data.head != "")
                // In that null case the elvis passes the empty string, with 1 as the first
                // argument.
                presenter.delegate.get()?.onSuccess(returnData(1, res_result.msg ?: "", res_result.data.head ?: ""))
            else
                presenter.delegate.get()?.onSuccess(returnData(0, res_result.msg))
        } else presenter.delegate.get()?.onFail(res_result.msg)
    }
}
