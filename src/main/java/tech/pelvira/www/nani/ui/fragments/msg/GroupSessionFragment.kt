package tech.pelvira.www.nani.ui.fragments.msg

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.groupmessage
import tech.pelvira.www.nani.models.urls.net.res_groupmessage
import tech.pelvira.www.nani.presenters.GroupSessionPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.GroupSessionAdapter
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.fuqiuVoice

class GroupSessionFragment : BaseListFragment<groupmessage>(true, false, true, true) {
    /**
     * Each group remembers its own newest seen id, under "lastGroupId" and the group's id.
     */
    private val lastGroupIdPref by lazy { Preference("lastGroupId" + (presenter as GroupSessionPresenter).id, 0) }
    private var lastGroupId: Int
        get() = lastGroupIdPref.getValue(this, ::lastGroupId)
        set(value) = lastGroupIdPref.setValue(this, ::lastGroupId, value)
    lateinit var adapterS:GroupSessionAdapter
    override fun getList(response: List<groupmessage>): List<groupmessage> {
        return response
    }

    override fun loadSuccess(response: List<groupmessage>, isFirst: Boolean) {
        super.loadSuccess(response, isFirst)
        // Jump only when the newest id is 6 to 299 above the stored one. For example, stored 100
        // and newest 150 gives a gap of 50, so it jumps; gaps of 3 or 400 do not.
        if(isFirst&&adapterS.list.size>0&&lastGroupId<adapterS.list[0].id&&adapterS.list[0].id-lastGroupId<300&&adapterS.list[0].id-lastGroupId>5){
            myToast("已自动跳转上次阅读位置")
            goId(lastGroupId)
        }
        // This must run after the check above, or the check would always compare the newest id
        // with itself.
        if(isFirst&& adapterS.list.size>0){
            lastGroupId=adapterS.list[0].id
        }
    }

    override fun getSpecialAdapter(): BaseListAdapter<groupmessage> {
        adapterS = GroupSessionAdapter(this)
        return adapterS
    }

    override fun getSpecialPresenter(): BaseListPresenter<groupmessage> {
        val extras=activity!!.intent
        val groupId = extras.getIntExtra("groupId",0)
        return GroupSessionPresenter(this,groupId)
    }

