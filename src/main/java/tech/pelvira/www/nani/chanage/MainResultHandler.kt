/*
 * Fuel completion callback for the fragment's main request. A Success whose status is not 200
 * makes tiaoguoBtn visible and shows the server's msg through fragment.myToast, while status 200
 * does nothing here. A Failure is reported as one of two string resources, chosen by the error
 * text.
 */
package tech.pelvira.www.nani.chanage

import android.view.View
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general

class MainResultHandler(private val fragment: MainChanageFragment) :
    (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(
        req: Request,
        res: Response,
        result: Result<res_general, FuelError>
    ) {
        when (result) {
            is Result.Success -> {
                val data = result.get()
                if (data.status != 200) {
                    fragment.binding.tiaoguoBtn.visibility = View.VISIBLE
                    fragment.myToast(data.msg)
                }
            }
            is Result.Failure -> {
                val ex = result.error
                // An error whose localizedMessage contains "Unable to resolve host" gets
                // R.string.wangluokenengduankaile. Any other error, including one with a null
                // message (the comparison with true is then false), gets
                // R.string.fuwuqikaixiaochaile.
                if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                    val localStr =
                        AppApplication.instance.getString(R.string.wangluokenengduankaile)
                    fragment.myToast(localStr)
                } else {
                    val localStr =
                        AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                    fragment.myToast(localStr)
                }
            }
        }
    }
}
