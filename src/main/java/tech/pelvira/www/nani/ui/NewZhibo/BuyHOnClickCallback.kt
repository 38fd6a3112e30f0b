/*
 * Handles the result of a res_general request for a MainChanageFragment. A status of 200 starts a
 * download, and any other status or a failure shows a toast.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.chanage.MainChanageFragment
import tech.pelvira.www.nani.models.urls.net.res_general

/**
 * buy the Hs
 */
internal class BuyHOnClickCallback(private val fragment: MainChanageFragment) : Function3<Request, Response, Result<res_general, FuelError>, Unit> {

    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        when (result) {
            is Result.Success -> {
                val data = result.get()
                // Only status 200 counts as success. The same msg field is the startDownload
                // argument on 200 and the toast text otherwise.
                if (data.status == 200) {
                    fragment.startDownload(data.msg)
                } else {
                    fragment.myToast(data.msg)
                }
            }
            is Result.Failure -> {
                val ex = result.getException()
                // Failures are split by message text. One containing "Unable to resolve host" gets
                // the first fixed toast, and every other failure gets the second, including one
                // with a null message.
                if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                    fragment.myToast("网络可能断开了")
                } else {
                    fragment.myToast("服务器开小差了")
                }

            }
        }
    }
}
