/*
 * Sends the same accept request with type 1. On status 200 it opens the notice's channel from
 * MainActivity, passing chanageId as an extra. PersonalChannelActivity opens when isPersonal is 1
 * and ChanageChatActivity opens otherwise. isZhibo is a shared mutable reference that is read only
 * when the response arrives, not when the listener is built. Navigation is skipped if isZhibo then
 * holds 2 for a personal channel, or 1 for any other channel. If the request fails, nothing is
 * shown.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.models.urls.datamodel.notice
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.utils.util

/**
 * isZhibo is an IntRef, so changes the caller makes after building this listener are still seen in
 * the response callback.
 */
class AcceptYaoqingNavigateListener(private val itemBean: notice, private val isZhibo: Ref.IntRef, private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Fuel.post( "/acceptYaoqing", listOf(
                "id" to itemBean.id,
                "type" to 1
        )).response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general {
                return Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
            }
        }) { _, _, result ->
            result.success {
                val res = result.get()
                if (res.status == 200) {
                    util.showTip("操作成功")
                    if (itemBean.isPersonal == 1) {
                        // For example, isZhibo 0 or 1 opens the personal channel, while 2 leaves
                        // the user on the current screen.
                        if (isZhibo.element != 2) {
                            val intent = Intent(activity, PersonalChannelActivity::class.java)
                            intent.putExtra("chanageId", itemBean.chanageId)
                            activity.startActivity(intent)
                        }
                    } else {
                        // Any isZhibo value other than 1 opens the group chat, so 0 and 2 both
                        // navigate here.
                        if (isZhibo.element != 1) {
                            val intent = Intent(activity, ChanageChatActivity::class.java)
                            intent.putExtra("chanageId", itemBean.chanageId)
                            activity.startActivity(intent)
                        }
                    }
                } else {
                    util.showTip(res.msg, Toast.LENGTH_LONG)
                }


            }
        }
    }

}
