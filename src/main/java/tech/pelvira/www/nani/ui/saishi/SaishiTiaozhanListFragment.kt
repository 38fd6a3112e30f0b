/*
 * Shows a contest's groups and the challenges inside them, and lets the owner manage both through
 * bottom-sheet menus that post edits to the server. The presenter is built from the fragment's
 * arguments (a url, saizhiId and isHistory). Groups reach the adapter through the base list
 * machinery, and challenges reach it through setData. ChanageLongPress and LongPress are the
 * public handlers for a pressed challenge and a pressed group. Each edit takes the same path: pick
 * a menu entry, post with Fuel, parse a res_general with Gson, then either show the server's
 * message or call refreshData to reload.
 */
package tech.pelvira.www.nani.ui.saishi

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Fenzu
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.SubDetailPopAdapter
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

class SaishiTiaozhanListFragment : BaseListFragment<Fenzu>(false) {

    /**
     * Resolved lazily, so the lookup happens on first use after the fragment is attached. The cast
     * throws unless the host activity is a SaishiCenterActivity.
     */
    val bottomSheetLayout: BottomSheetLayout by lazy {
        (activity as SaishiCenterActivity).findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)
    }

    /**
     * Inflated on the first group long press and reused for later ones; only its list adapter is
     * replaced each time.
     */
    var bottomSheetView: View? = null

    var bottomSheetView1: View? = null
    /**
     * Held weakly so this fragment does not keep a closed dialog alive. Dismiss calls go through
     * get() and do nothing if the dialog is gone or was never shown.
     */
    var popMenu: WeakReference<BottomSheetDialog>? = null


    /**
     * When arguments are missing, both params fall back to 0 and the url to an empty string, so a
     * presenter is still created. This fragment fills both the first and third constructor slots.
     */
    override fun getSpecialPresenter(): BaseListPresenter<Fenzu> = SaishiTiaozhanListPresenter(this,arguments?.getString("url")?:"", this).apply {setParams(
        listOf(Pair("saizhiId",arguments?.getInt("saizhiId")?:0),Pair("isHistory",arguments?.getInt("isHistory")?:0)))}

    /**
     * Set only in getSpecialAdapter. setData, getIdFromName and both menus read it, so they throw
     * if they run before the base class has asked for the adapter.
     */
    lateinit var adapterS : SaishiTiaozhanListAdapter

    override fun getSpecialAdapter(): BaseListAdapter<Fenzu> {
        adapterS = SaishiTiaozhanListAdapter(this)
        return adapterS
    }

    override fun initData() {
        super.initData()
    }

    /**
     * The unchecked cast trusts the presenter to hand back a List<Fenzu>. Elements are not checked
     * here, so a wrong list fails later, when an element is read as a Fenzu.
     */
    override fun getList(response: Any): List<Fenzu> = getList(response as List<Fenzu>)

    override fun getList(response: List<Fenzu>): List<Fenzu> = response

    /**
     * Every successful server edit in this class ends here, reusing the base class's updateData
     * rather than patching the adapter's list in place.
     */
    override fun refreshData() {
        updateData()
    }

    /**
     * Hands challenge entries to the adapter; the groups themselves arrive separately through
     * getList.
     */
    fun setData(chanageList: ArrayList<chanage>) {
        adapterS.setChanageList(chanageList)
    }

    /**
     * A fenzuId of 0 marks a challenge that is in no group. The owner's menu then has two entries
     * (view, group); any other id gives three (view, regroup, ungroup).
     */
    fun ChanageLongPress(fenzuId:Int,chanageId:Int,status:Int){
        // The owner gets a menu; everyone else opens the challenge directly
        if(arguments?.getBoolean("isMe") == true){
            var list = ArrayList<String>()
            if(fenzuId == 0){
                list = arrayListOf("查看","分组")
            }else{
                list = arrayListOf("查看","重新分组","取消分组")
            }
            val mInflater = LayoutInflater.from(context)
            // The decor view is passed only for layout params, since attachToRoot is false. A
            // fresh view is built on every press, unlike the group menu, which reuses
            // bottomSheetView.
            val view = mInflater.inflate(R.layout.sub_detail_pop, activity?.window?.decorView as ViewGroup, false)
            val list2 = view.findViewById<RecyclerView>(R.id.rv_list)
            list2.layoutManager = LinearLayoutManager(context)
            val listener = object : OnItemClickListener {
                override fun onclick(string: String, index: Int) {
                    // Labels are matched by their exact text, so the strings in the lists above
                    // and in these branches must stay identical.
                    if(string == "查看"){
                        popMenu?.get()?.dismiss()
                        val intent = Intent(context, PreviewChanageChatActivity::class.java)
                        intent.putExtra("chanageId",chanageId)
                        // Launched from the top activity rather than this fragment, with request
                        // code 40, so the result goes to that activity's onActivityResult.
                        ActivityUtil.getInstance().topActivity?.startActivityForResult(intent, 40)
                    }else {
                        popMenu?.get()?.dismiss()
                        when(string){
                            "分组","重新分组" -> {
                                val newList = ArrayList<String>()
                                val newIds = ArrayList<Int>()
                                // Builds the target list from the adapter's groups, skipping ids
                                // of 0 or below and the challenge's current group, and keeps
                                // newList and newIds index-aligned. For example, groups 0, 3 and 5
                                // with fenzuId 3 leave only group 5.
                                for(item in adapterS.list){
                                    if(item.id>0 && item.id != fenzuId) {
                                        newList.add(item.name)
                                        newIds.add(item.id)
                                    }
                                }
                                util.popBottomView(ActivityUtil.getInstance().topActivity?:Activity(),newList,object : OnItemClickListener {
                                    override fun onclick(string: String, index: Int) {
                                        // The picked index selects the id that was gathered
                                        // alongside each listed name.
                                        val response = Fuel.post(UrlList.SAISHIFENZUCHANAGE, listOf(Pair("fenzuId",newIds[index]),Pair("type",1),Pair("chanageId", chanageId)))
                                        val gson = Gson()
                                        // A status other than 200 is a rejection whose msg is
                                        // shown as a tip; only status 200 triggers a reload.
                                        response.response(object : ResponseDeserializable<res_general> {
                                            override fun deserialize(reader: Reader): res_general? = gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                                        }) { _, _, result ->
                                            result.success {
                                                val res = result.get()
                                                if (res.status != 200) {
                                                    util.showTip(res.msg,1)
                                                } else {
                                                    refreshData()
                                                }
                                            }
                                            // Transport failures are split by message text: a
                                            // host-resolution error shows the offline tip, and any
                                            // other error shows the server tip.
                                            result.failure { e ->
                                                if(e.localizedMessage?.contains("Unable to resolve host") == true){
                                                    util.showTip("网络可能断开了",1)
                                                }else{
                                                    util.showTip("服务器开小差了",1)
                                                }
                                            }
                                        }
                                    }
                                })
                            }
                            "取消分组" -> {
                                // Ungrouping sends type 0 and no fenzuId, so only the challenge is
                                // named. The response is handled the same way as on the regroup
                                // path.
                                val response = Fuel.post(UrlList.SAISHIFENZUCHANAGE, listOf(Pair("type",0),Pair("chanageId", chanageId)))
                                val gson = Gson()
                                response.response(object : ResponseDeserializable<res_general> {
                                    override fun deserialize(reader: Reader): res_general? = gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                                }) { _, _, result ->
                                    result.success {
                                        val res = result.get()
                                        if (res.status != 200) {
                                            util.showTip(res.msg,1)
                                        } else {
                                            refreshData()
                                        }
                                    }
                                    result.failure { e ->
                                        if(e.localizedMessage?.contains("Unable to resolve host") == true){
                                            util.showTip("网络可能断开了",1)
                                        }else{
                                            util.showTip("服务器开小差了",1)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
            // The dialog returned by popBottomCustomView is stored after the listener is built.
            // This still works because the listener reads popMenu only when a row is tapped.
            list2.adapter = SubDetailPopAdapter(context, null, list, listener)
            val dialog = util.popBottomCustomView(requireActivity(),view)
            popMenu = WeakReference(dialog)
        }else{
            // Non-owners get no menu. A status below 2 opens the preview screen and anything else
            // opens the chat screen; for example, status 1 previews and status 2 chats.
            if(status<2){
                val intent = Intent(context, PreviewChanageChatActivity::class.java)
                intent.putExtra("chanageId",chanageId)
                ActivityUtil.getInstance().topActivity?.startActivityForResult(intent, 40)
            }else{
                val intent = Intent(context, ChanageChatActivity::class.java)
                intent.putExtra("chanageId",chanageId)
                ActivityUtil.getInstance().topActivity?.startActivityForResult(intent, 40)
            }
        }
    }

    /**
     * Only the owner gets this menu, and the group with id 0 gets none, so it can be neither
     * renamed nor deleted here.
     */
    fun LongPress(item:Fenzu){
        if(item.id != 0){
            if(arguments?.getBoolean("isMe") == true){
                val list = arrayListOf("重命名","删除分组")
                if (null == bottomSheetView) {
                    val mInflater = LayoutInflater.from(context)
                    bottomSheetView = mInflater.inflate(R.layout.sub_detail_pop, activity?.window?.decorView as ViewGroup, false)
                }
                // The layout manager and adapter are reset on every call, which binds the listener
                // to the group just pressed even though the view is shared.
                val rvList = bottomSheetView!!.findViewById<RecyclerView>(R.id.rv_list)
                rvList.layoutManager = LinearLayoutManager(context)
                val listener = object : OnItemClickListener {
                    override fun onclick(string: String, index: Int) {
                        // Closes the host activity's sheet before the rename dialog opens or the
                        // delete request starts.
                        bottomSheetLayout.dismissSheet()
                        if(string == "重命名"){
                            // Declared before the call so the callback can close the dialog that
                            // popPass returns.
                            var mPass: AlertDialog? = null
                            mPass = util.popPass(requireContext(), "组名", item.name, "修改", object : OnPassClickListener {
                                override fun onclick(string: String, loadingB: WeakReference<LoadingButton>) {
                                    // Each check returns early with a tip and leaves the dialog
                                    // open. A 21-character name is rejected, while 20 characters
                                    // pass.
                                    if (util.isEmpty(string)) {
                                        util.showTip("组名不为空")
                                        return
                                    }
                                    if (string.length > 20) {
                                        util.showTip("组名不超过20字符")
                                        return
                                    }
                                    // The button shows loading from here until the response
                                    // arrives, and is reset before either success or failure is
                                    // handled.
                                    loadingB.get()?.setLoading(true)
                                    val response = Fuel.post(UrlList.SAISHIFENZHU, listOf(Pair("id",item.id),Pair("type",1),Pair("name", string)))
                                    val gson = Gson()
                                    response.response(object : ResponseDeserializable<res_general> {
                                        override fun deserialize(reader: Reader): res_general? = gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                                    }) { _, _, result ->
                                        loadingB.get()?.setLoading(false)
                                        result.success {
                                            // The dialog closes on any parsed response, even a
                                            // rejected one; only a transport failure leaves it
                                            // open.
                                            mPass?.dismiss()
                                            val res = result.get()
                                            if (res.status != 200) {
                                                util.showTip(res.msg,1)
                                            } else {
                                                refreshData()
                                            }
                                        }
                                        result.failure { e ->
                                            if(e.localizedMessage?.contains("Unable to resolve host") == true){
                                                util.showTip("网络可能断开了",1)
                                            }else{
                                                util.showTip("服务器开小差了",1)
                                            }
                                        }
                                    }
                                }
                            })
                        }else if(string == "删除分组"){
                            // Posts as soon as the menu entry is tapped, sending the group id with
                            // type 0. Type 1 on the same endpoint is the rename above.
                            val response = Fuel.post(UrlList.SAISHIFENZHU, listOf(Pair("id",item.id),Pair("type",0)))
                            val gson = Gson()
                            response.response(object : ResponseDeserializable<res_general> {
                                override fun deserialize(reader: Reader): res_general? = gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                            }) { _, _, result ->
                                result.success {
                                    val res = result.get()
                                    if (res.status != 200) {
                                        util.showTip(res.msg,1)
                                    } else {
                                        refreshData()
                                    }
                                }
                                result.failure { e ->
                                    if(e.localizedMessage?.contains("Unable to resolve host") == true){
                                        util.showTip("网络可能断开了",1)
                                    }else{
                                        util.showTip("服务器开小差了",1)
                                    }
                                }
                            }
                        }
                    }

                }

                rvList.adapter = SubDetailPopAdapter(context, null, list, listener)
                // Shown in the host activity's BottomSheetLayout, whereas the challenge menu uses
                // a dialog.
                bottomSheetLayout.showWithSheetView(bottomSheetView)
            }
        }
    }

    /**
     * Scans the adapter's groups in order and returns the first matching id, so with duplicate
     * names the earlier group wins. Returns 0 when no name matches, the same value that marks no
     * group elsewhere in this class.
     */
    fun getIdFromName(name:String):Int{
        for(index in 0 until adapterS.list.size){
            if(adapterS.list[index].name == name)
                return adapterS.list[index].id
        }
        return 0
    }


    /**
     * Smoothly scrolls the list to position 0. view!! throws if called while the fragment has no
     * view, before onCreateView or after onDestroyView.
     */
    fun scrollToBottom() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
    }

    /**
     * Notifies the presenter on every view teardown, after the base class has run its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }


}
