/*
 * Click listener that rejects empty remark text and otherwise posts it with the fragment's
 * chanageId. The reply goes to RemarkDeserializer and RemarkResponseHandler, which receive the
 * loading button and the dialog holder.
 */
package tech.pelvira.www.nani.chanage

import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

class RemarkClickListener(
    private val fragment: MainChanageFragment,
    private val dialog: Ref.ObjectRef<AlertDialog?>
) : OnPassClickListener {
    override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
        if (util.isEmpty(text)) {
            util.showTip( fragment.getString(R.string.neirongbunengweikong))
            return
        }
        // Loading starts only after the text passes the check; if the weak reference has been
        // cleared, this call is skipped.
        loadingB.get()?.setLoading(true)

        Fuel.post("/changeRemark", listOf("text" to text, "chanageId" to fragment.chanageId)).response(
            RemarkDeserializer(Gson()),
            RemarkResponseHandler(loadingB, dialog)
        )
    }
}
