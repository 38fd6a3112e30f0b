/*
 * Shows one group's messages with the newest at index 0, and keeps a per-group "lastGroupId"
 * preference with the newest id seen. New messages arrive through EventBus and are inserted at the
 * top. Catch-up requests fetch missing ids over HTTP with Fuel. goId jumps to an older id, loading
 * the range from the server if it is not already in the list. initData wires the touch, scroll,
 * layout and badge listeners and registers for events, and onDestroyView unregisters.
 */
package tech.pelvira.www.nani.chat.group

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.R as FR
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.groupmessage
import tech.pelvira.www.nani.presenters.GroupSessionPresenter
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.fuqiuVoice

class GroupSessionFragment : BaseListFragment<groupmessage>(true, false, true, true) {

    /**
     * Set only by getSpecialAdapter; every other member reads it, so they must run after the base
     * class has asked for the adapter.
     */
    lateinit var adapterS: GroupSessionAdapter
    // Each group remembers its own newest read id, under "lastGroupId" and the group's id.
    private val lastGroupIdPref by lazy { Preference("lastGroupId" + (presenter as GroupSessionPresenter).id, 0) }
    /**
     * Backed by a preference whose key holds the group id, so the presenter must exist before
     * first access.
     */
    private var lastGroupId: Int
        get() = lastGroupIdPref.getValue(this, ::lastGroupId)
        set(value) = lastGroupIdPref.setValue(this, ::lastGroupId, value)

    override fun getSpecialAdapter(): BaseListAdapter<groupmessage> {
        adapterS = GroupSessionAdapter(this)
        return adapterS
    }

    override fun getList(response: List<groupmessage>): List<groupmessage> {
        return response
    }

    override fun loadSuccess(response: List<groupmessage>, isFirst: Boolean) {
        super.loadSuccess(response, isFirst)
        if (isFirst) {
            if (adapterS.list.size > 0) {
                // Example: stored 100, newest loaded 120. The gap of 20 lies between 5 and 150, so
                // the user is told and goId(100) runs. A gap of 3 or 200 skips the jump. The
                // stored id becomes 120 either way.
                if (lastGroupId < adapterS.list[0].id && adapterS.list[0].id - lastGroupId < 150 && adapterS.list[0].id - lastGroupId > 5) {
                    myToast(requireContext().getString(FR.string.yizidongtiaozhuan))
                    goId(lastGroupId)
                }
                lastGroupId = adapterS.list[0].id
            }

        }
    }

    override fun getSpecialPresenter(): BaseListPresenter<groupmessage> {
        // A missing "groupId" extra gives 0; getLost and goId then skip their requests.
        val groupId = activity!!.intent.getIntExtra("groupId", 0)
        return GroupSessionPresenter(this, groupId)
    }

    /**
     * Asks the server for messages after the newest loaded id (list[0]), and does nothing on an
     * empty list.
     */
    fun getLost() {
        if (activity != null && adapterS.list.size != 0) {
            val groupId = activity!!.intent.getIntExtra("groupId", 0)
            if (groupId != 0) {
                var id = adapterS.list[0].id

                Fuel.get(UrlList.GROUPMESSAGE + "/lost/msg?groupId=$groupId&id=$id")
                    .response(LostResponseDeserializer(Gson())) { request, response, result ->
                        when (result) {
                            is Result.Failure -> {
                                // Failures are reported to the user.
                                val ex = result.error
                                myToast(ex.message ?: ex.toString())
                            }
                            is Result.Success -> {
                                val data = result.get()
                                if (data.status == 200) {
                                    if (context != null) {
                                        // Reversing before inserting at 0 puts the response's last
                                        // item at index 0, the newest slot.
                                        adapterS.list.addAll(0, data.data.reversed())
                                        // Setting the adapter again redraws every row, because
                                        // addAll on the backing list sends no change notification.
                                        binding?.recyclerView?.adapter = adapterS
                                        binding?.recyclerView?.scrollToPosition(0)
                                    }
                                    // Runs even when the view has gone, so the stored id still
                                    // advances to the new head.
                                    lastGroupId = adapterS.list[0].id
                                }else {
                                    myToast(data.msg)
                                }
                            }
                        }
                    }

            }
        }

    }

