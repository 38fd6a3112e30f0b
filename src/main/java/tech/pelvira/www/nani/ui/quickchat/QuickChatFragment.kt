/*
 * Shows one chat subject's messages, keyed by the intent extra subjectId, which builds the
 * presenter, scopes the missed-message request and filters live events. Live messages arrive on
 * the main thread through EventBus, which is registered in initData and unregistered in
 * onDestroyView. Each one is appended, replaces an existing item on roll_back, or is dropped when
 * its id is not newer than the last item's. getLost fetches messages from the last loaded id and
 * appends them. Layout and scroll listeners keep the list at its end and drive a new-message
 * banner whose msgCount text counts arrivals until the user reaches the bottom or taps it.
 */
package tech.pelvira.www.nani.ui.quickchat

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.QuickChatMessage
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class QuickChatFragment : BaseListFragment<QuickChatMessage>(true, false) {

    /**
     * Assigned in getSpecialAdapter; because it is lateinit, any read before that call throws.
     */
    lateinit var adapterS: QuickChatAdapter

    override fun getSpecialAdapter(): BaseListAdapter<QuickChatMessage> {
        adapterS = QuickChatAdapter()
        return adapterS
    }

    override fun getSpecialPresenter(): BaseListPresenter<QuickChatMessage> {
        // subjectId falls back to 0 when the intent lacks the extra; activity and intent are
        // force-unwrapped, so this needs an attached fragment.
        return QuickChatPresenter(this, activity!!.intent!!.getIntExtra("subjectId", 0) )
    }

    /**
     * Returns without a request when detached or when the list is empty, since there is no last id
     * to send, and also when subjectId is 0.
     */
    fun getLost() {
        if (activity == null) {
            return
        } else if (adapterS.list.size == 0) {
            return
        }
        if (activity!!.intent!!.getIntExtra("subjectId", 0)!=0){
            // Sends the id of the last loaded item, e.g. 57 for a list ending in message 57, and
            // appends the returned data after existing items in the order received.
            Fuel.get(UrlList.QUICKCHAT+"/lost/msg?subjectId=${activity!!.intent!!.getIntExtra("subjectId",0)}&id=${adapterS.list[adapterS.list.size - 1].id}")
                    .response(QuickChatResponseObject()) { _, _, result ->
                        when (result){
                            is Result.Success -> {
                                val value = result.value
                                // A parsed body with a status other than 200 shows its msg, while
                                // transport or parse failures show the error's text.
                                when (value.status==200){
                                    true -> {
                                        adapterS.list.addAll(value.data)
                                        adapterS.notifyDataSetChanged()
                                    }
                                    false -> {
                                        myToast(value.msg)
                                    }
                                }
                            }
                            is Result.Failure -> {
                                val error = result.error
                                myToast(error.toString())
                            }
                        }
                    }
        }
    }

    /**
     * Passes the loaded list through unchanged, including null.
     */
    override fun getList(response: List<QuickChatMessage>?): List<QuickChatMessage>? {
        return response
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        // Called on every global layout pass of the refresh layout, so the check below reruns
        // whenever the window's layout changes.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            private val r = Rect()
            override fun onGlobalLayout() {
                if (util.isEmpty(view!!.findViewById<RecyclerView>(R.id.recyclerView))){
                    return
                }
                view!!.findViewById<RecyclerView>(R.id.recyclerView).getGlobalVisibleRect(r)
                // Space below the list is the root height minus the list's visible bottom, minus
                // the navigation bar, minus 50dp. For example, root 2000px, bottom 1200, nav bar
                // 100 and 50dp at 150px give 550, which exceeds 100, so it scrolls to the last
                // item.
                val bottomHeight =
                        activity!!.window.decorView.rootView.height - r.bottom - util.getNavigationBarHeight(context!!) -
                                dp2px(50, context!!)
                if (adapterS.list.size > 0 && bottomHeight > 100) {
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(adapterS.list.size - 1)
                }
            }
        })
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dxe: Int, dye: Int) {
                super.onScrolled(recyclerView, dxe, dye)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见view的位置
                    val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    //判断是否滑动到底部
                    if (lastVisibleItemPosition == adapterS.list.size - 1) {
                        // Reaching the last item hides the banner and resets msgCount to "0", so
                        // onMessageEvent counts from zero again.
                        if (!util.isEmpty(view!!.findViewById<LinearLayout>(R.id.newMsg))){
                            view!!.findViewById<LinearLayout>(R.id.newMsg).visibility = View.GONE
                            view!!.findViewById<MyTextView>(R.id.msgCount).text = "0"
                        }
                    }
                }
            }
        })
        // Tapping the banner jumps without animation to the last item and resets the banner the
        // same way.
        view!!.findViewById<LinearLayout>(R.id.newMsg).setOnClickListener {
            view!!.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(adapterS.list.size - 1)
            view!!.findViewById<LinearLayout>(R.id.newMsg).visibility = View.GONE
            view!!.findViewById<MyTextView>(R.id.msgCount).text = "0"
        }
    }

    /**
     * Animated scroll to the last item; it needs the fragment's view to exist.
     */
    fun scrollToBottom() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(adapterS.list.size - 1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        // Matches the registration in initData, so no events reach this fragment once its view is
        // gone.
        EventBus.getDefault().unregister(this)
    }

    override fun refreshData() {
        // Starts the refresh layout's own refresh.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * EventBus delivers posted QuickChatMessage objects on the main thread, so list and view
     * changes happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(itemBean: QuickChatMessage) {
        // Events that arrive before the adapter is loaded, or that belong to another subjectId,
        // are ignored.
        if (!adapterS.isLoaded) { return }
        if (itemBean.subjectId != activity!!.intent!!.getIntExtra("subjectId", 0)) { return }
        // The first message into an empty list is added without the id comparison.
        if (adapterS.list.size == 0) {
            adapterS.list.add(itemBean)
            adapterS.notifyDataSetChanged()
            return
        }else if (itemBean.type=="roll_back"){
            for (index in 0 until adapterS.list.size) {
                if (adapterS.list[index].id == itemBean.id) {
                    adapterS.list[index] = itemBean
                    adapterS.notifyDataSetChanged()
                    break
                }
            }
            return
        }
        else if (itemBean.id <= adapterS.list[adapterS.list.size-1].id) { return }
        adapterS.list.add(itemBean)
        adapterS.notifyItemInserted(adapterS.list.size - 1)
        // canScrollVertically(1) is false when the list is already at its end, so the list follows
        // the new item; otherwise the banner shows and msgCount goes up by one, e.g. "2" becomes
        // "3".
        if (!view!!.findViewById<RecyclerView>(R.id.recyclerView).canScrollVertically(1)) {
            view!!.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(adapterS.list.size - 1)
        } else {
            view!!.findViewById<LinearLayout>(R.id.newMsg).visibility = View.VISIBLE
            view!!.findViewById<MyTextView>(R.id.msgCount).text = (view!!.findViewById<MyTextView>(R.id.msgCount).text.toString().toInt() + 1).toString()
        }
    }

}
