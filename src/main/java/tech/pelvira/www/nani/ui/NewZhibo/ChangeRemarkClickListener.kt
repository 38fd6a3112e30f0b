/*
 * Submits a new remark for the channel open in PersonalChannelActivity: the text and the
 * activity's chanageId are posted to /changeRemark, and an inline Gson deserializer parses the
 * reply into res_chanage. The LoadingButton is held weakly. It is turned on before the post,
 * turned off in both result branches, and skipped if it has already been collected. dialog1 is
 * read only when a reply parses, so whatever dialog it holds by then is dismissed, whatever the
 * status.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

class ChangeRemarkClickListener(private val activity: PersonalChannelActivity,
                                        private val dialog1: Ref.ObjectRef<AlertDialog?>
) : OnPassClickListener {
    override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
        // Blank input stops here with a tip, before any loading state is set or any request is
        // sent.
        if (util.isEmpty(text)) {
            util.showTip("内容不为空")
            return
        }
        loadingB.get()?.setLoading(true)
        Fuel.post("/changeRemark",
            listOf("text" to text, "chanageId" to activity.chanageId))
            .response(object : ResponseDeserializable<res_chanage> {
                private val gson = Gson()
                override fun deserialize(reader: Reader): res_chanage {
                    return gson.fromJson(reader, object : TypeToken<res_chanage>() {}.type)
                }
            }) { _, _, result ->
                when (result) {
                    is Result.Failure -> {
                        val error = result.error
                        loadingB.get()?.setLoading(false)
                        // Only host-resolution errors get the network-lost tip. Any other error
                        // shows its own localized message.
                        if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                            util.showTip("网络可能断开了")
                        } else {
                            util.showTip(error.localizedMessage)
                        }
                    }
                    is Result.Success -> {
                        val data = result.value
                        loadingB.get()?.setLoading(false)

                        dialog1.element?.dismiss()


                        // The dialog is already dismissed at this point, so a non-200 reply only
                        // adds the server's msg as a tip.
                        if (data.status != 200) {
                            util.showTip(data.msg)
                        }
                    }
                }
            }
    }
}
