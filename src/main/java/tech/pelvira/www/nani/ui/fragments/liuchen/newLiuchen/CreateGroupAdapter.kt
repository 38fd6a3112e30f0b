/*
 * Builds a vertical form for creating role groups. The list has a name field at position 0 and a
 * description field at position 1. Group rows follow at positions 2 to groupList.size+1, then an
 * add-group button, then a fixed explanatory text. getItemViewType gives the four fixed rows types
 * 1003 to 1006, and each group row keeps its position as its type. onCreateViewHolder then uses
 * that type either to pick a fixed row or to index groupList. Group rows reuse the GroupItemView
 * objects stored in groupList, and the two input fields are single instances held by the adapter.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen.newLiuchen

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.edittextView

class CreateGroupAdapter(private val context:Context, var groupList:ArrayList<GroupItemView>, internal val listener: OnItemClickListener?)
    :RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * One EditText created with the adapter and returned as the view of row 0, so its text stays
     * reachable through this field.
     */
    var name=EditText(context)
    /**
     * One edittextView held for the adapter's lifetime and used as the view of row 1.
     */
    val shuomin= edittextView(context)
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Type 1004 only comes from position 1; it sets up the shared description field with a
        // fixed 250dp height.
        if(i==1004){
            shuomin!!.setNumL("3000")
            shuomin!!.setPlaceholder("流程说明")
            shuomin!!.layoutParams=LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(250, context),
                0f
            )
            return recyclerViewHolder2(shuomin!!)
        }
        if(i==1005){
            return recyclerViewHolder4(name)
        }
        if(i==1006){
            val tv1=TextView(context)
            tv1.gravity=Gravity.CENTER
            val linear1=LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
            linear1.marginEnd=dp2px(15, this@CreateGroupAdapter.context)
            linear1.marginStart=dp2px(15, this@CreateGroupAdapter.context)
            linear1.topMargin=dp2px(15, this@CreateGroupAdapter.context)
            tv1.setTextColor(viewGroup.context.getColor(R.color.mainBlack))
            tv1.layoutParams=linear1
            tv1.text="角色组作用:角色组下的角色会生成共享私密房,而且可以设置参与评选，比如说正一，正二可以分到一个角色组，他们就可以有一个共同私密聊天房，又比如说观众就不用分配到任何角色组下面"
            return recyclerViewHolder2(tv1)
        }
        // Type 1003 only comes from position groupList.size+2, the row just after the last group.
        return if (i == 1003) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.addmore1, viewGroup, false)
            recyclerViewHolder(view)
        } else {
            // Any other type is a group row's own position, so i-2 maps position 2 to
            // groupList[0].
            recyclerViewHolder1(groupList[i - 2])
        }
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // Marking the holder non-recyclable keeps each group's own view from being handed to
        // another position.
        viewHolder.setIsRecyclable(false)
        // Types 1004 and 1006 fall through untouched, since their views are fully set up at
        // creation.
        if (getItemViewType(i) == 1005) {
            (viewHolder as recyclerViewHolder4).bindData()
        } else if (getItemViewType(i) == 1003) {
            (viewHolder as recyclerViewHolder).bindData()
        } else if (getItemViewType(i) < 1000) {
            (viewHolder as recyclerViewHolder1).bindData(i)
        }
    }
    // Fixed rows get special view types; group rows use their position as the type
    override fun getItemViewType(position: Int): Int {
        // With 3 groups: 0→1005, 1→1004, 2..4 stay 2..4, 5→1003, 6→1006.
        var position=position
        if(position==0){
            position=1005
        }
        else if(position==1){
            position=1004
        }
        else if(position==groupList.size+2){
            position=1003
        }
        else if(position==groupList.size+3){
            position=1006
        }
        return position
    }
    inner class recyclerViewHolder1 constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(i:Int){
            // Group positions run from 2 to size+1, so this check holds for them and the first
            // group gets index 1.
            if((i-1)<=groupList.size){
                (itemView as GroupItemView).setIndex(i-1)
            }
        }
    }
    inner class recyclerViewHolder4 constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(){
            // Gives the name field a 60dp height with 15dp side margins, applied on every bind.
            val tv1 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(60, itemView.context),
                0f
            )
            tv1.marginStart=dp2px(15, this@CreateGroupAdapter.context)
            tv1.marginEnd=dp2px(15, this@CreateGroupAdapter.context)
            itemView.layoutParams=tv1
            itemView.setBackgroundColor(this@CreateGroupAdapter.context.getColor(R.color.white))
            (itemView as EditText).hint="请输入名称"
        }
    }

    inner class recyclerViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: MyTextView
        var addBtn: LinearLayout

        init {
            // Both ids must exist in the addmore1 layout, or findViewById fails here.
            addBtn = itemView.findViewById(R.id.addBtn)
            text = itemView.findViewById(kotterknife.R.id.text)
        }
        fun bindData(){
            text.text="添加角色组"
            addBtn.setOnClickListener(object :View.OnClickListener {
                override fun onClick(v: View?) {
                    // Sends an empty string and 1; what the click does is up to the listener.
                    listener?.onclick("",1)
                }
            })
        }
    }
    inner class recyclerViewHolder2 constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        /**
         * Two fixed rows sit above the groups and two below.
         */
        return groupList.size + 4
    }
}
