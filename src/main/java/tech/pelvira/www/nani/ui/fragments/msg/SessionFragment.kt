/*
 * Shows one chat conversation as a paged message list whose position 0 holds the highest message
 * id, with the peer's id read from the activity's "chatWith" intent extra. The base list fragment
 * creates the adapter and presenter through the two factory overrides; this class then adds extra
 * fetches over Fuel with Gson parsing. goId loads more messages when a target id isn't in the list
 * yet, and getLost loads messages newer than the current head. Live messages arrive through
 * EventBus on the main thread between the register in initData and the unregister in
 * onDestroyView. They are inserted at position 0, or counted in the "new message" banner while the
 * user is scrolled away.
 */
package tech.pelvira.www.nani.ui.fragments.msg

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Reader
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.message
import tech.pelvira.www.nani.models.urls.net.res_message
import tech.pelvira.www.nani.presenters.SessionPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.SessionAdapter
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.fuqiuVoice

class SessionFragment : BaseListFragment<message>(true, false, true, true) {
    /**
     * Set only in getSpecialAdapter, so every method that reads it needs the base class to have
     * built the adapter first.
     */
    lateinit var adapterS : SessionAdapter

    // views of the fragment layout, looked up on each access
    private val recyclerView: RecyclerView
        get() = view!!.findViewById(R.id.recyclerView)
    /**
     * Like the other view getters, this uses view!!, so it throws when called while the fragment
     * has no view.
     */
    private val refreshLayout: SmartRefreshLayout
        get() = view!!.findViewById(R.id.refreshLayout)
    private val newMsg: LinearLayout
        get() = view!!.findViewById(R.id.newMsg)
    private val msgCount: MyTextView
        get() = view!!.findViewById(R.id.msgCount)

    override fun getSpecialAdapter(): BaseListAdapter<message> {
        return SessionAdapter(this).apply {
            adapterS = this
        }
    }

    override fun getList(response: List<message>) : List<message> = response

    override fun getSpecialPresenter() : BaseListPresenter<message> {
        // A missing extra gives 0 here; getLost treats 0 as "no conversation" and returns early.
        val toId = activity?.intent!!.getIntExtra(
            "chatWith",0)
        return SessionPresenter(this, toId)
    }

    fun scrollToBottom(){
        recyclerView.smoothScrollToPosition(0)
    }

    /**
     * Scrolls to the message with the given id if it is already loaded. Otherwise it asks the
     * server for a page of up to PAGELIMIT messages, using the head id list[0] and the target id.
     * For example, loaded ids [105, 104, 103] and toId 90 request "?id=105&toId=90&limit=…".
     */
    fun goId(toId:Int){
        for(pos in 0 until adapterS.list.size){
            if(adapterS.list[pos].id == toId){
                recyclerView.scrollToPosition(pos)
                return
            }
        }

        // Checked only after the search, because the request needs list[0] as its reference id.
        if(activity == null || adapterS.list.size == 0)
            return

        val id = adapterS.list[0].id
        val gson = Gson()
        Fuel.get(
            UrlList.MESSAGE+"/"+activity?.intent!!.getIntExtra(
                "chatWith",
                0
            )+"?id=$id"+"&toId="+toId+"&limit="+AppConfig.PAGELIMIT).response(object : ResponseDeserializable<res_message> {
                override fun deserialize(reader: Reader): res_message? =
                    gson.fromJson(reader, object : TypeToken<res_message>() {}.type)
            }){
            _, _, result ->
            when(result){
                is Result.Failure -> {
                }
                is Result.Success ->{
                    val resp = result.value
                    if(resp.status == 200){
                        // The callback can fire after the view is destroyed, and the recyclerView
                        // getter would then throw.
                        if(view != null){
                            adapterS.updateList(resp.data,recyclerView,false)
                            // Moves to the far end of the list, away from position 0, where this
                            // page was handed to the adapter.
                            recyclerView.smoothScrollToPosition(adapterS.list.size - 1)
                        }
                    }
                    else
                        myToast(resp.msg)


                }
            }
        }
    }

    /**
     * Fetches messages newer than the head id list[0] for the current peer, for example messages
     * sent while the screen was not receiving events.
     */
    fun getLost(){
        if(activity == null || adapterS.list.size == 0)
            return

        val id = adapterS.list[0].id

        if(activity!!.intent!!.getIntExtra(
                "chatWith",0)==0) return
        val gson = Gson()
        Fuel.get(UrlList.MESSAGE+"/lost/msg"+"?chatWith="+activity!!.intent!!.getIntExtra("chatWith",0)+"&id="+id).response(object : ResponseDeserializable<res_message> {
            override fun deserialize(reader: Reader): res_message? =
                gson.fromJson(reader, object : TypeToken<res_message>() {}.type)
        }){ _, _, result ->
            when(result){
                is Result.Failure -> {
                }
                is Result.Success -> {
                    val resp = result.value
                    if (resp.status == 200) {
                        if(context != null){
                            // The reversed response is inserted at index 0, so its last element
                            // becomes the new head, keeping the highest-id-first order that
                            // onMessageEvent relies on.
                            adapterS.list.addAll(0,resp.data.reversed())
                            // Reassigning the adapter redraws every row, because the list was
                            // changed without any notify call.
                            recyclerView.adapter = adapterS
                            recyclerView.scrollToPosition(0)
                        }

                    } else
                        myToast(resp.msg)
                }
            }
        }
    }