    /**
     * Scrolls locally if toId is already loaded. Otherwise it asks the server for the range
     * between the oldest shown id and toId.
     */
    fun goId(toId: Int) {
        // Linear search. If the target is already loaded, the list only scrolls and no request is
        // made.
        for (i in adapterS.list.indices) {
            if (adapterS.list[i].id == toId) {
                binding?.recyclerView?.scrollToPosition(i)
                return
            }
        }
        if (activity != null && adapterS.list.size != 0) {
            val groupId = activity!!.intent.getIntExtra("groupId", 0)
            if (groupId != 0) {
                // The last index holds the oldest loaded message, so the request spans from it
                // back to toId.
                var id = adapterS.list.last().id

                Fuel.get(UrlList.GROUPMESSAGE + "/" + groupId + "?id=$id&toId=$toId")
                    .response(GoIdResponseDeserializer(Gson())) { request, response, result ->
                        when (result) {
                            is Result.Failure -> {
                                val ex = result.error
                                myToast(ex.message ?: ex.toString())
                            }
                            is Result.Success -> {
                                val data = result.get()
                                if (data.status == 200) {
                                    if (activity != null && binding != null) {
                                        adapterS.updateList(data.data, binding!!.recyclerView, false)
                                        // Scrolls smoothly to the last index, the oldest end of
                                        // the list after the update.
                                        binding?.recyclerView?.smoothScrollToPosition(adapterS.list.size - 1)
                                    }
                                }else {
                                    myToast(data.msg)
                                }
                            }
                        }
                    }

            }
        }
    }

    override fun initData() {
        super.initData()

        view?.setBackgroundColor(context?.getColor(FR.color.lighterColor)?:0)

        // Returning false leaves the touch to the RecyclerView, so scrolling still works after the
        // activity is notified on ACTION_DOWN.
        binding?.recyclerView?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (activity is GroupSessionActivity) {
                    (activity as GroupSessionActivity).keyboard11()
                }
            }
            false
        }
        // Paired with the unregister in onDestroyView. Registering twice without it would make
        // EventBus throw.
        EventBus.getDefault().register(this)
        // The weak reference stops the view-tree listener from keeping the fragment reachable
        // after it is gone.
        val weakReference = Ref.ObjectRef<WeakReference<GroupSessionFragment>>()
        weakReference.element = WeakReference(this)

        binding?.refreshLayout?.viewTreeObserver?.addOnGlobalLayoutListener(GlobalLayoutListener(weakReference))
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                binding?.let { super.onScrolled(it.recyclerView, dx, dy) }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                binding?.let { super.onScrollStateChanged(it.recyclerView, newState) }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops at position 0 (the newest message), the unread badge is
                    // hidden and its count reset to "0".
                    if ((binding?.recyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0) {
                        if (!util.isEmpty(binding?.newMsg)) {
                            binding?.newMsg?.visibility = View.GONE
                            binding?.msgCount?.text = "0"
                        }
                    }
                }
            }
        })

        // Tapping the badge jumps to the newest message and clears the count.
        binding?.newMsg?.setOnClickListener {
            binding?.recyclerView?.scrollToPosition(0)
            binding?.newMsg?.visibility = View.GONE
            binding?.msgCount?.text = "0"
        }
    }

    /**
     * Index 0 holds the newest message, so the visual bottom is position 0.
     */
    fun scrollToBottom() {
        binding?.recyclerView?.scrollToPosition(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Starts the refresh layout's own refresh, which runs the base class load.
     */
    override fun refreshData() {
        binding?.refreshLayout?.autoRefresh()
    }

    /**
     * Runs on the main thread. Events are ignored until the adapter reports loaded or when they
     * belong to another group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(itemBean: groupmessage) {
        if (adapterS.isLoaded) {
            if (itemBean.groupId == activity!!.intent.getIntExtra("groupId", 0)) {

                if (adapterS.list.size == 0) {
                    adapterS.list.add(itemBean)
                    adapterS.notifyDataSetChanged()
                    return
                }
                // A "roll_back" event replaces the row with the same id in place. If no row
                // matches, nothing changes.
                if (itemBean.type == "roll_back") {
                    for (i in adapterS.list.indices) {
                        if (adapterS.list[i].id == itemBean.id) {
                            adapterS.list[i] = itemBean
                            adapterS.notifyItemChanged(i)
                            return
                        }
                    }
                } else {
                    // Only ids newer than the head are inserted, so duplicate or older events are
                    // dropped.
                    if (itemBean.id > adapterS.list[0].id) {
                        adapterS.list.add(0, itemBean)
                        adapterS.notifyItemInserted(0)
                        adapterS.notifyItemRangeChanged(0, adapterS.list.size)
                        binding?.let {
                            // If the list cannot scroll further in direction 1, it shows the new
                            // message at once. Otherwise the badge counts it, e.g. "3" becomes
                            // "4". This relies on msgCount always holding an integer.
                            if (!it.recyclerView.canScrollVertically(1)) {
                                it.recyclerView.scrollToPosition(0)
                            } else {
                                it.newMsg.visibility = View.VISIBLE
                                it.msgCount.text = (it.msgCount.text.toString().toInt() + 1).toString()
                            }

                        }
                        // Keeps the stored id on the newest message so the next first load
                        // compares against it.
                        lastGroupId = adapterS.list[0].id
                    }

                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the shared fuqiuVoice instance when one exists.
        fuqiuVoice.instance?.close()
    }


}
