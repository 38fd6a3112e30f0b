/*
 * Shows user avatars as Head views whose size, overlap and selection border depend on public flags
 * set by the caller. isLeft selects smaller avatars that overlap, isReverse picks which side the
 * overlap is on, and needChoose turns taps into toggles of the user's id in chooseIds. Each toggle
 * rebinds every row through notifyDataSetChanged, so all borders match chooseIds again.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListenerOnline
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.useronline
import tech.pelvira.www.nani.utils.MyImageView
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head

class UserListAdapter(private val context: Context, private val isReverse: Boolean = false ,private val listener1: OnItemIntClickListener? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list: ArrayList<useronline> = ArrayList()
    var listener: OnItemClickListenerOnline? = null
    /**
     * Holds the ids of selected users. A row draws an orange border of dp2px(2) when its user's id
     * is in this list and no border otherwise.
     */
    var chooseIds:ArrayList<Int> = ArrayList()
    var isLeft:Boolean = false
    var needChoose:Boolean = false
    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
        //创建对应的ViewHolder
        return recyclerViewHolder(Head(parent.context))
    }

    /**
     * 绑定数据与ViewHolder
     *
     * @param holder   ViewHolder
     * @param position 数据在List里的索引
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as recyclerViewHolder).bindData(position)
    }

    /**
     * @return 获取item数量
     */
    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(position: Int) {
            val head = itemView as Head
            val user = list[position]
            head.setMemberId(user.id)
            val params: FrameLayout.LayoutParams
            // With isLeft the avatar is dp2px(30) square; otherwise it is dp2px(38) square.
            if (isLeft){
                params = FrameLayout.LayoutParams(dp2px(30, context), dp2px(30, context))
            } else {
                params = FrameLayout.LayoutParams(dp2px(38, context), dp2px(38, context))
            }

            // Example: with isLeft true and isReverse false, row 0 gets a margin end of -dp2px(10)
            // and rows 1, 2 and later get a margin start of -dp2px(15), which pulls each avatar
            // over its neighbour. Without isLeft, every row takes the -dp2px(10) end margin.
            if (isLeft&&position > 0) {
                if (isReverse) {
                    params.setMarginEnd(-dp2px(15, context))
                } else {
                    params.setMarginStart(-dp2px(15, context))
                }
            } else {
                params.setMarginEnd(-dp2px(15 - 5, context))
            }



            head?.layoutParams = params



            head.setData(user.head ?: "")
            itemView.findViewById<MyImageView>(R.id.head).setBorderColor(context.getColor(R.color.orange))
            if (chooseIds.contains(user.id)){
                itemView.findViewById<MyImageView>(R.id.head).setBorderWidth(dp2px(2, context).toFloat())
            }else{
                itemView.findViewById<MyImageView>(R.id.head).setBorderWidth(0F)
            }
            if (needChoose){
                // Tapping a selected avatar deselects it unless it is the only selected one; in
                // that case a tip is shown and chooseIds stays unchanged. Tapping an unselected
                // avatar adds its id.
                head.setOnClickListener {
                    if (chooseIds.contains(user.id)){
                        if (chooseIds.size==1){
                            util.showTip("至少选一个用户")
                            return@setOnClickListener
                        }
                        chooseIds.remove(user.id)
                    }
                    else{
                        chooseIds.add(user.id)
                    }
                    // Rebinds all rows, not just this one, because every row's border is derived
                    // from chooseIds.
                    notifyDataSetChanged()
                }
            }
        }

    }


    inner class recyclerViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Binds like recyclerViewHolder but leaves the layout params unchanged and allows the last
         * selected id to be removed, so chooseIds can become empty.
         */
        fun bindData(position: Int) {
            val head = itemView as Head
            val user = list[position]
            head.setData(user.head ?: "")
            itemView.findViewById<MyImageView>(R.id.head).setBorderColor(context.getColor(R.color.orange))
            if (chooseIds.contains(user.id)){
                itemView.findViewById<MyImageView>(R.id.head).setBorderWidth(dp2px(2, context).toFloat())
            }else{
                itemView.findViewById<MyImageView>(R.id.head).setBorderWidth(0F)
            }
            if (needChoose){
                head.setOnClickListener {
                    if (chooseIds.contains(user.id)){
                        chooseIds.remove(user.id)
                    }
                    else{
                        chooseIds.add(user.id)
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }
}
