/*
 * Runs when a dialog button is pressed for a sys item: it posts the item's id to /rejectRelation.
 * It mirrors the accept flow: Gson parses the reply into res_general, a 200 status shows a toast
 * through the activity, and anything else shows a util tip. The dialog is dismissed once the
 * callback has run.
 */
package tech.pelvira.www.nani

import android.content.DialogInterface
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.models.urls.datamodel.sys
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class RejectRelationClickListener(private val itemBean: sys, private val activity: MainActivity) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val gson = Gson()
        // The TypeToken keeps the full res_general type for Gson, which an erased class reference
        // would not give.
        val deser = object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general? {
                return gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
            }
        }
        val url = "/rejectRelation"
        val list = listOf<Pair<String, Any?>>(Pair("id",itemBean.id))
        Fuel.post(url, list).response(deser) { req, res, result ->
            when (result) {
                is Result.Success -> {
                    val relation = result.get()
                    // A status such as 403 is not 200, so it goes to the else branch and the
                    // server's msg is shown.
                    if (relation.status==200)
                        activity.myToast("操作成功")
                    else{
                        util.showTip(relation.msg)
                    }
                }
                is Result.Failure -> {
                    val errorMsg = result.error.localizedMessage ?: result.error.toString()
                    // A failure whose text contains this phrase picks the network resource. A
                    // timeout or a parse error falls through to the server resource.
                    if (errorMsg.contains("Unable to resolve host")) {
                        util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                    } else {
                        util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                    }

                }
            }
            // Dismissing here rather than before the request keeps the dialog open until a result
            // arrives.
            dialog!!.dismiss()
        }
    }
}
