/*
 * On a dialog click, posts to UrlList.SAISHITONGGUO with saishiId, groupId and memberId taken from
 * the sys item, plus type 1. The reply is parsed by the chanage package's ResGeneralDeserializer.
 * A successful reply is passed to TipResultHandler, which shows the server's msg. A failed request
 * shows nothing.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.DialogInterface
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import tech.pelvira.www.nani.chanage.ResGeneralDeserializer
import tech.pelvira.www.nani.models.urls.datamodel.sys
import tech.pelvira.www.nani.presenters.UrlList

class SaishiTongguoClickListener(private val itemBean: sys) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Fuel.post( UrlList.SAISHITONGGUO, listOf(
                "saishiId" to itemBean.saishiId,
                "type" to 1,
                "groupId" to itemBean.groupId,
                "memberId" to itemBean.memberId
        )).response(ResGeneralDeserializer(Gson())) { _, _, result ->
            result.success(TipResultHandler(result))
        }

    }

}
