/*
 * Fuel response callback for a video submission. It sends the Result to NewVideoSuccessHandler on
 * success or to NewVideoFailureHandler on failure, then calls the delegate's onFinnally whatever
 * the outcome.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_general

internal class SubmitWithVideoResultHandler(private val presenter:SubmitPresenter):(Request,Response,Result<res_general,FuelError>)->Unit{
    override fun invoke(req:Request,res:Response,result:Result<res_general,FuelError>) {
        result.success(NewVideoSuccessHandler(result,presenter))
        result.failure(NewVideoFailureHandler(presenter))
        // This comes after both branches, so the delegate hears onSuccess or onFail before
        // onFinnally.
        presenter.delegate.get()?.onFinnally()

    }
}
