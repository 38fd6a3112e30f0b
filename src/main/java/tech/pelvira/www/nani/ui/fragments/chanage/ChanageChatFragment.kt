package tech.pelvira.www.nani.ui.fragments.chanage

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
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
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.models.urls.datamodel.updatetype
import tech.pelvira.www.nani.models.urls.net.res_subjectchatmessage
import tech.pelvira.www.nani.presenters.SubjectChatPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.NewZhibo.ChanageChatActivity
import tech.pelvira.www.nani.ui.adapters.SubjectChatAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.fuqiuVoice

class ChanageChatFragment: BaseListFragment<subjectchatmessage>(true, false, true, true) {

    override fun getList(response: Any): List<subjectchatmessage> {
        return getList(response as List<subjectchatmessage>);
    }

    lateinit var adapterS: SubjectChatAdapter
    override fun getSpecialAdapter(): BaseListAdapter<subjectchatmessage> {
        adapterS = SubjectChatAdapter(this, arguments?.getInt("is_secret") ?: 0, arguments?.getBoolean("is_light") ?: false)
        return adapterS;
    }

    override fun getSpecialPresenter(): BaseListPresenter<subjectchatmessage> {
        return SubjectChatPresenter(this,
            arguments?.getInt("chanageId") ?: 0,
            arguments?.getInt("is_secret") ?: 0)
    }

