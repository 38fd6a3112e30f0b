/*
 * Binds an apply list in one of two modes, fixed by isZhandui: one row per role in roleList, or
 * one row per entry of data.roleGroupList. Every row inflates the same layout. bindData3 or
 * bindData4 then decides which buttons show, based on the shared chanage data. Taps go to the
 * listener as an id plus an action code. The binders read data and roleList on each bind, so
 * changes to them show only after a rebind.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiRole
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.GroupHead
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView

/**
 * isLight turns off applicant heads in role rows and restyles them, with role id 0 rows getting a
 * white background and content11 hidden.
 */
class ApplyListAdapter(val context: Context, private val data: chanage, val isZhandui: Boolean = false, private val listener: OnItemInt2ClickListener, var roleList: ArrayList<SaizhiRole> = ArrayList(), var isLight: Boolean = false)  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.preview_chanage_apply, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (isZhandui){
            (viewHolder as recyclerViewHolder).bindData4(position)
        }else{
            (viewHolder as recyclerViewHolder).bindData3(position)
        }
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var name: MyTextView = itemView.findViewById(R.id.title)
        var content: LinearLayout=itemView.findViewById(R.id.content)
        var content11: ConstraintLayout=itemView.findViewById(R.id.content11)
        var cancelBtn: MyTextView = itemView.findViewById(R.id.cancelBtn)
        var main: ConstraintLayout = itemView.findViewById(R.id.main)
        var head4: ImageView = itemView.findViewById(R.id.head4)
        var grouphead: GroupHead = itemView.findViewById(R.id.grouphead)
        var yaoqingBtn: MyTextView = itemView.findViewById(R.id.yaoqingBtn)
        var des: MyTextView = itemView.findViewById(R.id.des)
        /**
         * These are the Head views the previous bind added to main, kept so that a recycled holder
         * can remove them before adding its own.
         */
        private val addedHeads = ArrayList<View>()

        /**
         * Role row: draws up to ten applicant heads for roleList[position] and checks whether the
         * signed-in user is among them. It then wires head4 (code 0) and cancel (code 3) with the
         * role id, and invite (code 2) with a position.
         */
        fun bindData3(position: Int) {
            // In random mode the host role's title reads "已报名" instead of its name.
            if (data.saizhiRandom==1&&roleList[position].name == "主持人") {
                name.text = "已报名"
            } else {
                name.text = roleList[position].name
            }

            // Reset first, because a recycled holder may still show the heads and head4 of another
            // row.
            head4.visibility = View.GONE
            for (v in addedHeads) main.removeView(v)
            addedHeads.clear()

            var isQianming = false
            if (!isLight) {
                var j = 0
                data.apply.forEach {
                    // j counts only drawn matches, so the user's own entry is found only among the
                    // first ten matches for this role.
                    if (it.canyu_type == roleList[position].id && j < 10) {
                        if (it.memberId == AppApplication.userinfo.id) isQianming = true

                        var head = Head(context)

                        var params = ConstraintLayout.LayoutParams(dp2px(50, context), dp2px(50, context))
                        params.topToTop = 0
                        params.bottomToBottom = 0
                        params.leftToLeft = 0
                        // Heads are 50dp wide and shifted 20dp apart, so neighbours overlap by
                        // 30dp. For example, j = 0..9 gives starts 0, 20, …, 180dp, and the tenth
                        // head ends at 230dp.
                        params.marginStart = dp2px(j * 20, context)
                        head.layoutParams = params
                        main.addView(head)
                        addedHeads.add(head)

                        // With saizhiNiming 1 the head gets an empty source and no memberId or
                        // cornerId.
                        if(data.saizhiNiming==1){
                            head.setData("")
                        }else{
                            head.memberId =it.memberId
                            head.cornerId= it.cornerId
                            head.setData(
                                it.head,
                                2
                            )
                        }

                        j++
                    }

                }
            }
            // head4 shows when is_baoming is 0, or when it is 1 and the user is not among this
            // role's drawn applicants.
            if (data.is_baoming == 0 || (data.is_baoming == 1 && !isQianming)) {
                head4.visibility = View.VISIBLE
                head4.setOnClickListener {
                    listener.onclick(roleList[position].id, 0)
                }
            }
            if (isQianming) {
                cancelBtn.visibility = View.VISIBLE
                cancelBtn.setOnClickListener {
                    listener.onclick(roleList[position].id, 3)
                }
            } else {
                cancelBtn.visibility = View.GONE
            }


            // Sends the position of the first positionList entry for this role with code 2, or 0
            // with code 2 when no entry matches.
            yaoqingBtn.setOnClickListener {
                var isXuan = false
                for (item in data.positionList) {
                    if (item.roleId == roleList[position].id) {
                        isXuan = true
                        listener.onclick(item.position, 2)
                        break
                    }
                }
                if (!isXuan) {
                    listener.onclick(0, 2)
                }
            }
            if(util.isEmpty(roleList[position].des)){
                des.visibility= View.GONE
            }else{
                des.visibility= View.VISIBLE
                des.text=roleList[position].des
            }

            // This runs after head4 and the invite button were set, so random mode hides both
            // regardless.
            if(data.saizhiRandom==1){
                yaoqingBtn.visibility = View.GONE
                head4.visibility = View.GONE
            }

            if(isLight){
                if(roleList[position].id==0){
                    des.setTextColor(itemView.context.getColor(R.color.lightColor))
                    content.setBackgroundColor(itemView.context.getColor(R.color.white))
                    content11.visibility=View.GONE

                }else{
                    content11.visibility=View.VISIBLE
                    des.setTextColor(itemView.context.getColor(R.color.white))
                    content.setBackgroundColor(itemView.context.getColor(R.color.trans))
                }
            }

        }

        /**
         * Group row: if a zhanduiBaoming entry belongs to this group, it shows that group's image
         * and a cancel button (code 0) for the first match only. Otherwise head4 (code 1) shows
         * only when is_baoming is 0.
         */
        fun bindData4(position: Int) {
            // All four views start hidden, because the early return below leaves unset anything it
            // does not reach.
            yaoqingBtn.visibility = View.GONE
            cancelBtn.visibility = View.GONE
            grouphead.visibility = View.GONE
            head4.visibility = View.GONE
            name.text = data.roleGroupList[position].name

            data.zhanduiBaoming.forEach {
                if (it.roleGroupId == data.roleGroupList[position].id) {
                    grouphead.visibility = View.VISIBLE
                    grouphead.groupId=it.groupId
                    GlideUtil.loadImage(context, it.groupHead, grouphead)
                    cancelBtn.visibility = View.VISIBLE
                    cancelBtn.setOnClickListener {
                        listener.onclick(data.roleGroupList[position].id, 0)
                    }
                    // forEach is inline, so this returns from bindData4 itself and skips the head4
                    // block for a group that already has an entry.
                    return
                }
            }

            if (data.is_baoming == 0) {
                head4.visibility = View.VISIBLE
                head4.setOnClickListener {
                    listener.onclick(data.roleGroupList[position].id, 1)
                }
            }
        }

    }

    /**
     * Uses the same mode flag as onBindViewHolder, so positions index roleGroupList or roleList to
     * match.
     */
    override fun getItemCount(): Int {
        if (isZhandui) {
            return data.roleGroupList.size
        } else {
            return roleList.size
        }
    }

}
