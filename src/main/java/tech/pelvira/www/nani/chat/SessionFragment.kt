package tech.pelvira.www.nani.chat

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.message
import tech.pelvira.www.nani.models.urls.net.res_message
import tech.pelvira.www.nani.presenters.SessionPresenter
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.fuqiuVoice

class SessionFragment : BaseListFragment<message>(true, false, true,  true) {


    override fun getList(response: List<message>): List<message> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<message> {
        adapterS = SessionAdapter(this)

        return adapterS
    }


    override fun getSpecialPresenter(): BaseListPresenter<message>? {
        // chatWith 为聊天对象的 id
        val intent = activity?.intent!!
        val chatWith = intent.getIntExtra("chatWith", 0)

        return SessionPresenter(this,chatWith)

    }

    fun scrollToBottom() {
        binding?.recyclerView?.smoothScrollToPosition(0)
    }

    fun goId(toId:Int) {
        //判断toId是否在当前列表中，如果在，就定位到该位置，否则向上拉去消息直到toid为止
        adapterS.list.forEachIndexed { index, message ->
            if (message.id == toId) {
                binding?.recyclerView?.scrollToPosition(index)
                // This returns from goId itself, since forEachIndexed is inline, so no request is
                // made when the target is already loaded.
                return
            }
        }

        //如果toId不在消息列表中，逆序向上拉去消息，条件是，id为页面最上面的消息id，toId为目标消息id
            if (activity != null && adapterS.list.isNotEmpty()) {
                val intent = activity?.intent!!

                // The oldest shown line's id is sent as id and toId as the target of the fetch.
                Fuel.get(UrlList.MESSAGE + "/${intent.getIntExtra("chatWith", 0)}?id=${adapterS.list.last().id}&toId=$toId" + "&limit=${AppConfig.PAGELIMIT}")
                    .response(object : ResponseDeserializable<res_message> {
                        override fun deserialize(reader: Reader): res_message =
                            Gson().fromJson(reader, object : TypeToken<res_message>() {}.type)
                    }) { _, _, result ->
                        when (result) {
                            is Result.Failure -> {
                                result.error
                            }

                            is Result.Success -> {
                                val response = result.value
                                if (response.status == 200) {
                                    binding?.let {
                                        adapterS.updateList(response.data as List<message>,it.recyclerView,false)
                                        // Scrolls to the last index, the end opposite the newest
                                        // message.
                                        binding?.recyclerView?.smoothScrollToPosition(adapterS.list.size - 1)
                                    }
                                } else {
                                    myToast(response.msg)
                                }
                            }
                        }
                    }
                }
    }
    fun getLost() {
        if (activity != null && adapterS.list.isNotEmpty()){
            val intent = activity?.intent!!
            // A missing chatWith extra reads as 0, and then no request is made.
            if (intent.getIntExtra("chatWith", 0) != 0 ) {
                // Asks for messages newer than list[0].id, the newest one shown.
                Fuel.get(UrlList.MESSAGE + "/lost/msg?chatWith=${activity?.intent!!.getIntExtra("chatWith", 0)}&id=${adapterS.list[0].id}")
                    .response(object : ResponseDeserializable<res_message> {
                        override fun deserialize(reader: Reader): res_message =
                            Gson().fromJson(reader, object : TypeToken<res_message>() {}.type)
                    }) { _, _, result ->
                        when (result) {
                            is Result.Failure -> {
                                result.error
                            }

                            is Result.Success -> {
                                val response = result.value
                                if (response.status == 200) {
                                    if (context != null) {
                                        adapterS.list.addAll(
                                            0,
                                            (response.data as List<message>).reversed()
                                        )
                                        // Reassigning the adapter forces a full rebind after the
                                        // bulk insert.
                                        binding?.recyclerView?.adapter = adapterS
                                        binding?.recyclerView?.scrollToPosition(0)
                                    }

                                } else {
                                    myToast(response.msg)
                                }
                            }
                        }
                    }
            }
        }

    }

