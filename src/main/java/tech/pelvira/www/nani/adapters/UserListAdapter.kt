/*
 * Shows a row of avatars, one Head view per useronline entry, sized and overlapped by negative
 * margins according to isLeft and isReverse. When needChoose is set, tapping an avatar toggles its
 * id in chooseIds, and chosen ids get an orange 2dp border. Callers set list and the choice flags
 * before binding, and each toggle refreshes every item so all borders follow chooseIds.
 */
package tech.pelvira.www.nani.adapters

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

class UserListAdapter(private val context:Context, private val isReverse:Boolean = false, private val listener1:OnItemIntClickListener? = null)
    :RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Renames the generated setter on the JVM so it does not clash with setList, which has the
     * same signature; neither one notifies the adapter.
     */
    @set:JvmName("listValue")
    var list:ArrayList<useronline> = ArrayList()
    fun setList(value: ArrayList<useronline>) { list = value }
    /**
     * Selects compact 30dp avatars that overlap along the row; otherwise avatars are 38dp.
     */
    var isLeft = false
    /**
     * Ids drawn with a border; bindData reads it on every bind and the click handlers change it in
     * place.
     */
    var chooseIds:ArrayList<Int> = ArrayList()
    /**
     * Only read during binding, so a change takes effect on the next rebind.
     */
    var needChoose = false
    var listener:OnItemClickListenerOnline? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every position gets a Head view, since getItemViewType keeps the default single type.
        val view = Head(parent.context)
        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    inner class recyclerViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        fun bindData(position: Int){
            val item = list[position]
            itemView as Head
            itemView.memberId = item.id
            val layoutParams:FrameLayout.LayoutParams
            if (isLeft){
                layoutParams = FrameLayout.LayoutParams(dp2px(30,context), dp2px(30,context))
            }else {
                layoutParams = FrameLayout.LayoutParams(dp2px(38, context), dp2px(38, context))
            }
            // Negative margins make neighbouring avatars overlap
            if (isLeft&&position>0){
                // isReverse moves the overlap to the end side, e.g. the second item in left mode
                // gets marginEnd -15dp instead of marginStart -15dp.
                if (isReverse){
                    layoutParams.marginEnd = -dp2px(15,context)
                }else {
                    layoutParams.marginStart = -dp2px(15, context)
                }
            }else{
                 // Reached by the first item in left mode and by every item otherwise, so each of
                 // these gets a -10dp end margin.
                 layoutParams.marginEnd = -dp2px(10,context)
            }
            itemView.layoutParams = layoutParams
            itemView.setData(item.head?:"")
            itemView.findViewById<MyImageView>(R.id.headS).setBorderColor(context.getColor(R.color.orange))
            // Border width alone marks a chosen id; the colour is orange for all items.
            if (chooseIds.contains(item.id)){
                itemView.findViewById<MyImageView>(R.id.headS).setBorderWidth(dp2px(2, context).toFloat())
            }else{
                itemView.findViewById<MyImageView>(R.id.headS).setBorderWidth(0F)
            }
            if (needChoose){
                itemView.setOnClickListener {
                    if (chooseIds.contains(item.id)){
                        // A tap never removes the last chosen id, so a tap cannot empty chooseIds
                        // once it holds one id.
                        if (chooseIds.size == 1){
                            util.showTip("至少选一个用户")
                            return@setOnClickListener
                        }
                        chooseIds.remove(item.id)
                    }else{
                        chooseIds.add(item.id)
                    }
                    // Rebinds every item so each border matches chooseIds, and reattaches the
                    // click handlers.
                    notifyDataSetChanged()
                }
            }
        }
    }

    inner class recyclerViewHolder1(itemView: View):RecyclerView.ViewHolder(itemView){
        fun bindData(position: Int){
            itemView as Head
            val item = list[position]
            itemView.setData(item.head?:"")
            itemView.findViewById<MyImageView>(R.id.headS).setBorderColor(context.getColor(R.color.orange))
            if (chooseIds.contains(item.id)){
                itemView.findViewById<MyImageView>(R.id.headS).setBorderWidth(dp2px(2, context).toFloat())
            }else{
                itemView.findViewById<MyImageView>(R.id.headS).setBorderWidth(0F)
            }
            if (needChoose){
                itemView.setOnClickListener {
                    if (chooseIds.contains(item.id)){
                        chooseIds.remove(item.id)
                    }else{
                        chooseIds.add(item.id)
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }

}
