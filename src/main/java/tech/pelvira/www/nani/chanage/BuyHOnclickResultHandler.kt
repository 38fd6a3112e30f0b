/*
 * Acts as a Fuel response callback for a request that yields res_general and sends the outcome to
 * the fragment. A success with status 200 passes the message to startDownload. Any other status,
 * or a failed request, ends in myToast with either the server message or a string resource.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general

internal class BuyHOnclickResultHandler(private val fragment: MainChanageFragment) : (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(p1: Request, p2: Response, p3: Result<res_general, FuelError>) {
        when (p3) {
            is Result.Success -> {
                val res = p3.value
                // Only status 200 counts as success, and then msg is the argument for
                // startDownload rather than text to show.
                if (res.status == 200)
                    fragment.startDownload(res.msg)
                else
                    fragment.myToast(res.msg)
            }
            is Result.Failure -> {
                // Falls back to toString when there is no localized message, so the check below
                // always has a string.
                val ex = p3.error.localizedMessage ?: p3.error.toString()
                // A message containing this host-resolution text picks one string resource, and
                // every other failure picks the other.
                if (ex.contains("Unable to resolve host"))
                    fragment.myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                else
                    fragment.myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
            }
        }
    }

}
