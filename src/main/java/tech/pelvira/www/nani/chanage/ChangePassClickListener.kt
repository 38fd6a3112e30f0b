/*
 * Sends a password-change POST with the entered text and the activity's chanageId, then hands the
 * parsed reply to ChangePassResultHandler together with the same button reference and dialog
 * holder.
 */
package tech.pelvira.www.nani.chanage

import androidx.appcompat.app.AlertDialog

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.widget.LoadingButton

/**
 * dialog1 is a mutable holder, so the handler dismisses whatever dialog has been stored in it by
 * the time the reply arrives.
 */
class ChangePassClickListener(private val activity: PersonalChannelActivity, private val dialog1: Ref.ObjectRef<AlertDialog?>) :
    OnPassClickListener {
    override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
        val gson = Gson()
        Fuel.post("/changePass",
                listOf("text" to text,
                        "chanageId" to activity.chanageId)
        ).response(ChanageResponseDeserializer(gson),
                ChangePassResultHandler(loadingB, dialog1,activity))
    }
}
