/*
 * Compares the text typed into a password dialog with the stored chanage password as an exact
 * string match. On a match it closes the dialog and opens ChanageChatActivity for that chanage id.
 * On a mismatch it shows a tip and leaves the dialog open for another try.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.content.Intent

import androidx.appcompat.app.AlertDialog

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.ui.NewZhibo.ChanageChatActivity
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

class PasswordClickListener(private val chanageData: chanage, private val dialog: Ref.ObjectRef<AlertDialog>, private val activity: PreviewChanageChatActivity) : OnPassClickListener {
    override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
        if (text == chanageData.password) {
            dialog.element?.dismiss()
            val i = Intent(activity, ChanageChatActivity::class.java)
            i.putExtra("chanageId", chanageData.id)
            // The chat activity's result returns to this activity's onActivityResult with request
            // code 100.
            activity.startActivityForResult(i, 100)
        } else {
            util.showTip("密码错误")
        }
    }
}
