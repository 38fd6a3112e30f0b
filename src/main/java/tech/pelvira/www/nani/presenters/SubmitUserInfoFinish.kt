/*
 * Runs when a user-info request completes, routing the Result to the result or error callback and
 * then calling the delegate's onFinnally.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.models.urls.net.res_login

internal class SubmitUserInfoFinish(
        private val presenter: SubmitPresenter) : (Request, Response, Result<res_login, FuelError>) -> Unit {
    override fun invoke(
            req: Request,
            res: Response,
            result: Result<res_login, FuelError>) {
        // The Result holds either a value or an error, so only one of these two callbacks does any
        // work.
        result.success(SubmitUserInfoResultCallback(result, presenter))
        result.failure(SubmitUserInfoErrorCallback(presenter))
        // Runs after either branch, so onFinnally comes after onSuccess or onFail.
        presenter.delegate.get()?.onFinnally()
    }
}