    fun getLost(){
        if (activity==null||adapterS.list.size==0){
            return
        }
        if (activity!!.intent.getIntExtra("groupId",0)==0){
            return
        }
        // Asks for messages newer than the id at index 0, which holds the newest message.
        Fuel.get("${UrlList.GROUPMESSAGE}/lost/msg?groupId=${activity!!.intent.getIntExtra("groupId",0)}&id=${adapterS.list[0].id}")
            .response(LostResponseDeserializer(Gson())){ _, _, result ->
                when(result){
                    is Result.Success<res_groupmessage, FuelError> ->{
                        if(result.get().status==200){
                            if (context != null) {
                                // The response is reversed before it is inserted at the head, so
                                // its last element ends up at index 0.
                                adapterS.list.addAll(0, result.get().data.reversed())
                                // Setting the adapter again rebinds every row after the bulk
                                // insert.
                                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapterS
                                requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                            }
                            // This runs even when the fragment is detached, so the stored id still
                            // advances.
                            lastGroupId=adapterS.list[0].id
                        }
                        else {
                            myToast(result.get().msg)
                    }
                    }
                    is Result.Failure<res_groupmessage, FuelError> ->{
                        myToast(result.error.message ?: result.error.toString())
                    }
                }
            }
    }
    fun goId(toId:Int){
        // A target already in the list is scrolled to directly, with no request.
        for((index,msg) in adapterS.list.withIndex()){
            if (msg.id==toId){
                requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(index)
                return
            }
        }

        if (activity==null||adapterS.list.size==0){
            return
        }
        if (activity!!.intent.getIntExtra("groupId",0)==0){
            return
        }
        // Sends the current newest id together with the target, so the server can fill the gap.
        Fuel.get("${UrlList.GROUPMESSAGE}/${activity!!.intent.getIntExtra("groupId",0)}?id=${adapterS.list[0].id}&toId=$toId")
            .response(GoIdResponseDeserializer(Gson())){ _, _, result ->
                when(result){
                    is Result.Success<res_groupmessage, FuelError> ->{
                        if(result.get().status==200){
                            if (activity != null) {
                                adapterS.updateList(result.get().data, requireView().findViewById<RecyclerView>(R.id.recyclerView),false)
                                // Scrolls to the last index, the oldest end of the list.
                                requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(adapterS.list.size-1)
                            }
                        }
                        else {
                            myToast(result.get().msg)
                        }
                    }
                    is Result.Failure<res_groupmessage, FuelError> ->{
                        myToast(result.error.message ?: result.error.toString())
                    }
                }
            }
    }
    override fun initData() {
        super.initData()
        view?.setBackgroundColor(context?.getColor(R.color.lighterColor)?:0)
        EventBus.getDefault().register(this);
        // The listener holds the fragment only weakly, so the view tree observer does not keep it
        // alive.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(WeakReference(this)))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if(newState==RecyclerView.SCROLL_STATE_IDLE) {
                    val firstItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // Reaching index 0 counts as reading the new messages, so the badge is hidden
                    // and the counter reset.
                    if (firstItem == 0 && !util.isEmpty(requireView().findViewById<LinearLayout>(R.id.newMsg))) {
                        requireView().findViewById<LinearLayout>(R.id.newMsg).visibility = View.GONE
                        requireView().findViewById<MyTextView>(R.id.msgCount).text = "0"
                    }
                }
            }
        })
        // Tapping the badge does the same as scrolling down to index 0.
        requireView().findViewById<LinearLayout>(R.id.newMsg).setOnClickListener {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
            requireView().findViewById<LinearLayout>(R.id.newMsg).visibility = View.GONE
            requireView().findViewById<MyTextView>(R.id.msgCount).text = "0"
        }
    }

    fun scrollToBottom(){
        requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        // Pairs with the register call in initData. Events stop once the view is gone.
        EventBus.getDefault().unregister(this)
    }
    override fun refreshData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
    @Subscribe(threadMode= ThreadMode.MAIN)
    fun onMessageEvent(itemBean: groupmessage) {
        // Events that arrive before the first load are dropped.
        if(!adapterS.isLoaded()){return}
        if (itemBean.groupId==activity!!.intent.getIntExtra("groupId",0)) {
            if (adapterS.list.size == 0) {
                adapterS.list.add(itemBean)
                adapterS.notifyDataSetChanged()
            } else {
                // A roll_back replaces the matching message in place. An id not in the list is
                // ignored. It returns before the id check because its id is not newer than the
                // head.
                if (itemBean.type == "roll_back") {
                    for ((index, msg) in adapterS.list.withIndex()) {
                        if (msg.id == itemBean.id) {
                            adapterS.list[index] = itemBean
                            adapterS.notifyItemChanged(index)
                            break
                        }
                    }
                    return
                }
                // Only ids newer than the head are added. Duplicates and older ids are dropped.
                if (itemBean.id <= adapterS.list[0].id) {
                    return
                }
                adapterS.list.add(0, itemBean)
                adapterS.notifyItemInserted(0)
                // Every row is rebound after the insert.
                adapterS.notifyItemRangeChanged(0, adapterS.list.size);
                // If the list can't scroll further down, it follows the new message. Otherwise the
                // badge shows and the count goes up.
                if(!requireView().findViewById<RecyclerView>(R.id.recyclerView).canScrollVertically(1)){
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                }else{
                    requireView().findViewById<LinearLayout>(R.id.newMsg).visibility=View.VISIBLE
                    // Assumes msgCount always holds an integer. Every reset writes "0".
                    requireView().findViewById<MyTextView>(R.id.msgCount).text= "${requireView().findViewById<MyTextView>(R.id.msgCount).text.toString().toInt()+1}"
                }
                lastGroupId=adapterS.list[0].id
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the shared voice instance when the fragment is destroyed.
        fuqiuVoice.getInstance()?.close()
    }
}
