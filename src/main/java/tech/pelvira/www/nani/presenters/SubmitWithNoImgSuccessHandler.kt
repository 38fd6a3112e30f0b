/*
 * Handles a parsed submit-without-image response. Only status 200 counts as success, passing id
 * and msg to onSuccess as returnData. Every other status sends the server's msg to onFail, and a
 * null delegate reference means nothing is reported.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_general

internal class SubmitWithNoImgSuccessHandler(private val result:Result<res_general,FuelError>, private val presenter:SubmitPresenter):(res_general)->Unit{
    override fun invoke(it:res_general) {
        val r=result.get()
        if(r.status==200){
            presenter.delegate.get()?.onSuccess(returnData(r.id,r.msg))
        }else{
            presenter.delegate.get()?.onFail(r.msg)
        }
    }
}
