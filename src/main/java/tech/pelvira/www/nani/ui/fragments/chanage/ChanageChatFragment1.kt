/*
 * Shows one chat's message list in a transparent list fragment and keeps it current from pushed
 * EventBus notices, without reloading. Each pushed message is filtered by chat id and flags, then
 * it either edits rows in place, replaces a rolled-back row or is appended. Newly appended
 * messages either scroll the list to the bottom or, when the reader has scrolled up, raise a
 * new-message badge with a counter. A global layout listener and getLost also keep the list pinned
 * to its end or fill in messages missed after the newest held id.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.models.urls.net.res_subjectchatmessage
import tech.pelvira.www.nani.presenters.SubjectChatPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.NewZhibo.ChanageChatActivity
import tech.pelvira.www.nani.ui.adapters.SubjectChatAdapter
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

/**
 * The base class builds the list through getSpecialAdapter and getSpecialPresenter, and this
 * fragment also listens for layout passes.
 */
class ChanageChatFragment1 : BaseListFragment<subjectchatmessage>(true, false), ViewTreeObserver.OnGlobalLayoutListener {
    lateinit var adapterS: SubjectChatAdapter
    override fun getSpecialAdapter(): BaseListAdapter<subjectchatmessage> {
        // The adapter is kept in adapterS because every event handler below reads and edits its
        // list directly.
        adapterS = SubjectChatAdapter(0, true)
        return adapterS
    }

    override fun getSpecialPresenter(): BaseListPresenter<subjectchatmessage> {
        // The chat id comes from the "chanageId" argument and falls back to 0 when there are no
        // arguments.
        return SubjectChatPresenter(this, arguments?.getInt("chanageId") ?: 0, 0, 1)
    }

