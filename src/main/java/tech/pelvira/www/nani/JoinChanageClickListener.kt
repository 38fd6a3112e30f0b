/*
 * Sends a channel-join request when a dialog button is clicked, parses the JSON reply with Gson
 * into res_general, and shows either the server's msg or the error text through util.showTip.
 */
package tech.pelvira.www.nani

import android.content.DialogInterface
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.models.urls.datamodel.sys
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

/**
 * Joins itemBean's channel as an invited member (isInvite 1), using its canyu_type as the join
 * type.
 */
class JoinChanageClickListener(private val itemBean: sys) : DialogInterface.OnClickListener {
    override fun onClick(dialog:DialogInterface?, which:Int) {

        // The three pairs are sent as request parameters; this code sends the request whatever
        // button index arrives in which.
        val httpCanYuTask = Fuel.post(
            UrlList.JOINCHANAGE,
            listOf(Pair("chanageId", itemBean.chanageId), Pair("type", itemBean.canyu_type), Pair("isInvite", 1))
        );
        // The captured reflective type tells fromJson which class to build from the reply body.
        val type = object : TypeToken<res_general>() {}.type
        val gson = Gson()
        // Fuel passes the outcome as a Result, so a failed request or an unparseable body reaches
        // the failure branch.
        httpCanYuTask.response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader) = gson.fromJson<res_general>(reader, type)
        }, { request, response, result ->
            result.success {
                // Inside success the Result holds a value, so get returns the parsed bean.
                val bean = result.get()
                // Both outcomes show the server's msg; failures pass 1 to showTip.
                if(bean.status == 200){
                    util.showTip(bean.msg)
                }else{
                    util.showTip(bean.msg, 1)
                }
            }
            result.failure {
                // Falls back to toString when the error has no message, so a tip is still shown.
                util.showTip(it.message ?: it.toString(), 1)
            }
        })
    }
}
