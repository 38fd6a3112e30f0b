/*
 * Shows the message stream of one saishi, whose id comes from the hosting activity's intent extra
 * saishiId, with the newest message at position 0 of adapterS.list and the oldest loaded one at
 * the end. Normal paging runs through the base list fragment with SaishiSessionPresenter and
 * SaishiSessionAdapter. Live messages arrive over EventBus and are pushed onto the head of the
 * list. Two extra Fuel requests fill gaps: goId loads older messages down to a chosen id, and
 * getLost loads messages newer than the head. A layout listener and a scroll listener keep the
 * view on the newest message and drive the newMsg banner with its msgCount counter.
 */
package tech.pelvira.www.nani.ui.saishi.chat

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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.SaishiMessage
import tech.pelvira.www.nani.models.urls.net.res_SaishiMessage
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.fuqiuVoice
import java.io.Reader
import java.lang.ref.WeakReference

class SaishiSessionFragment : BaseListFragment<SaishiMessage>(true, false, true,true) {
    /**
     * Assigned in getSpecialAdapter; as a lateinit, reading it before the base class has requested
     * the adapter throws UninitializedPropertyAccessException.
     */
    lateinit var adapterS: SaishiSessionAdapter
    /**
     * Kept as a field so onDestroyView can pass the same instance to removeOnGlobalLayoutListener.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    override fun getList(response: List<SaishiMessage>) = response
    override fun getSpecialAdapter(): BaseListAdapter<SaishiMessage> {
        adapterS = SaishiSessionAdapter(this)
        return adapterS
    }

    override fun getSpecialPresenter(): BaseListPresenter<SaishiMessage> {
        // A missing extra yields 0, and the !! throws if the fragment has no activity.
        val saishiId = activity?.intent!!.getIntExtra("saishiId", 0)
        return SaishiSessionPresenter(this,saishiId)
    }
    fun goId(toId: Int) {
        // forEachIndexed is inline, so the return below leaves goId itself once the target is
        // already loaded and has been scrolled to.
        adapterS.list.forEachIndexed { index, saishiMessage ->
            if (saishiMessage.id == toId){
                requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(index)
                return
            }
        }
        // Target message not loaded yet: fetch the messages up to it
        activity ?: return
        // The request needs the oldest loaded id as its anchor, so an empty list gives nothing to
        // fetch from.
        if (adapterS.list.size == 0)return
        val gson = Gson()
        // Asks for messages from the oldest loaded id back to toId, using the same page size as
        // normal paging.
        Fuel.get("${UrlList.SAISHIMESSAGE}/${requireActivity().intent.getIntExtra("saishiId", 0)}?id=${adapterS.list.last().id}&toId=${toId}&limit=${AppConfig.PAGELIMIT}")
                .response(object : ResponseDeserializable<res_SaishiMessage> {
                    override fun deserialize(reader: Reader): res_SaishiMessage? =
                            gson.fromJson(reader, object : TypeToken<res_SaishiMessage>() {}.type)
                }) { _, _, result ->
                    when (result) {
                        is Result.Success -> {
                            val res = result.value
                            when (res.status) {
                                200 -> {
                                    res.data.let {
                                        // The response can arrive after the view is destroyed, and
                                        // then the result is dropped.
                                        val v = view ?: return@let
                                        adapterS.updateList(it, v.findViewById(R.id.recyclerView), false)
                                        // Moves toward the last index, where the oldest messages
                                        // sit.
                                        v.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(adapterS.list.size - 1)
                                    }
                                }
                                else -> {

                                    // Non-200 statuses only show the server's msg and leave the
                                    // list unchanged.
                                    myToast(res.msg)
                                }
                            }
                        }
                        is Result.Failure -> {
                            val ex = result.error
                        }
                    }
                }
    }
    /**
     * Loads messages newer than the head, using list[0].id as the anchor. It does nothing when
     * detached, when nothing is loaded yet, or when the intent carries no saishiId (0).
     */
    fun getLost(){
        activity?:return
        if (adapterS.list.size == 0)return
        if (requireActivity().intent.getIntExtra("saishiId", 0) == 0)return
        val gson = Gson()
        Fuel.get("${UrlList.SAISHIMESSAGE}/lost/msg?saishiId=${requireActivity().intent.getIntExtra("saishiId", 0)}&id=${adapterS.list[0].id}")
                .response(object : ResponseDeserializable<res_SaishiMessage> {
                    override fun deserialize(reader: Reader): res_SaishiMessage? =
                            gson.fromJson(reader, object : TypeToken<res_SaishiMessage>() {}.type)
                }) { _, _, result ->
                    when (result) {
                        is Result.Success -> {
                            val res = result.value
                            when (res.status) {
                                200 -> {
                                    if (context != null) {
                                        // The response is reversed before insertion at index 0, so
                                        // its last element becomes the head: data [a, b, c] gives
                                        // [c, b, a, ...loaded].
                                        adapterS.list.addAll(0, res.data.reversed())
                                        // No notify call reports the inserted range, so
                                        // reassigning the adapter makes the RecyclerView rebind
                                        // every row.
                                        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapterS
                                        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
                                    }
                                }
                                else -> {

                                    myToast(res.msg)
                                }

                            }
                        }
                        is Result.Failure -> {
                            val ex = result.error
                        }
                    }
                }
    }
    override fun initData() {
        super.initData()
        // Registered here and unregistered in onDestroyView; the two calls must stay paired,
        // because EventBus throws when the same subscriber registers twice.
        EventBus.getDefault().register(this)
        // The listener reaches the fragment only through this weak reference and returns early
        // once it has been collected.
        val weakReference = WeakReference(this)
        view?.setBackgroundColor(context?.getColor(R.color.lighterColor) ?: 0)
        layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // One Rect is reused across layout passes and is refilled by getGlobalVisibleRect each
            // time.
            private val r: Rect = Rect()

            // Scrolls to the newest message when the visible area shrinks (e.g. the keyboard opens)
            override fun onGlobalLayout() {
                val weakReference1 = weakReference.get() ?: return
                weakReference1.context ?: return
                (weakReference.get()?.requireView()?.findViewById<RecyclerView>(R.id.recyclerView))?.getGlobalVisibleRect(r)
                val screenHeight = weakReference1.activity?.window?.decorView?.rootView?.height ?:0
                val keyboardHeight = screenHeight - r.bottom
                // Example: with screenHeight 2000, r.bottom 1200, a navigation bar of 100 and
                // 50.dp2px at 150, bottomMargin is 2000 − 1200 − 100 − 150 = 550, which is above
                // 100, so the list jumps to position 0. With r.bottom 1750, the result is 0 and
                // nothing happens.
                val bottomMargin = keyboardHeight - util.getNavigationBarHeight(weakReference1.requireContext()) - 50.dp2px(weakReference1.requireContext())
                if(weakReference1.adapterS.list.size>0){
                    if(bottomMargin>100){
                        weakReference1.requireView().findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
                    }
                }
            }

        }
        // The listener is attached to the refresh layout's ViewTreeObserver.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.also{
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // When scrolling stops with position 0 as the first visible item, the newest
                    // message is on screen, so the banner is hidden and its count is reset.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        if (firstVisibleItem != 0)return
                        if(!util.isEmpty(requireView().findViewById<LinearLayout>(R.id.newMsg))){
                            requireView().findViewById<LinearLayout>(R.id.newMsg).visibility = View.GONE
                            requireView().findViewById<MyTextView>(R.id.msgCount).text = "0"

                        }

                    }
                }
            })
        }
        // Tapping the banner jumps to the newest message and clears the same state the scroll
        // listener clears.
        requireView().findViewById<LinearLayout>(R.id.newMsg).setOnClickListener {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
            requireView().findViewById<LinearLayout>(R.id.newMsg).visibility = View.GONE
            requireView().findViewById<MyTextView>(R.id.msgCount).text = "0"

        }

    }
    /**
     * Position 0 holds the newest message, so this animates to the newest end.
     */
    fun scrollToBottom() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollToPosition(0)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        // destoryView is the presenter's own method name.
        presenter.destoryView()
        EventBus.getDefault().unregister(this)

    }

    override fun refreshData() {

        // This starts the refresh layout's refresh programmatically, as if the user had pulled it.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
    }
    /**
     * EventBus calls this on the main thread for every posted SaishiMessage, including those for
     * other saishi ids, which the id check below ignores.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(itemBean: SaishiMessage) {
        // Events that arrive before adapterS reports isLoaded are dropped, not queued.
        if (!adapterS.isLoaded)return
        if (itemBean.saishiId == activity?.intent!!.getIntExtra("saishiId",0)){
            // Always 0, so new messages go to the head, regardless of what is on screen.
            val firstVisibleItem = 0
            // An empty list has no head id to compare against, so the first event is added without
            // the duplicate check.
            if(adapterS.list.size==0){
                adapterS.list.add(itemBean)
                adapterS.notifyDataSetChanged()
            }else{
                // A roll_back replaces the message with the same id in place. If that id is not
                // loaded, the event is ignored.
                if(itemBean.type=="roll_back"){
                    adapterS.list.forEachIndexed { index, saishiMessage ->
                        if (saishiMessage.id == itemBean.id){
                            adapterS.list[index] = itemBean
                            adapterS.notifyItemChanged(index)
                            return
                        }
                    }

                }else{
                    // Only ids above the current head are accepted: with the head at 57, an
                    // incoming 57 or 40 is dropped and 58 is inserted.
                    if (itemBean.id <= adapterS.list.first().id) {
                        return
                    }
                    adapterS.list.add(firstVisibleItem, itemBean)
                    adapterS.notifyItemInserted(firstVisibleItem)
                    // The range from 0 through size is marked changed, so rows shifted by the
                    // insertion rebind too.
                    adapterS.notifyItemRangeChanged(firstVisibleItem, adapterS.list.size)
                    // When the list cannot scroll further in direction 1, the view follows the new
                    // message to position 0. Otherwise the banner counts it instead.
                    if (!requireView().findViewById<RecyclerView>(R.id.recyclerView)?.canScrollVertically(1)!!) {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                        //to the bottom
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.newMsg).visibility = View.VISIBLE
                        val newCount = requireView().findViewById<MyTextView>(R.id.msgCount)
                        // The counter is stored as text and incremented by parsing it, so "0"
                        // becomes "1" and then "2".
                        newCount.text = (newCount.text.toString().toInt() + 1).toString()
                        //有新消息
                    }
                }

            }

        }else{
            return
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs in onDestroy, not onDestroyView, so the voice instance outlives view
        // recreation and closes only when the fragment itself is destroyed.
        fuqiuVoice.getInstance()?.close()
    }
}
