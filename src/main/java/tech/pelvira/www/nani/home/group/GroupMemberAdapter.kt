/*
 * Shows a group's members as fixed-width cells in a RecyclerView built from one group object. When
 * isAttend is 1, position 0 becomes an invite cell and every member shifts one position later, so
 * getItemCount and bindData must apply the same offset. Otherwise positions map directly onto
 * memberList. Each cell's width is set at bind time from the screen width. Tapping a cell opens
 * either the web invite screen or the tapped member's center screen.
 */
package tech.pelvira.www.nani.home.group

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.utils.MyImageView
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.Head

/**
 * groupInfo is held by reference and read at count and bind time; nothing here copies it.
 */
class GroupMemberAdapter(private val groupInfo: group) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_chanage_member, viewGroup, false)

        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder).bindData(i)
    }



    override fun getItemCount(): Int {
        // members who joined get an extra leading "invite" item
        if (groupInfo.isAttend==1){
            // Example: 3 members with isAttend 1 give 4 items, with the invite cell at 0 and
            // members at 1 to 3.
            return groupInfo.memberList.size+1

        }else{
            return groupInfo.memberList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var   addBtn:Head
        lateinit var   closeBtn:ImageView
        lateinit var   name:TextView

        init {
                addBtn =itemView.findViewById(R.id.addBtn)
                closeBtn =itemView.findViewById(R.id.closeBtn)
            // The close icon is hidden once at creation and is never made visible again in this
            // adapter.
            closeBtn.visibility=View.GONE
                name =itemView.findViewById(R.id.name)
            }



        fun bindData(position0: Int) {


            val itemLayoutParams = this.itemView.layoutParams

            var itemWidth=0
            val scw= ScreenUtil.getScreenWidthPx(itemView.context)
            if (groupInfo.isAttend==1){
                // Five cells share the width left after 45dp when the invite cell is present, four
                // otherwise. For example, a 1080px screen with dp2px returning 135 gives 945/5 =
                // 189px, or 945/4 = 236px by integer division.
                itemWidth= (scw- dp2px(45,itemView.context))/5

            }else{
                itemWidth= (scw- dp2px(45,itemView.context))/4

            }


            name.setTextColor(itemView.context.getColor(R.color.gray0))
            itemLayoutParams.width = itemWidth
            this.itemView.layoutParams = itemLayoutParams

            if (groupInfo.isAttend==1){
                // Invite cell: opens WebActivity with the group id and fixed type strings as
                // extras.
                if (position0==0){
                    addBtn.findViewById<MyImageView>(R.id.headS).setImageResource(R.drawable.addmore4)
                    name.text="邀请"

                    addBtn.setOnClickListener {
                        val intent= Intent(itemView.context, WebActivity::class.java)
                        intent.putExtra("type","关注列表")
                        intent.putExtra("groupId",groupInfo.id)
                        intent.putExtra("typeS","group")

                        itemView.context.startActivity(intent)     }
                } else {
                    // Subtract one because position 0 is taken by the invite cell.
                    val itemS=groupInfo.memberList[position0-1]
                    addBtn.findViewById<MyImageView>(R.id.headS).setImageResource(R.drawable.addmore4)
                    // A null head is passed on as an empty string.
                    addBtn.setData(itemS.head?:"")
                    name.text=itemS.nickname
                    addBtn.setOnClickListener {
                        val intent= Intent(itemView.context, MemberCenterActivity::class.java)
                        intent.putExtra("memberId",itemS.id)

                        itemView.context.startActivity(intent)     }
                }

            }else{
                // Without the invite cell, positions index memberList directly.
                val itemS=groupInfo.memberList[position0]
                addBtn.findViewById<MyImageView>(R.id.headS).setImageResource(R.drawable.addmore4)
                addBtn.setData(itemS.head?:"")
                name.text=itemS.nickname
                addBtn.setOnClickListener {
                    val intent= Intent(itemView.context, MemberCenterActivity::class.java)
                    intent.putExtra("memberId",itemS.id)

                    itemView.context.startActivity(intent)     }

            }

        }
    }

}
