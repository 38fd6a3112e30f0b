/*
 * A Fuel response handler for res_general results that checks which of the two Result cases
 * arrived.
 */
package tech.pelvira.www.nani.widget

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general

internal object SliceResultHandler : (Request,Response, com.github.kittinunf.result.Result<res_general,FuelError>) -> Unit {

    /**
     * Binding the when to a Unit val makes it an expression, so the compiler demands branches for
     * both Success and Failure.
     */
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        // The value and error are read but not otherwise used
        val unused: Unit = when (result) {
            is Result.Success -> {
                val value = result.value
            }
            is Result.Failure -> {
                val error = result.error
            }
        }
    }

}
