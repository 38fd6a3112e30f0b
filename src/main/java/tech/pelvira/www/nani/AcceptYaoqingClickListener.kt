/*
 * Runs when a dialog button is pressed for a notice: it posts the notice's id, with type fixed at
 * 0, to /acceptYaoqing. Whether the reply is a status check or a transport error, the result
 * reaches the user through util.showTip.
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
import tech.pelvira.www.nani.models.urls.datamodel.notice
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class AcceptYaoqingClickListener(private val itemBean: notice) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val gson = Gson()
        val deser = object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general? {
                return gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
            }
        }
        val url = "/acceptYaoqing"
        val list = listOf<Pair<String, Any?>>(Pair("id",itemBean.id),Pair("type",0))
        Fuel.post(url, list).response(deser) { req, res, result ->
            result.success {
                val relation = result.get()
                if (relation.status==200)
                    util.showTip("操作成功")
                else{
                    util.showTip(relation.msg,1)
                }
            }
            result.failure {
                // If the error has no message, its toString text is shown instead.
                util.showTip(it.message ?: it.toString(), 1)
            }
        }
    }
}
