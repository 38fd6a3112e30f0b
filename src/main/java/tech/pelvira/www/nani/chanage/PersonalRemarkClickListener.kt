/*
 * Sends the text given to onclick to /changeRemark along with the activity's chanageId, then
 * reports the outcome. Empty text is rejected before any request is made. Otherwise the
 * LoadingButton stays in its loading state until the reply arrives, which is parsed by
 * ModifyChanageDeserializer and handled as in ModifyChanageResultHandler, except that messages go
 * through util.showTip.
 */
package tech.pelvira.www.nani.chanage

import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

class PersonalRemarkClickListener(
  private val activity: PersonalChannelActivity,
  private val dialog1: Ref.ObjectRef<AlertDialog?>
) : OnPassClickListener {

  override fun onclick(
    text: String,
    loadingB: WeakReference<LoadingButton>
  ) {
    // Returning before setLoading keeps the button idle when nothing is sent.
    if (util.isEmpty(text)) {
      util.showTip(activity.getString(R.string.neirongbunengweikong))
      return
    }
    loadingB.get()?.setLoading(true)
    Fuel.post("/changeRemark", listOf("text" to text, "chanageId" to activity.chanageId))
      .response(ModifyChanageDeserializer(Gson())) { req, res, result ->
        when (result) {
          is Result.Success -> {
            loadingB.get()?.setLoading(false)
            dialog1.element?.dismiss()
            if (result.value.status != 200) {
              util.showTip(result.value.msg)
            }
          }
          is Result.Failure -> {
            loadingB.get()?.setLoading(false)
            if(result.error.localizedMessage
                .contains("Unable to resolve host")){
              util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile))
              // The labelled return leaves only the lambda, which skips showing the raw error
              // message below.
              return@response
            }

            util.showTip(result.error.localizedMessage)
          }
        }
      }

  }
}
