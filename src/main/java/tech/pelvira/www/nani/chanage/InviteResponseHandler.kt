/*
 * Fuel completion callback for an invite request. It splits the result into two paths: a success
 * goes to a new InviteSuccessHandler built with the same result, fragment and dialog holder, and a
 * failure goes to the shared NetworkErrorHandler.
 */
package tech.pelvira.www.nani.chanage

import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.models.urls.net.res_general

class InviteResponseHandler(
    private val fragment: MainChanageFragment,
    private val dialog: Ref.ObjectRef<AlertDialog?>
) : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(
        req: Request,
        res: Response,
        result: Result<res_general, FuelError>
    ) {
        // Only one of these two calls runs its handler, depending on whether result is a Success
        // or a Failure.
        result.success(InviteSuccessHandler(result, fragment, dialog))
        result.failure(NetworkErrorHandler)
    }
}
