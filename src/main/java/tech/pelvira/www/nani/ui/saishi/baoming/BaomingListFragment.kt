/*
 * Shows a list of Saishi records loaded from "/baomingSheet/list" through a SaishiListPresenter
 * and displayed by a BaomingListAdapter, both created when the base class calls its factory hooks.
 * Tapping a record leads to goDetail, which opens a bottom popup of actions; "编辑" and "删除" appear
 * only for records whose memberId equals the logged-in user's id. The create and edit pages open
 * in WebActivity with request code 40, and onActivityResult reloads the list when the returned url
 * carries the bridge marker. "采用" hands the record's name and id back to the calling activity, and
 * "删除" sends an HTTP DELETE and then drops the row locally through deleteOne.
 */
package tech.pelvira.www.nani.ui.saishi.baoming

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.result.Result
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Reader
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Saishi
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.SubDetailPopAdapter
import tech.pelvira.www.nani.ui.quickchat.BaomingListAdapter
import tech.pelvira.www.nani.ui.saishi.SaishiListPresenter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class BaomingListFragment : BaseListFragment<Saishi>() {
    /**
     * Resolved once, on first access, from whatever activity is on top at that moment; it stays
     * null if that activity is not a WebActivity or has no view with this id, and the result is
     * cached afterwards.
     */
    val bottomSheetLayout: BottomSheetLayout? by lazy { (ActivityUtil.instance.topActivity as? WebActivity)?.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout) }

    /**
     * Every menu action dismisses the popup through this reference; if the dialog has already been
     * collected, get() returns null and the dismiss is skipped.
     */
    var popMenu: WeakReference<BottomSheetDialog>? = null
    var bottomSheetView: View? = null
    var bottomSheetView1: View? = null

    /**
     * Both lateinit fields are assigned only in getSpecialAdapter and getSpecialPresenter, so
     * reading them before the base class calls those hooks throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapterS: BaomingListAdapter
    lateinit var pres: SaishiListPresenter

    /**
     * Passes the response through unchanged, with no filtering or mapping.
     */
    override fun getList(response: List<Saishi>): List<Saishi> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<Saishi> {
        adapterS = BaomingListAdapter(this)
        return adapterS
    }

    /**
     * Linear search by id that removes only the first match and reports a single removal, so the
     * RecyclerView animates one row instead of rebinding everything; an unknown id leaves the list
     * untouched.
     */
    fun deleteOne(id: Int) {

        for (index in adapterS.list.indices) {
            if (adapterS.list[index].id == id) {
                this.adapterS.list.removeAt(index)
                adapterS.notifyItemRemoved(index)
                // Returning right after removal matters: the index range was computed before the
                // list shrank, so continuing the loop could read past the new end.
                return
            }
        }
    }

    fun goDetail(data: Saishi) {
        // The decor view supplies layout params only; passing false keeps the popup view
        // unattached until popBottomCustomView shows it.
        val detailPopViewMap = LayoutInflater.from(context).inflate(R.layout.sub_detail_pop, activity?.window?.decorView as ViewGroup, false)
        val recyclerView = detailPopViewMap.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val list = arrayListOf("查看", "采用")
        if (data.memberId == AppApplication.userinfo.id) {
            list.add("编辑")
            list.add("删除")
        }
        // The listener switches on the tapped label's text and ignores the index, so the labels
        // must match the strings added above exactly.
        recyclerView.adapter = SubDetailPopAdapter(context, null, list,   OnItemClickListener { text, i ->
            when (text) {
                "取消" -> {
                    popMenu?.get()?.dismiss()
                }
                "编辑" -> {
                    popMenu?.get()?.dismiss()
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("type", "网页")
                    intent.putExtra(
                        "url",
                        AppConfig.h5STATICDOMAIN + "/wenjuan/create?token=${AppApplication.userinfo.token}&id=${data.id}"
                    )
                    // Request code 40 routes the result to onActivityResult, which reloads the
                    // list after an edit.
                    startActivityForResult(intent, 40)
                }
                "查看" -> {
                    popMenu?.get()?.dismiss()
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("type", "网页")
                    intent.putExtra(
                        "url",
                        AppConfig.h5STATICDOMAIN + "/wenjuan/create?token=${AppApplication.userinfo.token}&id=${data.id}&checked=true"
                    )
                    // The view-only page adds checked=true and is started without a result,
                    // because nothing needs reloading afterwards.
                    startActivity(intent)
                }

                "采用" -> {
                    popMenu?.get()?.dismiss()
                    // The name and baomingId extras become the result of the host activity, which
                    // then finishes so that its caller receives them.
                    val intent = Intent()
                    intent.putExtra("name",data.name)
                    intent.putExtra("baomingId",data.id)
                    activity?.setResult(Activity.RESULT_OK, intent)
                    this@BaomingListFragment.activity?.finish()
                }

                "删除" -> {
                    popMenu?.get()?.dismiss()
                    Fuel.delete("/baomingSheet/delete/" + data.id)
                            .responseObject(object : ResponseDeserializable<res_general> {
                                override fun deserialize(reader: Reader): res_general = Gson().fromJson(
                                    reader, object : TypeToken<res_general>() {}.type
                                )
                            }) { _,_, result ->
                                when (result) {
                                    is Result.Success -> {
                                        // Only status 200 counts as success; any other status
                                        // shows the server's msg and leaves the row in place.
                                        if (result.value.status == 200) {
                                            myToast("删除成功")
                                            deleteOne(data.id)
                                        }
                                        else {
                                            myToast(result.value.msg)
                                        }
                                    }
                                    is Result.Failure -> {
                                        val ex = result.error

                                        // A host-resolution failure is reported as a lost
                                        // connection, and every other failure as a server problem.
                                        if (ex.localizedMessage?.contains("Unable to resolve host") == true) myToast("网络可能断开了")
                                        else myToast("服务器开小差了")
                                    }
                                }
                            }
                }

                else -> {
                    popMenu?.get()?.dismiss()
                }
            }
        }   )
        // popMenu is assigned only after the adapter is built, but the listener reads it at click
        // time, so it is already set by then.
        popMenu = WeakReference(util.popBottomCustomView(requireActivity(),detailPopViewMap))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request codes 20 and 40 a reload happens only when the returned url contains
        // "bridgejs:goCreate//"; code 30 reloads on any RESULT_OK.
        if ((resultCode == Activity.RESULT_OK) && requestCode == 20) {
            val url = data?.getStringExtra("url")
            if (url != null) {
                if (url.contains("bridgejs:goCreate//")) {
                    updateData()
                }
            }
        }
        if ((resultCode == Activity.RESULT_OK) && requestCode == 30) {
            updateData()
        }
        if ((resultCode == Activity.RESULT_OK) && requestCode == 40) {
            //复杂返回
            val url = data?.getStringExtra("url")
            if (url != null) {
                if (url.contains("bridgejs:goCreate//")) {
                    updateData()
                }
            }
        }
    }

    override fun getSpecialPresenter(): BaseListPresenter<Saishi> {
        // Binds the presenter to the list endpoint and keeps it in pres so that it stays reachable
        // outside the base class.
        pres = SaishiListPresenter(this as BaseView<MutableList<Saishi>>, "/baomingSheet/list")
        return pres
    }

    override fun initData() {
        super.initData()
        // Pull-to-refresh reloads through updateData, the same path that onActivityResult uses.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            updateData()
        }
        view?.setBackgroundColor(requireContext().getColor(R.color.lighterColor))
        // Reuses the host activity's nextStep button as a "创建" action, which opens the create page
        // with the token but no id and uses request code 40 so that a new record triggers a
        // reload.
        activity?.findViewById<MyTextView>(R.id.nextStep)?.visibility = View.VISIBLE
        activity?.findViewById<MyTextView>(R.id.nextStep)?.text = "创建"
        (activity?.findViewById<MyTextView>(R.id.nextStep))?.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "网页")
            intent.putExtra(
                "url",
                AppConfig.h5STATICDOMAIN + "/wenjuan/create?token=${AppApplication.userinfo.token}"
            )
            startActivityForResult(intent,40)
        }
    }

    override fun refreshData() {
        // Scrolls to the top first so the refresh header is visible, then autoRefresh plays the
        // refresh animation and fires the listener set in initData.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}