    override fun initData() {

        super.initData()
        // Must stay paired with the unregister in onDestroyView; registering twice without
        // unregistering makes EventBus throw.
        EventBus.getDefault().register(this)


        // The layout listener reaches the fragment only through this weak reference, so the
        // listener does not keep the fragment alive.
        val weakReference: WeakReference<SessionFragment> = WeakReference(this)

        view?.setBackgroundColor(context?.getColor(R.color.lighterColor) ?: 0)

        refreshLayout.viewTreeObserver.addOnGlobalLayoutListener(

                object : ViewTreeObserver.OnGlobalLayoutListener {

                    private val r = Rect()

                    override fun onGlobalLayout() {
                        val session = weakReference.get()?: return
                        session.context?: return

                        weakReference.get()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.getGlobalVisibleRect(r)
                        // heightDiff is the window height minus the bottom of the list's visible
                        // area, so it grows when the soft keyboard covers the screen.
                        val heightDiff = (session.activity?.window?.decorView?.rootView?.height ?: 0) - r.bottom

                        // Takes off the navigation bar and 50dp before the threshold test. For
                        // example, a 2000px window with the list ending at 1100px, a 130px bar and
                        // 150px for 50dp gives 620, which counts as the keyboard being open.
                        val valueKeyboard = heightDiff - util.getNavigationBarHeight(session.requireContext()) - dp2px(50,session.requireContext())

                        if(
                            session.adapterS.list.size >0
                            &&valueKeyboard > 100){

                            // While the keyboard is up, position 0 is kept in view so the newest
                            // message is not hidden.
                            session.view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
                        }
                    }
                })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checked only once scrolling stops, so passing over position 0 during a fling
                // does not clear the banner.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    if(firstPosition==0&& !util.isEmpty(newMsg)){
                        newMsg.visibility = View.GONE
                        msgCount.text = "0"
                    }

                }
            }
        })

        newMsg.setOnClickListener {
            recyclerView.scrollToPosition(0)
            newMsg.visibility = View.GONE
            msgCount.text = "0"
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        EventBus.getDefault().unregister(this)
    }

    override fun refreshData() {
        refreshLayout.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(itemBean: message) {

        // Events that arrive before the first page loads are dropped, since the fetch that follows
        // includes them anyway.
        if(!adapterS.isLoaded())
            return

        val toId = activity?.intent!!.getIntExtra(
            "chatWith",0)

        // Only messages in either direction between the current user and the chatWith peer are
        // accepted; other conversations are ignored.
        if ((itemBean.fromMember == toId && itemBean.toMember == AppApplication.userinfo.id)
            || ((itemBean.fromMember == AppApplication.userinfo.id) && itemBean.toMember == toId)
        ) {

            if(adapterS.list.size == 0){
                adapterS.list.add(itemBean)
                adapterS.notifyDataSetChanged()

            }else if(itemBean.type == "roll_back"){

                // A roll_back event replaces the stored message with the same id in place. If no
                // id matches, nothing changes.
                for(pos in 0..adapterS.list.size-1){
                    if(adapterS.list[pos].id == itemBean.id){
                        adapterS.list[pos] = itemBean;
                        adapterS.notifyItemChanged(pos)
                        return;
                    }
                }

            }else{

                val lastId = adapterS.list[0].id
                // An id at or below the current head is a duplicate or an older message, so it is
                // skipped to keep ids strictly decreasing from position 0.
                if(itemBean.id <= lastId) return;

                adapterS.list.add(0,itemBean)

                adapterS.notifyItemInserted(0)
                // The rest of the rows are rebound as well, since inserting at 0 shifts every
                // later position by one.
                adapterS.notifyItemRangeChanged(0,adapterS.list.size)

                // When the list can't scroll further in the positive direction, the view jumps to
                // the new message. Otherwise the banner count goes up, for example from "2" to
                // "3", and the scroll listener or a tap resets it to "0".
                if(!recyclerView.canScrollVertically(1)){
                    recyclerView.scrollToPosition(0)
                }else{
                   newMsg.visibility = View.VISIBLE
                   msgCount.text = (msgCount.text.toString().toInt() + 1).toString()
                }

            }
        }
    }

    /**
     * Closes the shared fuqiuVoice instance when the fragment goes away, if getInstance returns
     * one.
     */
    override fun onDestroy() {
        super.onDestroy()
        (fuqiuVoice.getInstance()

            )?.close()
    }




}
