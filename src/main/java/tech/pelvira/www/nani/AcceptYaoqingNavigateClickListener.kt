/*
 * Handles a dialog button press by posting the notice's id with type 1 to "/acceptYaoqing" through
 * Fuel and parsing the reply into res_general with Gson. On status 200 it shows a tip and may open
 * PersonalChannelActivity or ChanageChatActivity with the notice's chanageId. Any other status, or
 * a failed request, shows the error tip instead. isZhibo is a Ref.IntRef shared with the caller,
 * so its value is read when the reply arrives, not when the listener is built.
 */
package tech.pelvira.www.nani

import android.content.DialogInterface
import android.content.Intent
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.datamodel.notice
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class AcceptYaoqingNavigateClickListener(private val itemBean: notice, private val isZhibo: Ref.IntRef, private val mActivity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog:DialogInterface?, which:Int) {

        val httpGjTask = Fuel.post(
            "/acceptYaoqing",
            listOf(Pair("id", itemBean.id), Pair("type", 1))
        );
        // Gson needs the TypeToken's captured Type to build res_general from the response body.
        val type = object : TypeToken<res_general>() {}.type
        val gson = Gson()
        httpGjTask.response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader) = gson.fromJson<res_general>(reader, type)
        }, { request, response, result ->
            result.success {
                val bean = result.get()
                if(bean.status == 200){
                    util.showTip("操作成功")
                    // A personal notice opens the personal channel unless isZhibo is 2, and any
                    // other notice opens the chat unless isZhibo is 1. For example, a personal
                    // notice with isZhibo 2 only shows the tip.
                    if(itemBean.isPersonal == 1){
                        if(isZhibo.element != 2){
                            val intent = Intent (mActivity, PersonalChannelActivity::class.java)
                            intent.putExtra("chanageId", itemBean.chanageId)
                            mActivity.startActivity(intent)
                        }
                    }else{
                        if(isZhibo.element != 1){
                            val intent = Intent (mActivity, ChanageChatActivity::class.java)
                            intent.putExtra("chanageId", itemBean.chanageId)
                            mActivity.startActivity(intent)
                        }
                    }

                }else{
                    util.showTip(bean.msg, 1)
                }
            }
            result.failure {
                // Falls back to toString() because the error's message can be null.
                util.showTip(it.message ?: it.toString(), 1)
            }
        })
    }
}
