/*
 * Runs when a dialog button is pressed for a sys item: it posts the item's id to /acceptRelation
 * and reports how the request went. Fuel turns the reply into res_general with Gson, and the
 * callback then shows a toast through the activity or a tip through util. It dismisses the dialog
 * after that.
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

class AcceptRelationClickListener(private val itemBean: sys, private val activity: MainActivity) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val gson = Gson()
        // The anonymous TypeToken subclass gives fromJson the full res_general type to build.
        val deser = object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general? {
                return gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
            }
        }
        val url = "/acceptRelation"
        val list = listOf<Pair<String, Any?>>(Pair("id",itemBean.id))
        Fuel.post(url, list).response(deser) { req, res, result ->
            when (result) {
                is Result.Success -> {
                    val relation = result.get()
                    // Only a status of 200 counts as success. Any other value, such as 500, shows
                    // the msg text from the reply instead.
                    if (relation.status==200)
                        activity.myToast("操作成功")
                    else{
                        util.showTip(relation.msg)
                    }
                }
                is Result.Failure -> {
                    val errorMsg = result.error.localizedMessage ?: result.error.toString()
                    // If the failure text contains this host-lookup phrase, the network string
                    // resource is shown. Every other error gets the server string resource.
                    if (errorMsg.contains("Unable to resolve host")) {
                        util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                    } else {
                        util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                    }

                }
            }
            // This call sits inside the response callback after both branches, so the dialog
            // closes only once the request has finished.
            dialog!!.dismiss()
        }
    }
}
