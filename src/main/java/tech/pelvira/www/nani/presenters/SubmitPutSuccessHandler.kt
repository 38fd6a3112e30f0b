/*
 * Handles a parsed put response by sending the delegate onSuccess or onFail, depending on the
 * status field.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_general

internal class SubmitPutSuccessHandler(
        private val result: Result<res_general, FuelError>,
        private val presenter: SubmitPresenter) : (res_general) -> Unit {
    override fun invoke(it: res_general) {
        // Reads the body from the stored Result instead of the invoke argument.
        val res_result = result.get()
        // Only status 200 counts as success; any other status, such as 404, forwards the server's
        // msg to onFail.
        if (res_result.status == 200)
            presenter.delegate.get()?.onSuccess(returnData(res_result.id, res_result.msg))
        else presenter.delegate.get()?.onFail(res_result.msg)
    }
}
