/*
 * Lists the members online in one chanage and lets the user toggle each member's isJinyan flag
 * through a blacklist request. The chanage id and two flags are read from the host activity's
 * intent when the presenter is requested, and pages are loaded from /chanage/online/{chanageId}.
 * opt posts the change and, on success, flips the flag in the adapter's list and redraws that row.
 */
package tech.pelvira.www.nani.fragments.chanageonline

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.zhuanfa.focus.ChanageOnlineAdapter

class ChanageOnlineFragment : BaseListFragment<Userinfo>() {

    var chanageId: Int = 0
    var isZhuchi: Boolean = false
    var isPersonal: Boolean = false
    override fun onFinnally() {
    }

    override fun getSpecialAdapter(): BaseListAdapter<Userinfo> {
        return ChanageOnlineAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<Userinfo> {
        // A missing extra or no attached activity falls back to 0 and false, giving the path
        // /chanage/online/0.
        chanageId = activity?.intent?.getIntExtra("chanageId", 0) ?: 0
        isZhuchi = activity?.intent?.getBooleanExtra("isZhuchi", false) ?: false
        isPersonal = activity?.intent?.getBooleanExtra("isPersonal", false) ?: false
        return FocusOrFollowPresenter(this, "/chanage/online/${chanageId}")
    }

    /**
     * i must be item's position in adapter.list, since the request is built from item but the
     * update writes adapter.list[i].
     */
    fun opt(item: Userinfo, i: Int) {

        val gson = Gson()
        // type is 1 when isJinyan is 0 and 0 otherwise, so each call asks for the opposite of the
        // current state.
        Fuel.post(
            UrlList.CHANAGEBLACKLIST, listOf(
                "chanageId" to chanageId,
                "category" to 0,
                "memberId" to item.id,
                "type" to if (item.isJinyan == 0) 1 else 0,
            )
        ).response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general? =
                gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
        }) { _, _, result ->
            result.success { body ->
                if (body.status == 200) {
                    myToast("操作成功")
                    // Flips only after status 200; other statuses leave the row unchanged and show
                    // body.msg.
                    if (item.isJinyan == 0) {
                        adapter.list[i].isJinyan = 1
                    } else {
                        adapter.list[i].isJinyan = 0
                    }
                    adapter.notifyItemChanged(i)
                } else {
                    util.showTip(body.msg, 1)
                }

            }
            result.failure { r ->
                if (r.localizedMessage?.contains("Unable to resolve host") == true) {
                    context?.let { util.showTip(it.getString(R.string.wangluokenengduankaile), 1) }
                } else
                    util.showTip(r.localizedMessage)
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun getList(response: List<Userinfo>): List<Userinfo> = response
}
