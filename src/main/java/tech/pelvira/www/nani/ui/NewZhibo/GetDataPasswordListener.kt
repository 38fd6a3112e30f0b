/*
 * Checks a typed password against the first channel entry in res.data: a match closes the dialog
 * stored in the shared holder and starts the activity's data loading with the stored flags, while
 * a mismatch shows a tip.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import androidx.appcompat.app.AlertDialog

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

class GetDataPasswordListener (val res: res_chanage, val dialog: Ref.ObjectRef<AlertDialog?>, private val activity: PersonalChannelActivity, private val isFirst: Boolean, private val needReset: Boolean): OnPassClickListener{
    override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
        // This local shadows the res property, and an empty data throws here before any check is
        // made.
        val res = res.data[0]
        if(text == res.password){
            dialog.element?.dismiss()
            activity.initData1(res, isFirst, needReset)
        }
        else{
            util.showTip("密码错误")
        }
    }
}
