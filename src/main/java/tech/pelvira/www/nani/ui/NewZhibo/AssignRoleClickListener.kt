/*
 * Sends an assignRole request for one channel member when an entry is picked from a role list, and
 * reports a non-200 status or a transport failure as a tip. The click index picks the entry in the
 * roles reference whose value is posted as position, and the channel id is read from the
 * activity's subData at click time, not at construction.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util

/**
 * roles is held as a Ref.ObjectRef, so the list in its element can be swapped after construction
 * and each click reads the current one.
 */
class AssignRoleClickListener(
    private val activity: PersonalChannelActivity,
    private val item: chanagemember,
    private val roles: Ref.ObjectRef<ArrayList<keyvalues>>
) : OnItemClickListener {
    override fun onclick(text: String, index: Int) {
        // index must lie within roles.element or the lookup throws before any request is sent;
        // index 2 posts the third entry's value.
        Fuel.post("${UrlList.CHANAGE}/tool/${activity.subData.id}",
                listOf("type" to "assignRole", "memberId" to item.memberId, "position" to roles.element[index].value))
                .responseObject<res_general>(
                        Gson()
                ) { _, _, result ->
                    result.success {
                        if (result.get().status != 200) {
                            util.showTip(result.get().msg, 1)
                            return@success
                        }
                    }
                    result.failure {
                        when {
                            // A null message makes the safe call yield null, which is not true, so
                            // it falls to the else branch.
                            it.localizedMessage?.contains("Unable to resolve host") == true -> util.showTip("网络可能断开了", 1)
                            else -> util.showTip(it.localizedMessage)
                        }
                    }
                }
    }
}
