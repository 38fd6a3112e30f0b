/*
 * Fuel callback for res_general replies that reports problems through PersonalChannelActivity's
 * toast. A success whose status is not 200 shows tiaoguoBtn and the server's msg, while a success
 * with status 200 does nothing.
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

class ChanageGeneralResultHandler(
  private val activity: PersonalChannelActivity
) : (Request, Response, Result<res_general, FuelError>) -> Unit {

  override fun invoke(
    req: Request,
    res: Response,
    result: Result<res_general, FuelError>
  ) {
    when (result) {
      is Result.Success -> {
        if (result.value.status != 200) {
          activity.binding.tiaoguoBtn.visibility = View.VISIBLE
          activity.myToast(result.value.msg)
        }
      }
      is Result.Failure -> {
        when {
          // Only the error's message text is checked: an unresolvable host gets the network
          // string, and any other failure gets the server string.
          result.error.localizedMessage
            .contains("Unable to resolve host") ->
            activity.myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
          else ->
            activity.myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
        }
      }
    }
  }
}
