/*
 * A Fuel response handler for res_general results, with separate success and failure blocks.
 */
package tech.pelvira.www.nani.widget

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.models.urls.net.res_general

internal object UpdateMusicResultHandler : (Request, Response, com.github.kittinunf.result.Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        // The success block runs only for Result.Success, so get() there returns the parsed value
        // rather than throwing the FuelError.
        result.success { result.get().status }
        result.failure { }
    }
}
