/*
 * Shows a list of reason items on top of BaseListFragment and keeps it updated from EventBus
 * messages. The adapter and presenter both depend on the host: in QuickRecordActivity, or when
 * isAll is 1, it loads "/quickReplyList" with type and isAll parameters. In every other case it
 * loads the REASONS "/new/" path for the "argumentId" argument. The fragment registers with
 * EventBus in initData and unregisters in onDestroyView. Main-thread events either prepend a
 * pushed reason or trigger a refresh. adapterS is lateinit, so getSpecialAdapter must run before
 * any event arrives.
 */
package tech.pelvira.www.nani.ui.fragments

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.reason
import tech.pelvira.www.nani.presenters.ReasonHistoryPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.SubjectDetailAdapter
import tech.pelvira.www.nani.ui.quick.QuickRecordActivity
import tech.pelvira.www.nani.utils.util

class PopReasonListFragment : BaseListFragment<reason>()  {
    lateinit var adapterS: SubjectDetailAdapter
    /**
     * Must be set before the base class asks for the adapter and presenter, because both read it.
     */
    var isAll = 0
    override fun getSpecialAdapter(): BaseListAdapter<reason> {
        // SubjectDetailAdapter(true) is used for quick-record hosts or when isAll is 1, and the
        // no-argument adapter otherwise.
        adapterS = if(activity is QuickRecordActivity)
            SubjectDetailAdapter(true)
        else{
            if(isAll == 1){
                SubjectDetailAdapter(true)
            }else{
                SubjectDetailAdapter()
            }
        }
        return adapterS
    }

    override fun getList(response: List<reason>):List<reason> {

        return response
    }

    override fun getSpecialPresenter(): BaseListPresenter<reason> {
        return if(activity is QuickRecordActivity || isAll == 1){
            val presenter = ReasonHistoryPresenter(this,"/quickReplyList")
            // For example, isAll = 1 sends type=1 and isAll=1 to "/quickReplyList".
            val params = listOf("type" to 1,"isAll" to isAll)
            presenter.setParams(params)
            presenter
        }else
            ReasonHistoryPresenter(this, "${UrlList.REASONS}/new/${arguments?.getInt("argumentId",0)}")
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if(msg.type == "groupchatmsg"){
            val data = msg.data
            // The payload is read as JSON through its toString, and only reasons of type 0 or 1
            // are inserted.
            val reason = Gson().fromJson(data.toString(), reason::class.java)
            if(reason.type == 0 || reason.type == 1 ){
                if(adapterS.list.size == 0){
                    adapterS.list.add(0,reason)
                    adapterS.notifyDataSetChanged()
                }else{
                    val first = adapterS.list[0] as reason
                    // Duplicates are checked only against the current top item; an id that matches
                    // a lower row is still prepended.
                    if(reason.id == first.id)
                        return
                    adapterS.list.add(0,reason)
                    adapterS.notifyItemInserted(0)
                }
            }
        }else if(msg.type == "updatechat"){
            updateDateAndSocket()
        }else if(msg.type == "refresh"){
            refreshData()
        }
    }

    /**
     * Appends a page; with 10 items already shown and 5 new ones, positions 10 to 14 are notified,
     * and an empty list gets a full refresh.
     */
    fun finish(data: MutableList<reason>){
        var positionStart = adapterS.list.size
        adapterS.list.addAll(data)
        if(positionStart > 0){
            adapterS.notifyItemRangeInserted(positionStart,data.size)
        }else{
            adapterS.notifyDataSetChanged()
        }

    }

    fun updateDateAndSocket(){
    }

    override fun refreshData() {
        // Scrolls to the top and starts the refresh layout's autoRefresh only when util.isEmpty
        // returns false for the RecyclerView.
        if(!util.isEmpty(requireView().findViewById<RecyclerView>(R.id.recyclerView))){
            requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

    override fun initListener() {
        super.initListener()
    }


}
