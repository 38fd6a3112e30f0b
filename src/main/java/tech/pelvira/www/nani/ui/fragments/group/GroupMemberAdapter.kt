/*
 * Fills the horizontal member strip of the group detail screen with one tile per member, each
 * sized as a share of the screen width. When groupInfo.isAttend is 1, an extra invite tile takes
 * position 0 and members shift by one; otherwise positions map straight to memberList. Tapping a
 * member opens MemberCenterActivity with that member's id, and the invite tile opens WebActivity
 * with the group id.
 */
package tech.pelvira.www.nani.ui.fragments.group

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.ui.activitys.MemberCenterActivity
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.utils.MyImageView
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.Head

//群组详情里的groupMemberList
class GroupMemberAdapter(private val groupInfo: group) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder =
        recyclerViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_chanage_member, viewGroup, false))

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var addBtn: Head = itemView.findViewById(R.id.addBtn)
        var closeBtn: ImageView = itemView.findViewById(R.id.closeBtn)
        var name: TextView = itemView.findViewById(R.id.name)

        init {
            // The close icon from the shared item layout is hidden once per holder, so no tile
            // here shows it.
            closeBtn.visibility = View.GONE
        }

        fun bindData(i: Int) {
            val layoutParams = itemView.layoutParams
            if (groupInfo.isAttend == 1)
                // Members see five tiles across and others four: if the screen is 1080 px and
                // dp2px(45) gives 135 px, the width is 945 / 5 = 189 px, or 945 / 4 = 236 px after
                // integer division.
                layoutParams.width = (ScreenUtil.getScreenWidthPx(itemView.context) - dp2px(45, itemView.context)) / 5
            else
                layoutParams.width = (ScreenUtil.getScreenWidthPx(itemView.context) - dp2px(45, itemView.context)) / 4
            name.setTextColor(itemView.context.getColor(R.color.gray0))
            itemView.layoutParams = layoutParams
            if (groupInfo.isAttend == 1) {
                // Position 0 is the invite tile only for members; its click sends the group id and
                // two fixed type strings to WebActivity.
                if (i == 0) {
                    (addBtn.findViewById(R.id.avater) as MyImageView).setImageResource(R.drawable.addmore4)
                    name.text = "邀请"
                    addBtn.setOnClickListener {
                        val intent = Intent(itemView.context, WebActivity::class.java)
                        intent.putExtra("type", "关注列表")
                        intent.putExtra("groupId", groupInfo.id)
                        intent.putExtra("typeS", "group")
                        itemView.context.startActivity(intent)
                    }
                } else {
                    // Because the invite tile takes position 0, position i shows memberList[i -
                    // 1]; with three members there are four tiles and position 2 shows
                    // memberList[1].
                    val userinfo1 = groupInfo.memberList[i - 1]
                    (addBtn.findViewById(R.id.avater) as MyImageView).setImageResource(R.drawable.addmore4)
                    // The placeholder image set just above is then given the member's head through
                    // setData, or an empty string when head is null.
                    addBtn.setData(userinfo1.head ?: "")
                    name.text = userinfo1.nickname
                    addBtn.setOnClickListener {
                        val intent = Intent(itemView.context, MemberCenterActivity::class.java)
                        intent.putExtra("memberId", userinfo1.id)
                        itemView.context.startActivity(intent)
                    }
                }
            } else {
                // Without the invite tile, positions index memberList directly.
                val userinfo1 = groupInfo.memberList[i]
                (addBtn.findViewById(R.id.avater) as MyImageView).setImageResource(R.drawable.addmore4)
                addBtn.setData(userinfo1.head ?: "")
                name.text = userinfo1.nickname
                addBtn.setOnClickListener {
                    val intent = Intent(itemView.context, MemberCenterActivity::class.java)
                    intent.putExtra("memberId", userinfo1.id)
                    itemView.context.startActivity(intent)
                }
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder).bindData(i)
    }

    /**
     * Returning the position gives every tile its own view type, so RecyclerView never reuses a
     * holder across different positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        // Members get one item more than memberList for the invite tile, so an empty list still
        // shows that tile; for non-members an empty list shows nothing.
        return if (groupInfo.isAttend == 1) groupInfo.memberList.size + 1 else groupInfo.memberList.size
    }
}
