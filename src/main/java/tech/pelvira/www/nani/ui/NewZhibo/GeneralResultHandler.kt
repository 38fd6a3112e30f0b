/*
 * Handles a Fuel reply parsed as res_general on behalf of the fragment. A parsed reply with status
 * 200 stays silent. Any other status makes the tiaoguoBtn view visible and toasts the server's
 * message. A failure toasts one of two fixed messages, chosen by whether the error text mentions
 * an unresolved host.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.view.View
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.widget.MyTextView

internal class GeneralResultHandler(
    private val fragment: MainChanageFragment) :
    Function3<Request,Response,Result<res_general, FuelError>, Unit> {

    override fun invoke(
        req: Request,
        res: Response,
        result: Result<res_general, FuelError>
    ) {
        when (result) {
            is Result.Success -> {
                val value = result.value
                if (value.status != 200) {
                    // requireView throws when the fragment has no view, so this handler must only
                    // run while the fragment's view exists.
                    fragment.requireView().findViewById<MyTextView>(R.id.tiaoguoBtn).visibility = View.VISIBLE;
                    fragment.myToast(value.msg)
                }
            }
            is Result.Failure -> {
                val error = result.error
                if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                    fragment.myToast("网络可能断开了")
                } else {
                    fragment.myToast("服务器开小差了")
                }
            }
        }
    }


}
