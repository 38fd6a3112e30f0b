/*
 * Shows the groups entered in one event as a refreshable list, loaded through AllGroupPresenter
 * with the event id sent as the "saishiId" parameter. initData fills saishiId, memberId and
 * isChoose from the fragment arguments, or from the host activity's intent when there are none,
 * and only then calls super.initData(). A long press either returns the picked group to the
 * calling activity or, for an allowed user, sends a DELETE and reloads the list when the server
 * reports success. refreshData scrolls back to the top and starts the pull-to-refresh.
 */
package tech.pelvira.www.nani.ui.saishi

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.AllGroupPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.groups.GroupListNoSearchAdapter
import tech.pelvira.www.nani.utils.util
import java.io.Reader

class ZhanduiCanyuFragment : BaseListFragment<group>() {
    private var saishiId = 0
    /**
     * The accessors are renamed on the JVM so they do not clash with the explicit
     * getMemberId/setMemberId methods, which have the same signatures.
     */
    @get:JvmName("memberIdValue")
    @set:JvmName("memberIdValue")
    var memberId = 0
    private var isChoose = false

    override fun getSpecialAdapter(): BaseListAdapter<group> {
        return GroupListNoSearchAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<group> {
        // The parameter takes saishiId as it is when this method runs, so it must already be set
        // by initData.
        val presenter = AllGroupPresenter(this, UrlList.SAISHIGROUP)
        presenter.setParams(
                listOf("saishiId" to saishiId)
        )
        return presenter
    }

    override fun getList(response: List<group>): List<group> = response

    fun getSaishiId(): Int {
        return saishiId
    }

    fun setSaishiId(saishiId: Int) {
        this.saishiId = saishiId
    }

    fun getMemberId(): Int {
        return memberId
    }

    fun setMemberId(memberId: Int) {
        this.memberId = memberId
    }

    fun isChoose(): Boolean {
        return isChoose
    }

    fun setChoose(choose: Boolean) {
        isChoose = choose
    }

    override fun initData() {
        // The intent is read only when arguments is null; a Bundle missing the key still gives 0
        // from getInt, so a fragment with arguments but no "saishiId" gets 0.
        saishiId = arguments?.getInt("saishiId") ?: activity?.intent?.getIntExtra("saishiId", 0)
        ?: 0
        memberId = arguments?.getInt("memberId") ?: activity?.intent?.getIntExtra("memberId", 0)
        ?: 0
        isChoose = (arguments?.getBoolean("isChoose") ?: activity?.intent?.getBooleanExtra("isChoose", false))
                ?: false
        super.initData()
    }

    // In choose mode the picked group is returned to the caller; otherwise the group owner
    // or the given member may remove the group from the event.
    fun onLongClick(item: group) {
        if (isChoose) {
            val it = Intent()
            it.putExtra("groupId", item.id)
            it.putExtra("name", item.name)
            activity?.setResult(Activity.RESULT_OK, it)
            activity?.finish()
        } else {
            // Removal is allowed for the group's own member or when this fragment's memberId
            // equals the signed-in user's id; anyone else gets no dialog.
            if (AppApplication.userinfo.id == item.memberId || memberId == AppApplication.userinfo.id)
                AlertDialog.Builder(context)
                        .setMessage("确认删除该社团？")
                        .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which -> dialog!!.dismiss() })
                        .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                            val gson = Gson()
                            // Group id is a path segment and the event id a query parameter; group
                            // 7 in event 3 gives ".../7?saishiId=3".
                            Fuel.delete("${UrlList.SAISHIBAOMING}/${item.id}?saishiId=$saishiId")
                                    .response(object : ResponseDeserializable<res_general> {
                                        override fun deserialize(reader: Reader) =
                                                gson.fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
                                    }) { _, _, result ->
                                        when (result) {
                                            is Result.Success -> {
                                                val resp = result.get()
                                                // Success is judged by the status field in the
                                                // parsed body, not the HTTP code; any other value
                                                // shows the server's msg.
                                                if (resp.status == 200) {
                                                    myToast("移除成功")
                                                    // Reloads the list so the removed group no longer
                                                    // appears.
                                                    updateData()
                                                } else
                                                    util.showTip(resp.msg, 1)
                                            }
                                            is Result.Failure -> {
                                                val ex = result.error
                                                // Only a failure whose message mentions host
                                                // resolution is reported as a lost network; every
                                                // other failure gets the generic server message.
                                                if (ex.localizedMessage?.contains("Unable to resolve host") == true)
                                                    myToast("网络可能断开了")
                                                else
                                                    myToast("服务器开小差了")
                                            }
                                        }
                                    }
                        })
                        .show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the presenter release its hold on this view after the base class has torn down its
        // own view.
        presenter.destoryView()
    }

    override fun refreshData() {
        // Does nothing when util.isEmpty judges the RecyclerView empty; otherwise it scrolls to
        // the first row before the refresh so new data shows from the top.
        if (util.isEmpty(view!!.findViewById<RecyclerView>(R.id.recyclerView)))
            return
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}
