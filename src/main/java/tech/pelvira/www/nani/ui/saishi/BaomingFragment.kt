/*
 * Shows the members signed up for one saishi as a list that the base list classes load page by
 * page. FocusOrFollowPresenter fetches the list from "/saishi/member", filtered by saishiId.
 * initData must fill the three fields before the base setup runs, because the presenter reads
 * saishiId. A long press either hands the chosen member back to the calling activity, or asks to
 * confirm a DELETE request and then reloads the list.
 */
package tech.pelvira.www.nani.ui.saishi

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Reader
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util

open class BaomingFragment : BaseListFragment<userinfo>() {

    var saishiId = 0

    var memberId = 0

    var isChoose = false

    override fun initData() {
        // Bundle.getInt returns 0 for a missing key, so the intent extras are used only when the
        // fragment has no arguments bundle at all; the same holds for memberId and isChoose.
        saishiId = arguments?.getInt("saishiId")
                ?: (activity?.intent?.getIntExtra("saishiId", 0) ?: 0)
        memberId = arguments?.getInt("memberId")
                ?: (activity?.intent?.getIntExtra("memberId", 0) ?: 0)
        isChoose = arguments?.getBoolean("isChoose")
                ?: (activity?.intent?.getBooleanExtra("isChoose", false) ?: false)
        super.initData()
    }

    /**
     * The saishiId filter is read here, so it is 0 unless initData has already run.
     */
    override fun getSpecialPresenter(): BaseListPresenter<userinfo> {
        val p = FocusOrFollowPresenter(this, "/saishi/member")
        p.setParams(listOf("saishiId" to saishiId))
        return p
    }

    override fun getSpecialAdapter(): BaseListAdapter<userinfo> {
        return BaomingAdapter(this)
    }

    /**
     * The server response is already the row list, so it is passed through unchanged.
     */
    override fun getList(response: List<userinfo>): List<userinfo> = response

    /**
     * 长按函数
     */
    fun onLongClick(item: userinfo) {
        // In choose mode the press picks a member: the caller gets RESULT_OK with memberId and
        // name, and this screen closes.
        if (isChoose) {
            val intent = Intent()
            intent.putExtra("memberId", item.id)
            intent.putExtra("name", item.nickname)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        } else if (AppApplication.userinfo.id == item.id || memberId == AppApplication.userinfo.id) {
            AlertDialog.Builder(context)
                    .setMessage(if (AppApplication.userinfo.id == item.id) "确认退出活动/赛事？" else "确认删除该人？")
                    .setNegativeButton(
                            "取消"
                    ) { dialog, _ -> dialog.dismiss() }
                    .setPositiveButton(
                            "确定"
                    ) { _, _ ->
                        Fuel.delete("${UrlList.BAOMINGMEMBER}/${item.id}?saishiId=$saishiId")
                                .response(object :
                                        ResponseDeserializable<res_general> {
                                    // Gson parses the DELETE reply into res_general through a
                                    // TypeToken.
                                    override fun deserialize(reader: Reader): res_general = Gson().fromJson(reader, object :
                                            TypeToken<res_general>() {}.type)
                                }) { _, _, respond ->
                                    when (respond) {
                                        is Result.Success -> {
                                            val res = respond.value
                                            // Only a body status of 200 counts as success and
                                            // reloads the list; any other status shows the
                                            // server's msg.
                                            if (res.status == 200) {
                                                myToast("移除成功")
                                                updateData()
                                            } else {
                                                util.showTip(res.msg, 1)
                                            }
                                        }
                                        is Result.Failure -> {
                                            val er = respond.error.localizedMessage ?: respond.error.toString()
                                            // The error text is matched to tell a DNS failure,
                                            // shown as a lost network, from any other failure.
                                            if (er.contains("Unable to resolve host")) {
                                                myToast("网络可能断开了")
                                            } else {
                                                myToast("服务器开小差了")
                                            }
                                        }
                                    }
                                }
                    }.show()
        }
    }

    override fun refreshData() {
        // Stops early when util.isEmpty reports the RecyclerView. Otherwise the list scrolls to
        // the top and then the refresh layout starts its animated reload.
        if (util.isEmpty(view!!.findViewById<RecyclerView>(R.id.recyclerView))) {
            return
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}