    override fun initData() {
        super.initData()
        // The listener returns false, so the touch still reaches the list and scrolling keeps
        // working.
        recyclerView.setOnTouchListener { view, motionEvent ->
            if (activity is ChanageChatActivity) {
                (activity as ChanageChatActivity).keyboard11()
            }
            false
        }
        view?.setBackgroundColor(context!!.getColor(R.color.trans))
        EventBus.getDefault().register(this)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.itemAnimator?.changeDuration = 0
        // This is removed again in onDestroyView, so each view registers once and unregisters
        // once.
        refreshLayout.viewTreeObserver.addOnGlobalLayoutListener(this)


        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State 0 is the idle state. When scrolling stops on the last row, the badge and
                // its counter are cleared.
                if (newState == 0) {
                    if ((recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == adapterS.list.size - 1 && !util.isEmpty(newMsg)) {
                        newMsg.visibility = View.GONE
                        msgCount.text = "0"
                    }
                }
            }
        })
        newMsg.setOnClickListener {
            recyclerView.scrollToPosition(adapterS.list.size - 1)
            newMsg.visibility = View.GONE
            msgCount.text = "0"
        }
    }

    fun scrollToBottom() {
        recyclerView.smoothScrollToPosition(adapterS.list.size - 1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The EventBus and layout listeners are released here, so no event or layout pass reaches
        // a destroyed view.
        presenter.destoryView()
        EventBus.getDefault().unregister(this)
        refreshLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun refreshData() {
        refreshLayout.autoRefresh()
    }

    var flag = false
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if (msg.type == "chanageChat") {
            var msg1 = Gson().fromJson(msg.data.toString(), subjectchatmessage::class.java)
            if (msg1.is_secret != 0) {
                return
            }
            if (msg1.chanageId != arguments?.getInt("chanageId") ?: 0) {
                return
            }
            if (util.isEmpty(msg1.messageId)) {
                return
            }
            //接到主屏禁言的指令
            if (msg1.type == "closemai") {
                // Walking from newest to oldest, every row from that member that has a messageId
                // is marked finished, and its text is kept in originText.
                var i = adapterS.list.size
                while (--i >= 0) {
                    if (adapterS.list[i].memberId == msg1.memberId) {
                        if (adapterS.list[i].messageId != "") {
                            adapterS.list[i].set_finish(1)
                            adapterS.list[i].originText = adapterS.list[i].text
                            adapterS.notifyItemChanged(i)
                        }

                    }
                }
                return
            }
            if (msg1.type == "edittext") {
                // Every row whose id matches gets the new text. The scan does not stop at the
                // first hit.
                var i = adapterS.list.size
                while (--i >= 0) {
                    if (adapterS.list[i].id == msg1.id) {
                        adapterS.list[i].text = msg1.text
                        adapterS.notifyItemChanged(i)
                    }
                }

                return
            }
            // Rows at the end with an empty messageId are skipped. Only the newest row that has a
            // messageId is compared. For [m1, m2, ""], row 2 is skipped and row 1 is checked: a
            // match updates its text, and anything else breaks out of the loop.
            var i = adapterS.list.size
            while (--i >= 0) {
                if (util.isEmpty(adapterS.list[i].messageId)) {
                    continue
                }
                if (adapterS.list[i].messageId == msg1.messageId) {
                    adapterS.list[i].text = msg1.text
                    adapterS.notifyItemChanged(i)
                    // The list follows the updated row only if it was already at the bottom or the
                    // sender is the current user.
                    if (!recyclerView.canScrollVertically(1) || msg1.memberId == AppApplication.userinfo.id) {
                        recyclerView.scrollToPosition(adapterS.list.size - 1)
                    }
                    return
                }
                break
            }
            // An empty list takes the first message without the id ordering check below.
            if (adapterS.list.size == 0) {
                adapterS.list.add(msg1)
                adapterS.notifyDataSetChanged()
                return
            }

            if (msg1.type == "roll_back") {
                // The first row with the same id is replaced by the rolled-back message.
                var i = 0
                while (i < adapterS.list.size) {

                    if (adapterS.list[i].id == msg1.id) {
                        adapterS.list[i] = msg1
                        adapterS.notifyDataSetChanged()

                        break
                    }
                    i++
                }
                return
            }
            // Ids must increase. If the last id is 40, a push with id 40 or lower is dropped and
            // 41 is appended.
            if (msg1.id <= adapterS.list[adapterS.list.size - 1].id) {
                return
            }

            adapterS.list.add(msg1)
            adapterS.notifyItemInserted(adapterS.list.size - 1)
            // When the reader is scrolled up and the message is from someone else, the badge shows
            // and the counter goes up by one. The counter text is parsed as an Int, and other code
            // resets it to "0".
            if (recyclerView.canScrollVertically(1)) {
                if (msg1.memberId != AppApplication.userinfo.id) {
                    newMsg.visibility = View.VISIBLE
                    msgCount.text = (msgCount.text.toString().toInt() + 1).toString()
                    return
                }
            }

            recyclerView.scrollToPosition(adapterS.list.size - 1)

        }
    }

    /**
     * Free space below the list is the root height minus the list's visible bottom, the navigation
     * bar and 50dp. For example, 2000 − 1200 − 100 − 150 = 550, which is above 100, so the list
     * jumps to its last row.
     */
    override fun onGlobalLayout() {

        val rect = Rect()
        if (util.isEmpty(recyclerView)) {
            return
        }
        recyclerView.getGlobalVisibleRect(rect)
        val vRest = activity!!.window.decorView.rootView.height - rect.bottom - util.getNavigationBarHeight(context!!) - dp2px(50, context!!)
        if (adapterS.list.size > 0 && vRest > 100) {
            recyclerView.scrollToPosition(adapterS.list.size - 1)
        }

    }


    /**
     * Fetches the messages that come after the newest held id. Nothing is fetched when the adapter
     * is missing, the fragment is detached, the list is empty or the chat id is 0.
     */
    fun getLost() {
        if (!this::adapterS.isInitialized) {
            return
        }
        if (activity == null) {
            return
        }
        if (adapterS.list.size == 0) {
            return
        }
        if (arguments?.getInt("chanageId") ?: 0 == 0) {
            return
        }
        Fuel.get("${UrlList.CHANAGE}/chat/lost?chanageId=${arguments?.getInt("chanageId") ?: 0}&id=${adapterS.list[adapterS.list.size - 1].id}&is_secret=0&isTransfer=1").responseObject<res_subjectchatmessage> { req, res, result ->
            when (result) {
                is Result.Success -> {
                    // On status 200 the returned messages are appended after the current rows and
                    // the whole list is redrawn. Otherwise the server's msg is shown as a toast.
                    if (result.value.status == 200) {
                        flag = false
                        adapterS.list.addAll(result.value.data)
                        adapterS.notifyDataSetChanged()
                    } else {
                        myToast(result.value.msg)
                    }
                }
                is Result.Failure -> {
                    // A transport failure shows the error message as a toast, or the error's
                    // string form when there is no message.
                    myToast(result.error.message ?: result.error.toString())

                }
            }
        }

    }

    /**
     * The presenter's page is used as is, with no filtering or reordering.
     */
    override fun getList(response: List<subjectchatmessage>): List<subjectchatmessage> {
        return response
    }


}
