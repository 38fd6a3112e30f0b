/*
 * Shows a vote's items in a RecyclerView, lets the user pick one or several of them, and posts the
 * picks to the server. The picks live in `checked` as item ids. Each row's vote button edits that
 * list, restyles and enables or disables the shared submit Button `tt`, then calls
 * notifyDataSetChanged so every row rebinds. When `canVote` is true an extra last row holds `tt`,
 * and submitVote sends the picks along with chanageId and data.id. On status 200 it adds the
 * current user to each chosen item's votes locally, clears the picks, turns voting off and calls
 * listener.onclick.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickEdListener
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenVote
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenVoteItems
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenVoteMembers
import tech.pelvira.www.nani.models.urls.datamodel.useronline
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.onlineList

class PopVoteAdapter(private val context: Context,
                     val chanageId:Int,
                     var listener: OnItemClickEdListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be set before the list is laid out, because its items drive the row count, the view
     * types and every bind.
     */
    var data : LiuchenVote = LiuchenVote()
    /**
     * When true, the list gets the footer row and rows show the pick button. submitVote sets it to
     * false after a successful post.
     */
    var canVote : Boolean =false
    /**
     * When true, vote counts are shown even where show_result == 1 hides them from other users.
     */
    var isZhuchi : Boolean =false
    /**
     * Item ids in the order they were picked; in multi mode a row's badge shows its index + 1.
     * Single mode replaces the list rather than editing it.
     */
    var checked : ArrayList<Int> = ArrayList()
    /**
     * A single Button shared by the footer and all click handlers. Handlers restyle it directly,
     * so its enabled state follows `checked` without rebinding the footer row.
     */
    val tt = Button(context)

    fun submitVote(){
        // An empty selection shows a tip and sends no request.
        if(checked.size==0){
            util.showTip("请选择一项")
            return
        }
        val url = "/addVote"
        // Sends the picked ids, the chanageId given to the constructor and the current vote's id
        // as request parameters.
        Fuel.post(url, listOf("items" to checked,
                                    "chanageId" to chanageId,
                                    "voteId" to data.id))
                .responseObject<res_general> { _, _, result ->
                    result.success {
                        val res = result.get()
                        if (res.status == 200) {
                            // Matches each picked id against the items; an id with no matching
                            // item adds nothing. Duplicate item ids would each get a vote.
                            for (i in checked){
                                for(j in 0..data.items.size-1){
                                    if (i==data.items[j].id){
                                        val vote = LiuchenVoteMembers()
                                        vote.liuchen_vote_id = data.id
                                        // If the user info has no id, the new entry keeps its
                                        // default memberId.
                                        vote.memberId = AppApplication.userinfo.id ?: vote.memberId
                                        vote.head = AppApplication.userinfo.head?:""
                                        vote.nickname = AppApplication.userinfo.nickname?:""
                                        data.items[j].votes.add(vote)
                                    }
                                }
                            }
                            // Setting canVote first makes getItemCount drop the footer on the next
                            // refresh. The adapter does not notify here itself; it leaves that to
                            // the listener.
                            canVote = false
                            checked = ArrayList()
                            listener.onclick()
                        }
                        else {
                            util.showTip(res.msg, 1)
                        }
                    }
                    result.failure {
                        // A network outage is recognised only by this text in the error message;
                        // any other failure shows its raw message.
                        if(it.localizedMessage?.contains("Unable to resolve host") == true){
                            util.showTip("网络可能断开了", 1)
                        }else{
                            util.showTip(it.localizedMessage)
                        }
                    }
                }
    }

    /**
     * Because getItemViewType returns the position, a viewType equal to items.size can only be the
     * footer position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // the extra last row holds the submit button
        if (viewType==data.items.size){
            val v = LinearLayout(context)
            v.setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(60, context)))
            v.gravity = Gravity.CENTER
            tt.text = "提交"
            tt.setTextSize(TypedValue.COMPLEX_UNIT_SP,17F)
            tt.setTextColor(context.getColor(R.color.white))
            tt.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tt.gravity = Gravity.CENTER;
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(40, context))
            tt.setPadding(dp2px(15,context),0,dp2px(15,context),0)
            tt.layoutParams = params
            tt.setOnClickListener { submitVote() }
            // The footer starts disabled and grey when nothing is picked, and blue and enabled
            // otherwise.
            if (checked.size == 0) {
                tt.isEnabled = false
                tt.setBackgroundResource(R.drawable.grey_corner_40dp)
            } else {
                tt.setBackgroundResource(R.drawable.blue_corner_20)
                tt.isEnabled = true
            }
            (tt.parent as? ViewGroup)?.removeView(tt)
            v.addView(tt)
            return recyclerViewHolder2(v)
        }else{
            val v: View = LayoutInflater.from(context).inflate(R.layout.pop_list_vote, parent, false)
            return recyclerViewHolder(v)
        }
    }

    public inner class recyclerViewHolder2 : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {

        }
    }

    /**
     * The footer needs no binding, since `tt` was set up at creation and is restyled by the row
     * click handlers.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(position==data.items.size){
        }
        else{
            var holder2 : recyclerViewHolder = holder as recyclerViewHolder
            holder2.bindData(position)
        }
    }

    /**
     * The footer exists only while voting is open; e.g. 3 items with canVote true give 4 rows, and
     * position 3 is the submit row.
     */
    override fun getItemCount(): Int {
        if(canVote){
            return data.items.size +1
        }else{
            return data.items.size
        }
    }

    /**
     * Each position gets its own view type, so rows are not recycled across positions and the
     * footer is found by type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    public inner class recyclerViewHolder : RecyclerView.ViewHolder {
        lateinit var name: MyTextView
        lateinit var head: ImageView
        lateinit var des: MyTextView
        lateinit var voteBtn: MyTextView
        lateinit var userlist : onlineList
        lateinit var label1 : ImageView
        fun bindData(i : Int){
            // Scans every item, so a vote by this user on any item hides the pick controls on all
            // rows.
            var hasVoted = false
            for(entry in data.items){
                for(j in entry.votes){
                    if(j.memberId==AppApplication.userinfo.id){
                        hasVoted = true
                    }
                }
            }

            voteBtn.setOnClickListener {
                // Single choice: tapping the picked item clears the selection, and tapping another
                // one replaces it.
                if(data.multi_type==0){

                    if(checked.contains(data.items[i].id)){
                        checked = ArrayList()
                        tt.setBackgroundResource(R.drawable.grey_corner_40dp)
                        tt.isEnabled = false
                    }
                    else{
                        checked = arrayListOf(data.items[i].id)
                        tt.setBackgroundResource(R.drawable.blue_corner_20)
                        tt.isEnabled = true
                    }
                }else if(data.multi_type==1){
                    if(checked.contains(data.items[i].id)){
                        checked.remove(data.items[i].id)
                        if(checked.size==0){
                            tt.setBackgroundResource(R.drawable.grey_corner_40dp)
                            tt.isEnabled = false
                        }
                    }
                    else{
                        // limitNum 0 means no limit. With limitNum 2 and two already picked, a
                        // third pick shows a tip and changes nothing.
                        if(data.limitNum!=0 && data.limitNum==checked.size){
                            util.showTip("最多可选"+data.limitNum+"人")
                            return@setOnClickListener
                        }
                        checked.add(data.items[i].id)
                        tt.setBackgroundResource(R.drawable.blue_corner_20)
                        tt.isEnabled = true
                    }
                    // With a limit, submit is enabled only when exactly limitNum items are picked.
                    // E.g. with limit 3 and 2 picked, the button stays grey.
                    if(data.limitNum!=0 && data.limitNum!=checked.size){
                        tt.isEnabled = false
                        tt.setBackgroundResource(R.drawable.grey_corner_40dp)
                    }
                }

                // Rebinds every row so the pick buttons and order badges match the new selection.
                notifyDataSetChanged()
            }

            des.visibility = View.GONE
            // A picked row shows the cancel style and, in multi mode, its pick order. E.g. with
            // checked = [7, 4], item 4 shows "2". The early return skips the rest of the bind.
            if(checked.contains(data.items[i].id)){
                voteBtn.visibility = View.VISIBLE
                voteBtn.text = "取消"
                voteBtn.setTextColor(context.getColor(R.color.gray0))
                voteBtn.setBackgroundResource(R.drawable.grey_corner_40dp)
                if(data.multi_type==1) {
                    des.text = (checked.indexOf(data.items[i].id) + 1).toString()
                    des.visibility=View.VISIBLE
                }
                return
            }

            voteBtn.visibility = View.VISIBLE
            name.text = data.items[i].name

            // vote_type 2 shows text only, with a larger name and no avatar.
            if(data.vote_type==2){
                head.visibility=View.GONE
                name.setTextSize(15F)
            }else{
                name.setTextSize(13F)
                head.visibility=View.VISIBLE
                GlideUtil.loadImage(context, data.items[i].head, head)
            }

            // Pick mode applies only while voting is open and the user has not voted on any item;
            // result views stay hidden.
            if(canVote && !hasVoted){
                label1.visibility=View.GONE
                userlist.visibility = View.GONE
                des.visibility = View.GONE
                voteBtn.visibility = View.VISIBLE
                voteBtn.text = "选择"
                voteBtn.setTextColor(context.getColor(R.color.colorBlue))
                voteBtn.setBackgroundResource(R.drawable.white_corner)
            }else{
                voteBtn.visibility = View.GONE
                if(data.items[i].votes.size>0) {
                    // show_result == 1 hides counts and voters from everyone except when isZhuchi
                    // is true.
                    if(data.show_result==1 && !isZhuchi){
                        label1.visibility=View.GONE
                        userlist.visibility = View.GONE
                        des.visibility = View.GONE
                    }else{
                        des.text = "已获" + data.items[i].votes.size + "票"
                        des.visibility = View.VISIBLE

                        // Builds one useronline per vote, with the voter's id and their head only
                        // when it is non-empty, and hands the list to the row's voter strip.
                        if(data.show_toupiaoren==1){
                            label1.visibility=View.VISIBLE
                            userlist.visibility = View.VISIBLE
                            val useronlineList : ArrayList<useronline> = ArrayList()
                            for(j in data.items[i].votes){
                                val u = useronline()
                                u.id = j.memberId
                                if(!util.isEmpty(j.head)) {
                                    u.head = j.head
                                }
                                useronlineList.add(u)
                            }
                            userlist.adapter.setList(useronlineList)
                            userlist.setRenshu()
                            userlist.adapter.notifyDataSetChanged()
                        }else{
                            label1.visibility=View.GONE
                            userlist.visibility = View.GONE
                        }
                    }
                }
                else{
                    label1.visibility=View.GONE
                    userlist.visibility = View.GONE
                    des.visibility = View.GONE
                }
            }
        }

        /**
         * Finds every view used by bindData. The lateinit fields must be assigned here, before any
         * bind reads them.
         */
        constructor(itemView: View) : super(itemView) {
            label1 = itemView.findViewById(R.id.label1)
            userlist = itemView.findViewById(R.id.userlist)
            name = itemView.findViewById(R.id.text)
            des = itemView.findViewById(R.id.des)
            voteBtn = itemView.findViewById(R.id.voteBtn)
            head = itemView.findViewById(R.id.head)
        }
    }
}
