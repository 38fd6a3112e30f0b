/*
 * Checks a password typed into a dialog against the room's stored password and, on a match, closes
 * the dialog and opens the chat screen for that room. The dialog comes through a Ref, so it is
 * read at click time.
 */
package tech.pelvira.www.nani.publish.chanage

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

/**
 * 请输入密码后进入房间
 */
class PasswordClickListener(
    private val chanageData: chanage,
    private val dialog1: Ref.ObjectRef<AlertDialog>,
    private val activity: PreviewChanageChatActivity
): OnPassClickListener {
    override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
        // Exact, case-sensitive string match; any mismatch only shows a wrong-password tip and
        // leaves the dialog open.
        if (text == chanageData.password) {
            dialog1.element?.dismiss()
            val intent2 = Intent(activity, ChanageChatActivity::class.java)
            // The room id travels to the chat screen under the key chanageId.
            intent2.putExtra("chanageId", chanageData.id)
            // Starts the screen through the activity's registered result launcher.
            activity.startActivityForNothing.launch(intent2)
        } else {
            util.showTip("密码错误")
        }
    }

}
