/*
 * On a dialog click, closes the dialog first and then posts the sys item's saishiId, groupId and
 * memberId with type 0, reporting the reply as a tip.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.DialogInterface
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import tech.pelvira.www.nani.models.urls.datamodel.sys
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util

class SaishiPassListener(
    private val itemBean: sys
):DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int)
    {
        dialog!!.dismiss()
        // Only a parsed reply is handled: status 200 shows a success tip and others show msg with
        // argument 1, while request failures show nothing.
        Fuel.post(UrlList.SAISHITONGGUO, listOf("saishiId" to itemBean.saishiId,"type" to 0,"groupId" to itemBean.groupId,"memberId" to itemBean.memberId))
                .response(SaishiDeserializer(Gson())) { _, _, result -> result.success { res->if(res.status==200) util.showTip("操作成功") else util.showTip(res.msg,1) } }
    }
}
