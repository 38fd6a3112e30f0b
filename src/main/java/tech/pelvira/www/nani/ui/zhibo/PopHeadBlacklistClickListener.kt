/*
 * Toggles a member's blacklist state when its view is clicked. It posts chanageId, category 0,
 * memberId and a type to the blacklist URL, then closes the bottom sheet without waiting for the
 * reply. A parsed reply with status 200 shows a toast and mirrors the change in
 * activity.blacklistList, other statuses show the server message, and a failed request shows
 * nothing.
 */
package tech.pelvira.www.nani.ui.zhibo

import android.view.View
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.widget.TipView

class PopHeadBlacklistClickListener(private val activity: ZhiboActivity, private val item: chanagemember): View.OnClickListener {
    override fun onClick(v: View?) {
        val request = Fuel.post(
            UrlList.CHANAGEBLACKLIST, listOf(
                Pair("chanageId", activity.chanageId),
                Pair("category", 0),
                Pair("memberId", item.memberId),
                Pair("type", if (activity.isInBlackList(item.memberId)) {
                    0
                } else {
                    1
                })
            )
        )
        request.response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general {
                return Gson().fromJson(reader,object : TypeToken<res_general>(){}.type)
            }

        }) { req, res, result ->
            result.success {
                val gen: res_general = result.get()
                if (gen.status == 200) {
                    activity.myToast("操作成功")
                    // Checked again when the reply arrives, so the branch follows the list as it
                    // is then; the local list changes only after the server returns 200.
                    if (activity.isInBlackList(item.memberId)) {//原来在黑名单当中
                        for (member in activity.blacklistList) {
                            if (member.memberId == item.memberId) {
                                activity.blacklistList.remove(member)
                                // Breaking right after remove stops iteration over the list just
                                // changed and removes only the first matching entry.
                                break
                            }
                        }
                    } else {
                        // Only memberId and chanageId are filled in, which is what the
                        // isInBlackList check compares against.
                        val member  = chanagemember()
                        member.memberId = item.memberId
                        member.chanageId = activity.chanageId
                        activity.blacklistList.add(member)
                    }
                } else {
                    TipView.getInstance()?.show(gen.msg, 1)
                }
            }
        }
        // Runs at once, before the reply, because response() with a handler queues the request
        // asynchronously.
        activity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
    }

}
