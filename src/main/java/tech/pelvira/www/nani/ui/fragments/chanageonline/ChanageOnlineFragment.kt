/*
 * Lists the members currently online in one chanage and lets the adapter toggle a member's mute
 * flag. getSpecialPresenter reads the chanage id and two flags from the hosting activity's intent,
 * then builds a FocusOrFollowPresenter for "/chanage/online/<id>". opt posts the toggle with that
 * same chanageId, so it sends 0 if the presenter was never built. On success, opt flips the flag
 * in the adapter's copy of the row and redraws only that row.
 */
package tech.pelvira.www.nani.ui.fragments.chanageonline

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.zhuanfa.focus.ChanageOnlineAdapter
import tech.pelvira.www.nani.utils.util

class ChanageOnlineFragment : BaseListFragment<userinfo>() {

    var chanageId = 0
    var isZhuchi = false
    var isPersonal = false

    override fun getList(response: List<userinfo>): List<userinfo> {
        return response
    }

    override fun onFinnally() {

    }

    override fun getSpecialAdapter(): BaseListAdapter<userinfo> {
        return ChanageOnlineAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<userinfo> {
        // A missing activity or extra leaves 0, so the path becomes "/chanage/online/0".
        chanageId = activity?.intent?.getIntExtra("chanageId", 0) ?: 0
        isZhuchi = activity?.intent?.getBooleanExtra("isZhuchi", false) ?: false
        isPersonal = activity?.intent?.getBooleanExtra("isPersonal", false) ?: false
        return FocusOrFollowPresenter(this, "/chanage/online/$chanageId")
    }

    // Toggles the mute state of the given member in this chanage
    fun opt(item: userinfo, i: Int) {
        val gson = Gson()
        // The requested type is the opposite of the current flag: isJinyan() 0 sends 1, anything
        // else sends 0.
        Fuel.post(UrlList.CHANAGEBLACKLIST,
                listOf("chanageId" to chanageId,
                        "category" to 0,
                        "memberId" to item.id,
                        "type" to if (item.isJinyan() == 0) 1 else 0
                )).response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general? {
                return gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
            }
        }) { _, _, result ->
            result.success {
                val data = result.get()
                // Only status 200 counts as success; any other status shows the server's msg and
                // leaves the row as it was.
                if (data.status == 200) {
                    myToast("操作成功")
                    // Position i is assumed to still hold this item; for example, isJinyan() 0
                    // becomes setJinyan(1).
                    if (item.isJinyan() == 0) {
                        adapter.list[i].setJinyan(1)
                    } else {
                        adapter.list[i].setJinyan(0)
                    }
                    adapter.notifyItemChanged(i)
                } else {
                    util.showTip(data.msg, 1)
                }
            }

            result.failure {
                val message = it.localizedMessage ?: it.toString()
                // A host-resolution failure gets a fixed offline tip instead of the raw exception
                // text.
                if (message.contains("Unable to resolve host")) {
                    util.showTip("网络可能断开了", 1)
                } else {
                    util.showTip(it.localizedMessage)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }
}