    /**
     * Scrolls to the message with toId if it is already loaded; otherwise fetches from the server
     * up to toId and scrolls toward the oldest end.
     */
    fun goId(toId: Int) {
        for (i in 0 until adapterS.list.size) {
            if (adapterS.list[i].id == toId) {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(i)
                return;
            }
        }
        if (activity != null) {
            // Without a loaded message there is no newest id to send as the anchor.
            if (adapterS.list.size == 0) return
            var url = "${UrlList.SUBJECTCHAT}/${arguments?.getInt("chanageId") ?: 0}?" +
                    "type=chanage&" +
                    "toId=$toId&" +
                    "id=${adapterS.list[0].id}&" +
                    "limit=${AppConfig.PAGELIMIT}&" +
                    "is_secret=${arguments?.getInt("is_secret") ?: 0}&isTransfer=false"
            Fuel.get(url).response(object: ResponseDeserializable<res_subjectchatmessage> {
                override fun deserialize(reader: Reader): res_subjectchatmessage {
                    val g = object : TypeToken<res_subjectchatmessage>() {}.type
                    return Gson().fromJson(reader, g)
                }
            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val data = result.get()
                        if (data.status == 200) {
                            adapterS.updateList(data.data, requireView().findViewById<RecyclerView>(R.id.recyclerView), false)
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(adapterS.list.size - 1)
                        } else {
                            myToast(data.msg)
                        }
                    }

                    is Result.Failure -> {

                        val ex = result.error
                    }
                }
            }
        }
    }

    fun getLost() {
        // getSpecialAdapter may not have run yet, and touching adapterS before it would throw.
        if (!this::adapterS.isInitialized) {
            return
        }
        // list[0] is the newest message and its id anchors the request, so nothing is fetched for
        // an empty list.
        if (activity != null && adapterS.list.size != 0) {
            // A chanageId of 0 means the argument is absent; no request is sent then.
            if ((arguments?.getInt("chanageId") ?: 0) != 0) {
                val url = "${UrlList.CHANAGE}/chat/lost?" +
                        "chanageId=${arguments?.getInt("chanageId") ?: 0}&" +
                        "id=${adapterS.list[0].id}&" +
                        "is_secret=${arguments?.getInt("is_secret") ?: 0}"
                Fuel.get(url).response(object: ResponseDeserializable<res_subjectchatmessage> {
                    override fun deserialize(reader: Reader): res_subjectchatmessage {
                        val g = object : TypeToken<res_subjectchatmessage>() {}.type
                        return Gson().fromJson(reader, g)
                    }
                }) { _, _, result ->
                    when (result) {
                        is Result.Success -> {
                            val data = result.get()
                            if (data.status == 200) {
                                // Cleared before the context check, so the reset happens even when
                                // the fragment has detached.
                                flag = false
                                if (context == null) return@response
                                // Server rows arrive oldest-first; reversing keeps index 0 as the
                                // newest message, matching the id > list[0].id rule in
                                // onMessageEvent.
                                adapterS.list.addAll(0, data.data.reversed())
                                // Reassigning the adapter rebinds every row after the bulk insert
                                // at the head.
                                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapterS
                                requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                            } else {
                                myToast(data.msg)
                            }
                        }

                        is Result.Failure -> {

                            val ex = result.error
                        }
                    }
                }
            }
        }
    }

    var isPersonal = false
    override fun initData() {
        super.initData()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener { _, event ->
            var hostActivity = activity;
            if (event.action == MotionEvent.ACTION_DOWN && hostActivity is ChanageChatActivity) {
               hostActivity.keyboard11()
            }
            // Returning false leaves the touch unconsumed, so the list still scrolls.
            false
        }

        if (arguments?.getBoolean("is_light") ?: false) {
            // In light mode the fragment is transparent so what lies behind it shows through.
            view?.setBackgroundColor(requireContext().getColor(R.color.trans))
        } else {
            view?.setBackgroundColor(requireContext().getColor(R.color.lighterColor))
        }
        // Paired with the unregister in onDestroyView; registering again without it would throw.
        EventBus.getDefault().register(this)
        // The layout listener is never removed, so it holds the fragment only weakly and stops
        // once the fragment is gone.
        val weakReference = WeakReference(this);
        val mOnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {

            val r = Rect()

            override fun onGlobalLayout() {
                val context: Context = weakReference.get()?.context ?:return
                weakReference.get()
                    ?.requireView()
                    ?.findViewById<RecyclerView>(R.id.recyclerView)
                    ?.getGlobalVisibleRect(r)
                val screenHeight = weakReference.get()?.activity?.window?.decorView?.rootView?.height ?: 0
                // Worked example: screen 2000, r.bottom 1200, navigation bar 100, 50dp at density
                // 3 = 150 gives 550, which exceeds 100.
                val heightDifference = screenHeight - r.bottom - util.getNavigationBarHeight(context) - dp2px(50, context)
                if (weakReference.get()!!.adapterS.list.size > 0 && heightDifference > 100) {
                    // 列表可见区域底部被遮挡较多时，滚动回第一条
                    weakReference.get()?.requireView()?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
                }
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                    //判断是否滑动到第一条
                    if (layoutManager!!.findFirstVisibleItemPosition() == 0 && !util.isEmpty(requireView().findViewById<LinearLayout>(R.id.newMsg))) {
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

    fun scrollToBottom() {
        // Position 0 holds the newest message, so this shows the latest chat.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        EventBus.getDefault().unregister(this)
    }

    override fun refreshData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    var flag = false
    @Subscribe(threadMode = ThreadMode.MAIN)//该注解内的参数默认为ThreadMode.POSTING
    fun onMessageEvent(msg: noticeEvent) {
        if (msg.type == "chanageChat") {
            val subject = Gson().fromJson(msg.data.toString(), subjectchatmessage::class.java)
            if (subject.is_secret() != (arguments?.getInt("is_secret") ?: 0)) {
                return
            }
            // Events for another chanageId, or with none, belong to a different room.
            if (subject.chanageId == null || subject.chanageId != (arguments?.getInt("chanageId") ?: 0)) return
            // Events carrying a messageId are skipped here.
            if (!util.isEmpty(subject.messageId)) return
            if (ActivityUtil.getInstance().topActivity is ChanageChatActivity) {
                if ((arguments?.getInt("is_secret") ?: 0) > 0) {
                    (ActivityUtil.getInstance().topActivity as ChanageChatActivity).updateCount(arguments?.getInt("is_secret") ?: 0);
                }
            }
            if (subject.type == "notice" && !util.isEmpty(subject.newJoinStr)) {
                return
            }
            if (subject.type == "edittext") {
                // Walks from the end. After previous(), nextIndex() is the index of the item just
                // returned. The loop does not break, so every row with that id gets the new text.
                val iterator = adapterS.list.listIterator(adapterS.list.size)
                while (iterator.hasPrevious()) {
                    val chat = iterator.previous();
                    if (chat.id == subject.id) {
                        adapterS.list[iterator.nextIndex()].text = subject.text;
                        val updatetype = updatetype()
                        // The payload lets the adapter rebind only the text of the row instead of
                        // the whole item.
                        updatetype.id = 1;
                        updatetype.gift = subject.text;
                        adapterS.notifyItemChanged(iterator.nextIndex(), updatetype);
                    }
                }
                return
            }
            // A memberId of 0 marks a system notice. A non-zero forMember other than the current
            // user targets someone else, while 0 means everyone.
            if (subject.memberId == 0 && !util.isEmpty(subject.forMember)) {
                //是系统的通知, 并且是定向通知的
                if (subject.forMember != AppApplication.userinfo.id && subject.forMember != 0) {
                    return
                }
            }
            if (adapterS.list.size == 0) {
                adapterS.list.add(subject)
                adapterS.notifyDataSetChanged()
            } else {
                // roll_back only replaces a row already loaded; if no id matches, nothing changes
                // and nothing is inserted.
                if (subject.type == "roll_back") {
                    for (i in 0 until adapterS.list.size) {
                        if (adapterS.list[i].id == subject.id) {
                            adapterS.list[i] = subject
                            adapterS.notifyItemChanged(i)
                            break
                        }
                    }
                    return
                }
                // Only ids newer than the head are inserted, so duplicates and older ids from the
                // event stream are dropped.
                if (subject.id > adapterS.list[0].id) {

                    adapterS.list.add(0, subject)
                    adapterS.notifyItemInserted(0);
                    // Every position shifts by one after the head insert, so all rows are rebound.
                    adapterS.notifyItemRangeChanged(0, adapterS.list.size)
                    val canScrollVertically = requireView().findViewById<RecyclerView>(R.id.recyclerView).canScrollVertically(1)
                    // While the list can still scroll, another member's message bumps the unread
                    // badge instead of moving the view; the user's own messages always jump to the
                    // newest row.
                    if (canScrollVertically && subject.memberId != AppApplication.userinfo.id) {
                        requireView().findViewById<LinearLayout>(R.id.newMsg).visibility = View.VISIBLE
                        // msgCount must always hold an integer string; it is reset to "0" wherever
                        // the badge hides.
                        requireView().findViewById<MyTextView>(R.id.msgCount).text = (requireView().findViewById<MyTextView>(R.id.msgCount).text.toString().toInt() + 1).toString()
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                    }
                }
            }
        }

    }

    fun getList(response: List<subjectchatmessage>): List<subjectchatmessage> {
        return response
    }


    override fun onDestroy() {
        super.onDestroy()
        // The voice player is a shared instance, closed only when the fragment itself is
        // destroyed, not with its view.
        fuqiuVoice.getInstance()?.close()
    }
}
