/*
 * Holds one question comment and a reply adapter, and while attached listens on the default
 * EventBus for "addComment" notices. Each such notice's JSON data becomes a comment, which is
 * shown at the top of the reply list when it belongs to the held comment. setData must run before
 * any notice arrives.
 */
package tech.pelvira.www.nani.widget.reason

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.comment
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.quescomment
import tech.pelvira.www.nani.ui.adapters.ReplyListAdapter

class ReasonItemView : RelativeLayout {
    /**
     * Both fields are lateinit and are set only by setData, so a notice handled before setData
     * throws UninitializedPropertyAccessException.
     */
    lateinit var list: quescomment
    lateinit var adapter: ReplyListAdapter

    constructor(context: Context): super(context) {
        View.inflate(getContext(), R.layout.subject_detail_left, this)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        View.inflate(getContext(), R.layout.subject_detail_left, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.subject_detail_left, this)
    }

    /**
     * Keeps the question comment for the "addComment" notices, with its replies in adapter.
     */
    fun setData(item: quescomment) {
        list = item
        adapter = ReplyListAdapter(context, true, null)
        // Copying into a new ArrayList, empty when commentList is null, means later inserts into
        // adapter.list leave item.commentList as it was.
        adapter.list = ArrayList(item.commentList ?: listOf())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching registers and detaching unregisters, so each view stays subscribed while
        // attached, again after a reattach.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This pairs with the register call in onAttachedToWindow.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        // Notices of any other type are ignored.
        if (msg.type.equals("addComment")) {
            val data = msg.data
            val gson = Gson()
            val comment = gson.fromJson(data, comment::class.java)
            comment.createdAt = comment.createTime
            // The reply must belong to this comment: with id 7 held, a notice whose commentId is 8
            // changes nothing.
            if (list.id == comment.commentId) {
                // With no replies yet, the list is replaced and fully refreshed and
                // list.commentList is set too. Otherwise the reply is inserted only into
                // adapter.list at position 0.
                if (list.commentList == null || list.commentList.size < 1) {
                    adapter.list = arrayListOf(comment)
                    adapter.notifyDataSetChanged()
                    list.commentList = arrayListOf(comment)
                }
                else {
                    adapter.list.add(0, comment)
                    adapter.notifyItemInserted(0)
                }
            }
        }
    }
}
