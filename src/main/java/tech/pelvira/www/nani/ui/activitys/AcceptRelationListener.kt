/*
 * Sends the sys item's id to /acceptRelation when a dialog button is clicked, reports the parsed
 * res_general reply, and closes the dialog only once the response arrives.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.DialogInterface
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import tech.pelvira.www.nani.models.urls.datamodel.sys
import tech.pelvira.www.nani.utils.util

class AcceptRelationListener(
    private val itemBean: sys,
    private val activity: MainActivity
):DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface?, which: Int)
    {
        // A status other than 200 shows the server's msg; a failure mentioning an unresolved host
        // gets a network tip, and any other failure gets a generic one.
        Fuel.post("/acceptRelation",listOf("id" to itemBean.id))
            .response(SaishiDeserializer(Gson())) { _, response, result ->
                result.fold({res->
                    if(res.status!=200) util.showTip(res.msg) else activity.myToast("操作成功")
                },{err->
                    if(err.localizedMessage?.contains("Unable to resolve host") == true)util.showTip("网络可能断开了") else util.showTip("服务器开小差了")
                })
                dialog!!.dismiss()
            }
    }
}
