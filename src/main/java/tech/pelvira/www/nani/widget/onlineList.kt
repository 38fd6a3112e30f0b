/*
 * Shows a horizontal, single-row list of online users under a title text. The list is filled once
 * from an HTTP request and then kept current by EventBus notices while the view is attached.
 * setData sets the title for the mode, stores the mode, id and click listener, and requests the
 * first page. The response appends users to the adapter and shows the count. onMessageEvent uses
 * the stored type to choose which notices add or remove users, filtering by id and skipping
 * duplicates. clearData empties the shared adapter list and resets the title.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListenerOnline
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.useronline
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.adapters.UserListAdapter
import tech.pelvira.www.nani.utils.util

class onlineList : RelativeLayout {
    /**
     * The adapter's list is the single state changed by the setData response, onMessageEvent and
     * clearData, so the title count is always read from it.
     */
    lateinit var adapter: UserListAdapter
    /**
     * Selects the event family handled in onMessageEvent: "subject", "quick", "chanage" or
     * "pipei". Any other value makes onMessageEvent ignore every notice.
     */
    lateinit var type:String
    /**
     * The JvmName renames the generated property setter so it does not clash with the explicit
     * setSubjectId(Int), which has the same JVM signature; the same applies to the two flags
     * below.
     */
    @set:JvmName("subjectIdValue")
    var subjectId=0

    fun setSubjectId(subjectId: Int) {
        this.subjectId = subjectId
    }

    /**
     * isZhuchi and isPersonal are read only when the "chanage" title is clicked, so later changes
     * still reach the started activity.
     */
    @set:JvmName("zhuchiValue")
    var isZhuchi=false

    fun setZhuchi(zhuchi: Boolean) {
        this.isZhuchi = zhuchi
    }

    @set:JvmName("personalValue")
    var isPersonal=false

    fun setPersonal(personal: Boolean) {
        this.isPersonal = personal
    }

    /**
     * Each constructor builds the same view: it inflates item_onlines, uses a one-span horizontal
     * GridLayoutManager so all items sit in one scrolling row, and adds 15 px of right spacing.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.item_onlines, this)
        val manager = GridLayoutManager(context, 1)
        manager.orientation = GridLayoutManager.HORIZONTAL

        findViewById<RecyclerView>(R.id.onlineRecy).layoutManager = manager
        adapter = UserListAdapter(this.context)
        findViewById<RecyclerView>(R.id.onlineRecy).addItemDecoration(SpaceItemDecoration1(15))
        findViewById<RecyclerView>(R.id.onlineRecy).adapter = adapter
        // The subscription starts at onAttachedToWindow and ends at onDetachedFromWindow.
        // Events only arrive while it is registered.
        // The default type means "subject" events are handled even before setData runs, with
        // subjectId still 0.
        type="subject"
    }

    /**
     * The XML constructor also reads OnlineList attribute index 0; when it is true, the adapter
     * gets isLeft. The TypedArray is recycled afterwards because it is pooled.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.item_onlines, this)
        val manager = GridLayoutManager(context, 1)
        manager.orientation = GridLayoutManager.HORIZONTAL

        findViewById<RecyclerView>(R.id.onlineRecy).layoutManager = manager
        adapter = UserListAdapter(this.context)
        findViewById<RecyclerView>(R.id.onlineRecy).addItemDecoration(SpaceItemDecoration1(15))
        findViewById<RecyclerView>(R.id.onlineRecy).adapter = adapter
        type="subject"
        val array = context.obtainStyledAttributes(attrs, R.styleable.OnlineList)
        if (array.getBoolean(0, false)) {
            adapter.isLeft = true
        }
        array.recycle()
    }

    /**
     * This constructor does not read styled attributes, so adapter.isLeft keeps the adapter's
     * default.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.item_onlines, this)
        val manager = GridLayoutManager(context, 1)
        manager.orientation = GridLayoutManager.HORIZONTAL

        findViewById<RecyclerView>(R.id.onlineRecy).layoutManager = manager
        adapter = UserListAdapter(this.context)
        findViewById<RecyclerView>(R.id.onlineRecy).addItemDecoration(SpaceItemDecoration1(15))
        findViewById<RecyclerView>(R.id.onlineRecy).adapter = adapter
        type="subject"
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // EventBus throws if an object registers twice, so the check lets a re-attach after detach
        // work without error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering on detach stops notices from reaching a view that is off screen and stops
        // the bus from holding a reference to it.
        EventBus.getDefault().unregister(this)
    }

    fun setRenshu(){
        findViewById<MyTextView>(R.id.online_titles).visibility= View.GONE
    }
    /**
     * Adds `space` pixels to the right of every item, including the last one.
     */
    inner class SpaceItemDecoration1(private val space: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: android.graphics.Rect,
                                    view: View,
                                    parent: RecyclerView, state: RecyclerView.State
        ) {

            outRect.right=space
        }
    }
    fun setData(url: String,subjectId: Int,type:String,listener: OnItemClickListenerOnline? = null) {
        // A type outside these three leaves the title unchanged but still stores the state and
        // loads the list.
        when (type) {
            "cp" -> {
                findViewById<MyTextView>(R.id.online_titles).text = "祝福"
                findViewById<MyTextView>(R.id.online_titles).setTextColor(context.getColor(R.color.white))
                // "cp" returns early, so type, listener and subjectId are not stored and no
                // request is made.
                return
            }
            "quick" -> {
                findViewById<MyTextView>(R.id.online_titles).setTextColor(context.getColor(R.color.white))
                findViewById<MyTextView>(R.id.online_titles).text = "正在出击"

            }
            "chanage" -> {
                // "0人" stays as the title until the response replaces it with the real count.
                findViewById<MyTextView>(R.id.online_titles).text = "0人"
                findViewById<MyTextView>(R.id.online_titles).setTextColor(context.getColor(R.color.white))
                findViewById<MyTextView>(R.id.online_titles).setBackgroundResource(R.drawable.transfer_white_corner_20)
                findViewById<MyTextView>(R.id.online_titles).setOnClickListener {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("type", "在线人员")
                    // subjectId here is the setData argument captured by the lambda, not the
                    // field, which can change later.
                    intent.putExtra("chanageId",subjectId)
                    intent.putExtra("isZhuchi",isZhuchi)
                    intent.putExtra("isPersonal",isPersonal)

                    context.startActivity(intent)
                }
            }
        }
        // These are stored before the request starts, so notices that arrive during the request
        // are already filtered by the new mode and id.
        this.type=type
        adapter.listener=listener
        this.subjectId=subjectId
        // Example: subjectId 7 builds url + "/7/1/50"; the last two segments are fixed.
        Fuel.get(url + "/" + subjectId + "/" + 1 + "/50")
            .response(onlineListResponseDeserializer(Gson())) { request, response, result ->
                when (result) {
                    is Result.Failure -> {
                        val ex = result.error.localizedMessage ?: result.error.toString()
                        // A failure to resolve the host shows the network tip with flag 1. Any
                        // other error shows its own message.
                        if (ex.contains("Unable to resolve host")){
                            util.showTip("网络可能断开了", 1)
                        }else{
                            util.showTip(ex)
                        }
                    }
                    is Result.Success -> {
                        val data = result.get()
                        if (data.status == 200) {
                                // If one user was already added by a notice before the response
                                // came back, and the response also contains that id, the entry is
                                // cleared so addAll does not show it twice. Only this one-entry
                                // case is checked.
                                if (adapter.list.size == 1) {
                                    for (i in 0 until data.data.size) {
                                        if (data.data[i].id == adapter.list[0].id) {
                                            adapter.list.clear()
                                            break
                                        }
                                    }
                                }

                                // Users are appended, not replaced, so the list is emptied only
                                // when clearData is called.
                                adapter.list.addAll(data.data)
                                adapter.notifyDataSetChanged()

                            Log.e("test1233334", "00")
                            // Shows the count, for example 3 users as "3人". This also replaces the
                            // "正在出击" title set for "quick".
                            findViewById<MyTextView>(R.id.online_titles).text =
                                adapter.list.size.toString() + "人"

                        } else {
                            util.showTip(data.msg, 1)
                        }
                    }
                }
            }
    }
    /**
     * ThreadMode.MAIN delivers notices on the main thread, where the adapter and views have to be
     * changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent) {
        if (type=="subject") {
            if (msg!!.type == "groupadd") {
                // The notice payload is JSON for a useronline, parsed with Gson. The same parsing
                // is used in every branch below.
                val it1 = Gson().fromJson(msg!!.data, useronline::class.java)!!
                // Notices for a different subject are ignored.
                if (it1!!.subjectId!=subjectId){
                    return
                }
                // Skips a user whose id is already listed.
                for (i in 0 until adapter.list.size) {
                    if (adapter.list[i].id == it1.id) {
                        return
                    }
                }
                adapter.list.add(it1)
                // The first item gets a full refresh. Later items are announced by position, for
                // example a size of 4 after the add gives notifyItemInserted(3).
                if (adapter.list.size == 1) {
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.notifyItemInserted(adapter.list.size - 1)
                }
                findViewById<MyTextView>(R.id.online_titles).text =
                    adapter.list.size.toString() + "人"
            } else if (msg!!.type == "groupquit") {
                val it1 = Gson().fromJson(msg!!.data, useronline::class.java)!!
                if (it1!!.subjectId!=subjectId){
                    return
                }
                // Only the first matching id is removed. If the id is unknown, the list stays the
                // same, but the title is still refreshed.
                for (i in 0 until adapter.list.size) {
                    if (adapter.list[i].id == it1.id) {
                        adapter.list.removeAt(i)
                        adapter.notifyDataSetChanged()
                        break
                    }
                }
                findViewById<MyTextView>(R.id.online_titles).text =
                    adapter.list.size.toString() + "人"
            }
        }else if (type=="quick"){
            if (msg!!.type == "chanagequickonline") {
                val it1 = Gson().fromJson(msg!!.data, useronline::class.java)!!
                // In quick mode, the payload's chanageId is compared with subjectId.
                if (it1!!.chanageId != subjectId) {
                    return
                }
                // A payload type of 0 removes the user, and any other value adds them, using the
                // same add and remove steps as in subject mode.
                if (it1!!.type == 0) {
                    for (i in 0 until adapter.list.size) {
                        if (adapter.list[i].id == it1.id) {
                            adapter.list.removeAt(i)
                            adapter.notifyDataSetChanged()
                            break
                        }
                    }
                    findViewById<MyTextView>(R.id.online_titles).text =
                        adapter.list.size.toString() + "人"
                }else{
                    for (i in 0 until adapter.list.size) {
                        if (adapter.list[i].id == it1.id) {
                            return
                        }
                    }
                    adapter.list.add(it1)
                    if (adapter.list.size == 1) {
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.notifyItemInserted(adapter.list.size - 1)
                    }
                    findViewById<MyTextView>(R.id.online_titles).text =
                        adapter.list.size.toString() + "人"
                }
            }
        }else if (type=="chanage"){
            // Chanage mode uses its own add and quit notice names and filters by chanageId.
            if (msg!!.type == "chanagechatadd") {
                val it1 = Gson().fromJson(msg!!.data, useronline::class.java)!!
                if (it1!!.chanageId != subjectId) {
                    return
                }
                for (i in 0 until adapter.list.size) {
                    if (adapter.list[i].id == it1.id) {
                        return
                    }
                }
                adapter.list.add(it1)
                if (adapter.list.size == 1) {
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.notifyItemInserted(adapter.list.size - 1)
                }
                findViewById<MyTextView>(R.id.online_titles).text =
                    adapter.list.size.toString() + "人"
            } else if (msg!!.type == "chanagechatquit") {
                val it1 = Gson().fromJson(msg!!.data, useronline::class.java)!!
                if (it1!!.chanageId != subjectId) {
                    return
                }
                for (i in 0 until adapter.list.size) {
                    if (adapter.list[i].id == it1.id) {
                        adapter.list.removeAt(i)
                        adapter.notifyDataSetChanged()
                        break
                    }
                }
                findViewById<MyTextView>(R.id.online_titles).text =
                    adapter.list.size.toString() + "人"
            }
        }else if (type=="pipei"){
            if (msg!!.type == "pipeiadd") {
                val it1 = Gson().fromJson(msg!!.data, useronline::class.java)!!
                // Pipei payloads identify the user by memberId. Copying it into id lets the
                // duplicate check and the removal compare members. The filter below compares the
                // payload's type with subjectId.
                it1.id=it1.memberId
                if (it1!!.type != subjectId) {
                    return
                }
                for (i in 0 until adapter.list.size) {
                    if (adapter.list[i].id == it1.id) {
                        return
                    }
                }
                // Unlike the other modes, pipei changes do not update the title count.
                adapter.list.add(it1)
                if (adapter.list.size == 1) {
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.notifyItemInserted(adapter.list.size - 1)
                }
            } else if (msg!!.type == "pipeiquit") {
                val it1 = Gson().fromJson(msg!!.data, useronline::class.java)!!
                it1.id=it1.memberId
                if (it1!!.type != subjectId) {
                    return
                }
                for (i in 0 until adapter.list.size) {
                    if (adapter.list[i].id == it1.id) {
                        adapter.list.removeAt(i)
                        adapter.notifyDataSetChanged()
                        return
                    }
                }
            }
        }
    }
    /**
     * Empties the list and resets the title to "正在出击" for quick and "0人" for any other type. Type
     * and subjectId are kept, so notices keep arriving for the same subject.
     */
    fun clearData(){
        adapter.list.clear()
        adapter.notifyDataSetChanged()
        if (type!="quick") {
            findViewById<MyTextView>(R.id.online_titles).text = "0人"
        }else{
            findViewById<MyTextView>(R.id.online_titles).text = "正在出击"

        }
    }
}
