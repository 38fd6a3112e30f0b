/*
 * Handles the confirm click of a text dialog for a remark. Empty text is rejected with a tip.
 * Otherwise the button is put into its loading state and the text is posted with the fragment's
 * chanageId to /changeRemark, with the reply parsed as res_chanage by Gson. Both reply branches
 * clear the loading state. Only a parsed reply dismisses the dialog held in the shared Ref, and a
 * non-200 status or a failure shows a tip.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.chanage.MainChanageFragment
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

internal class ChanageRemarkClickListener(
    private val fragment: MainChanageFragment,
    private val dialog: Ref.ObjectRef<AlertDialog?>
) : OnPassClickListener {
    
    /**
     * The button is held weakly, so each use goes through get() and does nothing once the button
     * has been collected.
     */
    override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
        if (util.isEmpty(text)) { util.showTip("内容不为空"); return }
        loadingB.get()?.setLoading(true)
        
        Fuel.post("/changeRemark", listOf("text" to text, "chanageId" to fragment.chanageId))
            .responseObject<res_chanage>(Gson()) { req, res, result ->
                when (result) {
                    is Result.Success -> {
                        val value = result.value
                        loadingB.get()?.setLoading(false)
                        dialog.element?.dismiss()
                        if (value.status != 200) {
                            util.showTip(value.msg)
                        }
                    }
                    is Result.Failure -> {
                        val error = result.error
                        loadingB.get()?.setLoading(false)
                        // A failure whose message mentions an unresolved host gets a fixed network
                        // tip, and any other failure shows its raw message.
                        if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                            util.showTip("网络可能断开了")
                        } else {
                            util.showTip(error.localizedMessage)
                        }
                    }
                }
            }
    }
    
}
