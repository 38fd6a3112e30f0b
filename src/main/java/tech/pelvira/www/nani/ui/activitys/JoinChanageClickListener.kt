/*
 * Posts a join request for the given item to the JOINCHANAGE endpoint when a dialog button is
 * clicked. It sends the item's chanageId, its canyu_type as "type", and isInvite fixed at 1.
 */
package tech.pelvira.www.nani.ui.activitys

import android.content.DialogInterface
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.models.urls.datamodel.sys
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util

class JoinChanageClickListener(private val itemBean: sys, val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Fuel.post(UrlList.JOINCHANAGE, listOf(
                "chanageId" to itemBean.chanageId,
                "type" to itemBean.canyu_type,
                "isInvite" to 1
        )).responseObject<res_general> { _, _, result ->
            result.success {
                // Only a parsed success shows the server's msg, and a failed request shows
                // nothing.
                util.showTip(result.get().msg)
            }
        }
    }
}
