package tech.pelvira.www.nani.ui.fragments.reason

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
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
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.comment
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.net.res_comment
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.fuqiuVoice

class ReasonChatFragment : BaseListFragment<comment>(true, false, true, true) {

    lateinit var adapterS: ReasonChatAdapter


    override fun getList(response: List<comment>): List<comment> {
        return response;
    }

    override fun getSpecialAdapter(): BaseListAdapter<comment> {
        adapterS = ReasonChatAdapter(this)
        return adapterS;
    }

    override fun getSpecialPresenter(): BaseListPresenter<comment> {
        // A missing "reasonId" extra yields 0; getLost treats 0 as "no reason" and skips its
        // request.
        val reasonId = activity?.intent!!.getIntExtra("reasonId", 0)
        return ReasonChatPresenter(this, reasonId)
    }

    fun scrollToBottom() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
    }

    fun goId(toId: Int) {
        // Only items already loaded are searched; when toId is found the list jumps there and no
        // request is made.
        for (i in adapterS.list.indices) {
            if (adapterS.list[i].id == toId) {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(i)
                return
            }
        }
        activity ?: return
        if (adapterS.list.size == 0) return
        // The request is anchored on the oldest loaded item (the last position) and asks the server
        // for everything up to toId, at most PAGELIMIT items.
        Fuel.get(
            UrlList.COMMENT + "/chat/" + activity?.intent!!.getIntExtra("reasonId", 0) + "?id=" + adapterS.list[adapterS.list.size - 1].id + "&toId=" + toId + "&limit=" + AppConfig.PAGELIMIT,
            null
        ).responseObject<res_comment> { req, res, result ->
            if (view == null) return@responseObject
            when (result) {
                is Result.Success -> {
                    if (result.value.status == 200) {
                        adapterS.updateList(result.value.data, requireView().findViewById<RecyclerView>(R.id.recyclerView), false);
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(adapterS.list.size - 1)
                    } else {
                        myToast(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    myToast(result.error.message ?: result.error.toString())
                }
            }
        }
    }

    fun getLost() {
        if (!this::adapterS.isInitialized || activity == null || adapterS.list.size == 0 || activity!!.intent.getIntExtra(
                "reasonId",
                0
            ) == 0
        ) return
        Fuel.get(
            UrlList.REASONS + "/lost/msg?reasonId=" + activity!!.intent.getIntExtra(
                "reasonId",
                0
            ) + "&id=" + adapterS.list[0].id
        ).responseObject<res_comment> { req, res, result ->
            when (result) {
                is Result.Success -> {
                    if (result.value.status == 200) {
                        if (context != null) {
                            // Missed messages are put in front of position 0 in reverse order. The
                            // response's last element becomes the new position 0.
                            adapterS.list.addAll(0, result.value.data.reversed())
                            // Reassigning the adapter forces a full rebind after the direct list
                            // mutation.
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapterS
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                        }
                    } else {
                        myToast(result.value.msg)
                    }
                }
                is Result.Failure -> {

                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        // The global layout listener is never removed, so it holds only a weak reference to this
        // fragment.
        val f = WeakReference(this)
        view?.setBackgroundColor(context?.getColor(R.color.lighterColor) ?: 0)
        val rect = Rect()
        // When the space below the list grows (e.g. the soft keyboard opens), jump to the newest item
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val fragment = f.get() ?: return
                if (fragment.context == null) return
                f.get()?.requireView()?.findViewById<RecyclerView>(R.id.recyclerView)?.getGlobalVisibleRect(rect)
                // Space left below the list. Example: root 2000px, rect.bottom 1200, navigation
                // bar 100, 50dp at density 3 = 150. That gives 550, which is over 100, so the list
                // jumps.
                val heightDiff: Int = ((fragment.activity?.window?.decorView?.rootView?.height ?: 0)
                        - rect.bottom
                        - util.getNavigationBarHeight(fragment.requireContext())
                        - dp2px(50, fragment.requireContext()))
                if (fragment.adapterS.list.size > 0 && heightDiff > 100) {
                    fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    // Reaching position 0 counts as having seen the new messages, so the badge and
                    // its counter are reset.
                    if (manager.findFirstVisibleItemPosition() == 0 && !util.isEmpty(requireView().findViewById<LinearLayout>(R.id.newMsg))) {
                        requireView().findViewById<LinearLayout>(R.id.newMsg).visibility = View.GONE
                        requireView().findViewById<MyTextView>(R.id.msgCount).text = "0"
                    }
                }
            }
        })
        requireView().findViewById<LinearLayout>(R.id.newMsg).setOnClickListener {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
            requireView().findViewById<LinearLayout>(R.id.newMsg).visibility = View.GONE
            requireView().findViewById<MyTextView>(R.id.msgCount).text = "0"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        // This pairs with the register in initData. Calling initData again without a teardown in
        // between would register twice.
        EventBus.getDefault().unregister(this)
    }

    override fun refreshData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if (msg.type == "newComment") {
            if (!this::adapterS.isInitialized)
                return
            val comment = Gson().fromJson(msg.data.toString(), comment::class.java)
            if (comment.reasonId == activity?.intent!!.getIntExtra("reasonId", 0)) {
                // With an empty list, the comment is simply added. This skips both the
                // roll_back lookup and the id check.
                if (adapterS.list.size == 0) {
                    adapterS.list.add(comment)
                    adapterS.notifyDataSetChanged()
                } else {
                    // A roll_back only replaces an item already loaded with the same id. Otherwise
                    // it is ignored and never inserted.
                    if (comment.type == "roll_back") {
                        for (w in adapterS.list.indices) {
                            if (adapterS.list[w].id == comment.id) {
                                adapterS.list[w] = comment
                                adapterS.notifyItemChanged(w)
                                return;
                            }
                        }
                        return
                    }
                    // Position 0 holds the highest id, so an event that is not newer, including a
                    // duplicate, is dropped.
                    if (comment.id <= adapterS.list[0].id) return
                    adapterS.list.add(0, comment)
                    adapterS.notifyItemInserted(0)
                    adapterS.notifyItemRangeChanged(0, adapterS.list.size)
                    // If the list cannot scroll further in that direction, the new item is already
                    // in view and the list follows it. Otherwise the badge counts it.
                    if (!requireView().findViewById<RecyclerView>(R.id.recyclerView).canScrollVertically(1))
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                    else {
                        requireView().findViewById<LinearLayout>(R.id.newMsg).visibility = View.VISIBLE
                        // msgCount must always hold an integer string, or toInt throws here.
                        requireView().findViewById<MyTextView>(R.id.msgCount).text =
                            ((requireView().findViewById<MyTextView>(R.id.msgCount).text.toString()
                                .toInt()) + 1).toString()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        fuqiuVoice.getInstance()?.close()
    }
}