    override fun initData() {
        super.initData()

        binding?.recyclerView?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (activity is SessionActivity) {
                    (activity as SessionActivity).keyboard11()
                }
            }
            // Returning false leaves the touch to the RecyclerView, so scrolling still works while
            // the keyboard is dismissed.
            false
        }

        // Registration here is paired with unregister in onDestroyView; EventBus throws on
        // registering the same subscriber twice.
        EventBus.getDefault().register(this)

        // The layout listener reaches the fragment only through this weak reference and does
        // nothing once it is gone.
        val weakReference = WeakReference(this)
            view?.setBackgroundColor(context?.getColor(R.color.lighterColor)?: 0)
            // 键盘弹出压缩列表可见区域时，滚动到最新消息
            binding?.refreshLayout?.viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    private val r = Rect()

                    override fun onGlobalLayout() {
                        val fragment = weakReference.get()

                        if (fragment != null) {
                            if (fragment.context == null) {
                                return
                            }
                            weakReference.get()?.binding?.recyclerView?.getGlobalVisibleRect(r)
                            val screenHeight =
                                fragment.activity?.window?.decorView?.rootView?.height ?: 0
                            // Space below the list, minus the navigation bar and 50dp, is taken as
                            // keyboard height. Example: screen 2400, r.bottom 1400, nav bar 130,
                            // 50dp = 150 at density 3 gives 720, above 100, so the list jumps to
                            // the newest message.
                            val keypadHeight = screenHeight - r.bottom
                            val keypadHeight1 = keypadHeight - util.getNavigationBarHeight(fragment.requireContext())
                            val keypadHeight2 = keypadHeight1 - dp2px(50,fragment.requireContext())
                            val messageCount = fragment.adapterS.list.size
                            if (messageCount > 0 && keypadHeight2 > 100) {
                                    fragment.binding?.recyclerView?.scrollToPosition(0)

                            }
                        }
                    }
                }
            )


        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // Position 0 fully visible means the newest message is in view, so the unread
                    // badge is cleared.
                    if (firstVisibleItemPosition == 0) {
                        // 滑动到了最新消息
                        if ( !util.isEmpty(binding?.newMsg) ) {
                            binding?.newMsg?.visibility = View.GONE
                            binding?.msgCount?.text = "0"
                        }
                    }
                }
            }
        })
        binding?.newMsg?.setOnClickListener {
            binding?.recyclerView?.scrollToPosition(0)
            binding?.newMsg?.visibility = View.GONE
            binding?.msgCount?.text = "0"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        EventBus.getDefault().unregister(this)

    }

    override fun refreshData() {
        binding?.refreshLayout?.autoRefresh()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(itemBean: message) {
        // Events that arrive before the adapter reports isLoaded are dropped, not queued.
        if (adapterS.isLoaded) {
            val intent = activity?.intent!!
            val chatWith = intent.getIntExtra("chatWith", 0)

            // Only messages between the current user and chatWith are accepted, whichever side
            // sent them; events for other chats are ignored.
            if ((itemBean.fromMember == chatWith && itemBean.toMember == AppApplication.userinfo.id)
                || (itemBean.fromMember == AppApplication.userinfo.id && itemBean.toMember == chatWith)
            ) {

                if (adapterS.list.size == 0) {
                    adapterS.list.add(itemBean)
                    adapterS.notifyDataSetChanged()
                } else {
                    if (itemBean.type == "roll_back") {
                        // A roll_back replaces the stored message with the same id in place; if no
                        // id matches, nothing changes.
                        for (i in 0 until adapterS.list.size) {
                            if (adapterS.list[i].id == itemBean.id) {
                                adapterS.list[i] = itemBean
                                adapterS.notifyItemChanged(i)
                                break
                            }
                        }
                    } else {
                        // Index 0 holds the newest message, so a message whose id is not above
                        // list[0].id counts as old or duplicate and is skipped.
                        if (itemBean.id > adapterS.list[0].id) {
                            adapterS.list.add(0, itemBean)
                            adapterS.notifyItemInserted(0)
                            // Rebinding the whole range after inserting at 0 refreshes every
                            // item's position-dependent views.
                            adapterS.notifyItemRangeChanged(0, adapterS.list.size)

                            binding?.let {
                                // If the list can't scroll further in direction 1, the new message
                                // is just scrolled into view; otherwise the unread badge counts
                                // it.
                                if (!it.recyclerView.canScrollVertically(1)) {
                                    it.recyclerView.scrollToPosition(0)
                                } else {
                                    it.newMsg.visibility = View.VISIBLE
                                    // msgCount must always hold an integer string, so every path
                                    // that hides the badge resets it to "0".
                                    it.msgCount.text = (it.msgCount.text.toString().toInt() + 1).toString()
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Set in getSpecialAdapter; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapterS: SessionAdapter

    override fun onDestroy() {
        super.onDestroy()

        // The safe call makes this a no-op when no instance exists.
        fuqiuVoice.instance?.close()
    }
}
