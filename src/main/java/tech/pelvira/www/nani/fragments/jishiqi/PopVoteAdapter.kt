/*
 * Renders the items of one vote (a `LiuchenVote`) as a RecyclerView list and lets the current user
 * pick items and submit them to `/addVote`. While `canVote` is true, the list gets one extra
 * footer row that holds the shared submit Button `tt`. Tapping an item's `voteBtn` updates the
 * shared `checked` id list and the enabled state of `tt`, then redraws every row. `submitVote`
 * posts `checked`, then appends the user to the matching items' `votes`, clears `checked`, turns
 * off `canVote` and calls `listener.onclick()`. Once voting is off or the user already appears
 * among the voters, rows show vote counts and voter avatars, subject to the vote's display flags
 * and `isZhuchi`.
 */
package tech.pelvira.www.nani.fragments.jishiqi

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.onlineList
import tech.pelvira.www.nani.intl.OnItemClickEdListener
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenVote
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenVoteMembers
import tech.pelvira.www.nani.models.urls.datamodel.useronline
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

/**
 * `chanageId` is sent with every submission, and `listener.onclick()` runs only after the server
 * answers with status 200.
 */
class PopVoteAdapter(private val context: Context, val chanageId: Int, var listener: OnItemClickEdListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Because `getItemViewType` returns the position, `i` here is the row's position. The footer
     * is built only when `i` equals the item count, and that row exists only while `canVote` adds
     * it to `getItemCount`.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {

        if (i == data.items.size) {
            //底部菜单
            var ll = LinearLayout(context)
            ll.setLayoutParams(
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dp2px(60, context)
                )
            )
            ll.gravity = Gravity.CENTER
            tt.text = context.getString(R.string.submit)
            tt.textSize = 17f
            tt.setTextColor(context.getColor(R.color.white))
            tt.typeface= Typeface.defaultFromStyle(Typeface.BOLD)
            tt.gravity = Gravity.CENTER
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                dp2px(40, context)
            )
            tt.setPadding(dp2px(15, context), 0, dp2px(15, context), 0)
            tt.layoutParams = lp
            tt.setOnClickListener(View.OnClickListener {

                submitVote()
            })


            // The footer opens in a state that matches the current selection: with nothing checked
            // it is grey and disabled, otherwise blue and enabled.
            if (checked.size == 0) {

                tt.isEnabled = false
                tt.setBackgroundResource(R.drawable.grey_corner_40dp)
            } else {

                tt.setBackgroundResource(R.drawable.blue_corner_20)
                tt.isEnabled = true
            }

            (tt.parent as? ViewGroup)?.removeView(tt)
            // `tt` is a single Button owned by the adapter, and a View may have only one parent,
            // so it is detached from any earlier footer before it is added here.
            ll.addView(tt)
            return recyclerViewHolder2(ll)
        } else {
            return recyclerViewHolder(
                LayoutInflater.from(context).inflate(R.layout.pop_list_vote, viewGroup, false)
            )
        }
    }

    /**
     * The empty check is repeated here because the button can be enabled or disabled from several
     * places. With no selection, a tip is shown and no request is sent.
     */
    fun submitVote() {
        if (checked.size == 0) {
            util.showTip(context.getString(R.string.qingxuanzeyixiang))
            return
        }
        // Sends the checked item ids, this adapter's `chanageId` and the vote's id. Gson parses
        // the body into `res_general`.
        Fuel.post(
            "/addVote",
            listOf("items" to checked, "chanageId" to chanageId, "voteId" to data.id)
        ).response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general? {
                return Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
            }
        }) { _, _, result ->
            result.success {
                val info = result.get()
                // Any status other than 200 shows the server's `msg` and leaves `checked` and
                // `canVote` unchanged, so the user can retry.
                if (info.status == 200) {
                    //添加成功后
                    //将自己升到data里面去
                    for (item in checked) {
                        // Each checked id is matched against every item, and the current user is
                        // added to that item's local `votes`. Results then show the new vote
                        // without fetching the vote again. For example, with `checked` = [4, 9],
                        // items 4 and 9 each gain one member entry.
                        for (index in 0 until data.items.size) {
                            if (item != null && item == data.items[index].id) {
                                val m = LiuchenVoteMembers()
                                m.liuchen_vote_id = data.id
                                m.memberId = AppApplication.userinfo.id
                                m.head = AppApplication.userinfo.head ?: ""
                                m.nickname = AppApplication.userinfo.nickname ?: ""
                                data.items[index].votes.add(m)

                            }
                        }
                    }
                    // Turning off `canVote` removes the footer from `getItemCount` and switches
                    // `bindData` to showing results. `checked` gets a new empty list instead of
                    // being cleared in place.
                    canVote = false
                    checked = ArrayList()

                    listener.onclick()
                } else {
                    util.showTip(info.msg, 1)
                }
            }
            result.failure {

                // A DNS lookup failure gets the localized "network may be down" tip. Every other
                // failure shows the raw exception message.
                if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                    util.showTip(
                        AppApplication.instance.getString(R.string.wangluokenengduankaile),
                        1
                    )
                } else {
                    util.showTip(it.localizedMessage)
                }
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // The footer holder has nothing to bind, because its Button is set up once in
        // `onCreateViewHolder` and later changed directly by the click handlers.
        if (i != data.items.size) {
            (viewHolder as recyclerViewHolder).bindData(i)
        }

    }

    /**
     * The vote being shown. It holds `items`, each with its `votes`, plus the flags `multi_type`,
     * `limitNum`, `vote_type`, `show_result` and `show_toupiaoren`.
     */
    var data: LiuchenVote = LiuchenVote()
    var canVote = false
    /**
     * Selected item ids in the order they were picked. That order drives the numbers shown in
     * multi-select mode.
     */
    var checked = ArrayList<Int>()
    /**
     * The setter's JVM name is changed, and `zhuchi` below reads and writes the same backing
     * value. When `isZhuchi` is true, results are shown even when `show_result` is 1.
     */
    @set:JvmName("isZhuchiValue")
    var isZhuchi = false
    var zhuchi: Boolean
        get() = isZhuchi
        set(value) { isZhuchi = value }

    /**
     * Example: three items with `canVote` true give four rows, and the last one is the submit
     * footer.
     */
    override fun getItemCount(): Int {
        return if (canVote) data.items.size + 1 else data.items.size
    }


    /**
     * Returning the position gives every row its own view type, so holders are never shared
     * between positions. The footer check in `onCreateViewHolder` relies on this.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    val tt = Button(context)

    /**
     * Holds the views of one vote-item row from `pop_list_vote`. Its content is filled in by
     * `bindData`.
     */
    internal inner class recyclerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var label1: ImageView
        var userlist: onlineList
        var name: MyTextView
        var des: MyTextView
        var head: ImageView
        var voteBtn: MyTextView


        init {
            label1 = itemView.findViewById(R.id.label1)
            userlist = itemView.findViewById(R.id.userlist)
            name = itemView.findViewById(R.id.text)
            des = itemView.findViewById(R.id.des)
            voteBtn = itemView.findViewById(R.id.voteBtn)
            head = itemView.findViewById(R.id.head)
        }

        // Decides the row's look from three things: whether the item is in `checked`, `canVote`,
        // and whether the user has already voted on any item.
        fun bindData(position: Int) {
            //当前用户是否已投过票
            var isBiaoyuan = false
            // Scans every voter of every item. A match for the current user's id anywhere hides
            // the select button on all rows.
            for (vote in data.items) {
                for (voteMem in vote.votes) {
                    if (voteMem.memberId == AppApplication.userinfo.id) {
                        isBiaoyuan = true
                    }
                }
            }

            voteBtn.setOnClickListener {

                // `multi_type` 0 means single choice: tapping the chosen item clears the
                // selection, and tapping another item replaces it.
                if (data.multi_type == 0) {
                    //单选
                    if (checked.contains(data.items[position].id)) {
                        //已经选中的取消
                        checked = ArrayList()
                        tt.setBackgroundResource(R.drawable.grey_corner_40dp)
                        tt.isEnabled = false
                    } else {
                        checked = arrayListOf(data.items[position].id)
                        tt.setBackgroundResource(R.drawable.blue_corner_20)
                        tt.isEnabled = true
                    }
                } else if (data.multi_type ==1) {
                    //多选

                    if (checked.contains(data.items[position].id)) {
                        checked.remove(data.items[position].id)
                        if (checked.size == 0) {
                            tt.setBackgroundResource(R.drawable.grey_corner_40dp)
                            tt.isEnabled = false
                        }
                    } else {
                        // A `limitNum` of 0 means no cap. Otherwise, once `checked` is full,
                        // another add shows the limit tip and returns before any redraw.
                        if (data.limitNum!=0&&data.limitNum == checked.size) {
                            util.showTip(context.getString(R.string.zuiduokexuan)+data.limitNum+context.getString(R.string.ren))
                            return@setOnClickListener
                        }
                        checked.add(data.items[position].id)
                        tt.setBackgroundResource(R.drawable.blue_corner_20)
                        tt.isEnabled = true


                    }
                    // With a non-zero limit, submit is enabled only when exactly `limitNum` items
                    // are chosen. For example, with a limit of 3, two picks keep the button grey
                    // and three picks enable it.
                    if(data.limitNum!=0&&data.limitNum != checked.size){
                        tt.isEnabled = false
                        tt.setBackgroundResource(R.drawable.grey_corner_40dp)
                    }


                }
                // Rebinds every row so that "cancel" labels and the order numbers follow the new
                // `checked` list.
                notifyDataSetChanged()
            }


            des.visibility = View.GONE
            // A checked item shows a grey "cancel" button. In multi-select mode `des` shows its
            // 1-based pick order: with `checked` = [7, 3], item 3 shows "2".
            if (checked.contains(data.items[position].id)) {
                voteBtn.visibility = View.VISIBLE
                voteBtn.text = context.getString(R.string.quxiao)
                voteBtn.setTextColor(context.getColor(R.color.gray0))
                voteBtn.setBackgroundResource(R.drawable.grey_corner_40dp)
                if (data.multi_type == 1) {

                    //多选 显示数字
                    des.text = (checked.indexOf(data.items[position].id) + 1).toString()

                    des.visibility = View.VISIBLE

                }
            } else {

                voteBtn.visibility = View.VISIBLE
                name.text = data.items[position].name
                // `vote_type` 2 means text-only items: the head image is hidden and the name uses
                // a larger font.
                if (data.vote_type == 2) {
                    //只有文字
                    head.visibility = View.GONE
                    name.textSize = 15f
                } else {
                    name.textSize = 13f
                    head.visibility = View.VISIBLE
                    GlideUtil.loadImage(context, data.items[position].head, head)
                }

                // While voting is open and the user hasn't voted, only the "select" button is
                // shown. After voting, the results logic below applies.
                if (canVote) {
                    if (isBiaoyuan==false) {
                        label1.visibility = View.GONE
                        userlist.visibility = View.GONE
                        des.visibility = View.GONE
                        voteBtn.visibility = View.VISIBLE
                        voteBtn.text = context.getString(R.string.xuanze)
                        voteBtn.setTextColor(context.getColor(R.color.colorBlue))
                        voteBtn.setBackgroundResource(R.drawable.white_corner)
                    } else {
                        voteBtn.visibility = View.GONE

                            if (data.items[position].votes.size > 0) {
                                // A `show_result` of 1 hides counts and voters from anyone who
                                // isn't `isZhuchi`.
                                if (data.show_result == 1&&isZhuchi==false) {
                                    label1.visibility = View.GONE
                                    userlist.visibility = View.GONE
                                    des.visibility = View.GONE
                                } else {
                                    des.text =
                                        context.getString(R.string.yihuo) + data.items[position].votes.size + context.getString(
                                            R.string.piao
                                        )
                                    des.visibility = View.VISIBLE
                                    if (data.show_toupiaoren == 1) {
                                        label1.visibility = View.VISIBLE
                                        userlist.visibility = View.VISIBLE
                                        // Builds the avatar list from this item's voters. `head`
                                        // is copied only when non-empty, so the `useronline`
                                        // default stays in place otherwise.
                                        var glist = ArrayList<useronline>()
                                        for (item in data.items[position].votes) {
                                            var ol = useronline()
                                            ol.id = item.memberId
                                            if (!util.isEmpty(item.head)) {
                                                ol.head = item.head
                                            }
                                            glist.add(ol)

                                        }
                                        userlist.adapter.setList(glist)
                                        userlist.setRenshu()
                                        userlist.adapter.notifyDataSetChanged()
                                    } else {
                                        label1.visibility = View.GONE
                                        userlist.visibility = View.GONE
                                    }
                                }

                            } else {
                                label1.visibility = View.GONE
                                userlist.visibility = View.GONE
                                des.visibility = View.GONE
                            }

                    }
                } else {
                    // With voting closed, results follow the same `show_result`, `isZhuchi` and
                    // `show_toupiaoren` rules as for a user who has already voted.
                    voteBtn.visibility = View.GONE
                    if (data.items[position].votes.size > 0) {
                        if (data.show_result == 1&&isZhuchi==false) {
                            label1.visibility = View.GONE
                            userlist.visibility = View.GONE
                            des.visibility = View.GONE
                        } else {
                            des.text =
                                context.getString(R.string.yihuo) + data.items[position].votes.size + context.getString(
                                    R.string.piao
                                )
                            des.visibility = View.VISIBLE
                            if (data.show_toupiaoren == 1) {
                                label1.visibility = View.VISIBLE
                                userlist.visibility = View.VISIBLE
                                var glist = ArrayList<useronline>()
                                for (item in data.items[position].votes) {
                                    var ol = useronline()
                                    ol.id = item.memberId
                                    if (!util.isEmpty(item.head)) {
                                        ol.head = item.head
                                    }
                                    glist.add(ol)

                                }
                                userlist.adapter.setList(glist)
                                userlist.setRenshu()
                                userlist.adapter.notifyDataSetChanged()
                            } else {
                                label1.visibility = View.GONE
                                userlist.visibility = View.GONE
                            }
                        }

                    } else {
                        label1.visibility = View.GONE
                        userlist.visibility = View.GONE
                        des.visibility = View.GONE
                    }

                }

            }


        }

    }


    /**
     * A plain holder for the footer LinearLayout that wraps `tt`. It needs no view lookups.
     */
    internal inner class recyclerViewHolder2(itemView: View) :
        RecyclerView.ViewHolder(itemView) {


    }

}
