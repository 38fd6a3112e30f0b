/*
 * Shows a list of chanage items that a TiaozhanPresenter loads from the quick-chat online
 * endpoint, through a QuickChatListAdapter that also holds public online data for its first row.
 * initData registers the fragment on EventBus, loads that online data and sets pull-to-refresh to
 * reload both it and the list, and onDestroyView unregisters it. searchSimilar replaces the list
 * with search results. Pushed "newQuickChat" events add items to the top only after the adapter
 * reports it has loaded. goChat opens SimiChatActivity for one item.
 */
package tech.pelvira.www.nani.ui.quickchat

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.io.Reader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.chat.chanage.SimiChatActivity
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.net.res_chanage
import tech.pelvira.www.nani.models.urls.net.res_public_onlines
import tech.pelvira.www.nani.presenters.TiaozhanPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.widget.TipView

class QuickChatListFragment : BaseListFragment<chanage>() {

    lateinit var pres: TiaozhanPresenter
    lateinit var adapterS: QuickChatListAdapter
    /**
     * Also stores the adapter in adapterS, so this must run before searchSimilar, getData2 or
     * events use adapterS; onMessageEvent checks isInitialized for that case.
     */
    override fun getSpecialAdapter(): BaseListAdapter<chanage> {
        adapterS = QuickChatListAdapter(this)
        return adapterS
    }
    // Bottom sheet of the top activity, only available when it is a WebActivity
    val bottomSheetLayout: BottomSheetLayout? by lazy {
        val top = ActivityUtil.getInstance().topActivity
        if (top is WebActivity) {
            val topRoot = top.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)
            topRoot
        } else {
            null
        }
    }
    var bottomSheetView: View? = null

    var isRequestF = false
    /**
     * Casts the raw response to a list of chanage and passes it to the typed overload, which
     * returns it unchanged.
     */
    override fun getList(`object`: Any?): List<chanage>? {
        return getList(`object` as List<chanage>)
    }

    override fun getList(response: List<chanage>) = response

    /**
     * Clears the list and marks the adapter as not loaded first, so newQuickChat events are
     * dropped while the search runs. Requests page 1 with 30 items, sending text as queryStr.
     */
    fun searchSimilar(text: String) {
        adapterS.list = ArrayList()
        adapterS.notifyDataSetChanged()
        adapterS.isLoaded = false
        Fuel.get("${UrlList.SEARCH}/1/30", listOf("queryStr" to text, "type" to "chanageStr"))
            .response(object : ResponseDeserializable<res_chanage> {
                override fun deserialize(reader: Reader): res_chanage? {
                    return Gson().fromJson<res_chanage>(
                        reader,
                        object : TypeToken<res_chanage>() {}.type
                    )
                }
            }) { request, response, result ->
                adapterS.isLoaded = true
                when (result) {
                    is Result.Success -> {
                        val resBase = result.value
                        // A status other than 200 shows the server's msg and leaves the list
                        // empty.
                        if (resBase.status == 200) {
                            // Skips the update when the fragment has no context.
                            if (context != null) {
                                adapterS.isLoaded = true
                                adapterS.list = resBase.data
                                adapterS.notifyDataSetChanged()
                            }
                        } else {
                            TipView.getInstance()?.show(resBase.msg, 1)
                        }
                    }
                    is Result.Failure -> {
                        val ex = result.error
                        val errorM = ex.localizedMessage ?: ex.toString()
                        // A failure whose message mentions an unresolvable host gets a fixed
                        // network message; any other failure shows the exception's own message.
                        if (errorM.contains("Unable to resolve host")) {
                            TipView.getInstance()?.show("网络可能断开了", 1)
                        } else {
                            TipView.getInstance()?.show(ex.localizedMessage)
                        }
                    }
                }
            }
    }

    fun goChat(subData: chanage) {
        var ite = Intent(context, SimiChatActivity::class.java)
        // Only the item's id is passed, and is_secret is always 1.
        ite.putExtra("chanageId", subData!!.id)
        ite.putExtra("is_secret", 1)
        startActivity(ite)
    }

    override fun getSpecialPresenter(): BaseListPresenter<chanage> {
        pres = TiaozhanPresenter(this, "${UrlList.QUICKCHAT}/online")
        return pres
    }

    override fun initData() {
        super.initData()

        // Registered here and unregistered in onDestroyView, so the subscription lasts as long as
        // the view.
        EventBus.getDefault().register(this)
        getData2()

        // A pull refresh reloads both the online header data and the presenter-driven list.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getData2()
            updateData()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if (!::adapterS.isInitialized) return
        if (!adapterS.isLoaded) return

        when (msg.type) {
            "newQuickChat" -> {
                // msg.data is parsed as JSON into a chanage and inserted at position 0, so the
                // newest item shows first.
                var data = Gson().fromJson(msg.data, chanage::class.java)
                adapterS.list.add(0, data)
                adapterS.notifyDataSetChanged()
            }
        }
    }

    // Loads the public online data shown in the first list item
    fun getData2() {
        Fuel.get("${UrlList.GROUPPUBLICONLINE}")
            .response(object : ResponseDeserializable<res_public_onlines> {
                override fun deserialize(reader: Reader): res_public_onlines? {
                    return Gson().fromJson<res_public_onlines>(reader, object : TypeToken<res_public_onlines>() {}.type)
                }
            }) { request, response, result ->
                result.success {
                    var res = result.get()
                    adapterS.onlineData = res.data
                    adapterS.notifyItemChanged(0)
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun refreshData() {
        // Scrolls to the top, then starts the refresh layout, whose listener reloads the data.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}
