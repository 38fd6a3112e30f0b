/*
 * Fuel callback for a res_chanage request that clears the loading state of a LoadingButton and
 * reports errors through PersonalChannelActivity's toast. The button is held weakly and the dialog
 * through a shared Ref, so either may be gone by the time the reply arrives.
 */
package tech.pelvira.www.nani.chanage

import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.widget.LoadingButton

class ModifyChanageResultHandler(
  private val loadingB: WeakReference<LoadingButton>,
  private val dialog1: Ref.ObjectRef<AlertDialog?>,
  private val activity: PersonalChannelActivity
) : (Request, Response, Result<res_chanage, FuelError>) -> Unit {

  override fun invoke(
    req: Request,
    res: Response,
    result: Result<res_chanage, FuelError>
  ) {
    when (result) {
      is Result.Success -> {
        loadingB.get()?.setLoading(false)
        // The dialog is closed on any success, including one with a non-200 status, while a
        // failure leaves it open.
        dialog1.element?.dismiss()
        if (result.value.status != 200) {
          activity.myToast(result.value.msg)
        }
      }
      is Result.Failure -> {
        loadingB.get()?.setLoading(false)
        if(result.error.localizedMessage
            .contains("Unable to resolve host")){
          activity.myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
          return
        }
        activity.myToast(result.error.localizedMessage)
      }
    }
  }
}
