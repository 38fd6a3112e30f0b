/*
 * Shows group cards in a RecyclerView, using a CardItemView built in code for each row. When
 * isShowBtn is false, an extra leading "new" card comes before the groups, and every group is
 * shifted down one slot. getItemCount and onBindViewHolder must use the same offset. The list is
 * public and is filled by the caller.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.widget.group.CardItemView

class  GridCardAdapter(private val context: Context, private val isShowBtn:Boolean = true, private val listener: OnItemClickListener?):  RecyclerView.Adapter<RecyclerView.ViewHolder>(){
     /**
      * Callers replace or fill this list directly. The adapter does not notify on changes itself.
      */
     var list = ArrayList<group>();

     override fun getItemViewType(position: Int): Int {
         return 0
     }
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = CardItemView(viewGroup.context)
        return recyclerViewHolder(
            v
        )
    }

    /**
     * Without the button, position 0 is the "new" card and position 3 shows list[2]. With the
     * button, positions match list indexes one to one.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).itemView.let {
            val view = (it as CardItemView)
            if(!isShowBtn){
                if(position  == 0){
                    view.setNew()
                }else{
                    val item = list[position - 1]
                    view.setData(item,isShowBtn)
                }
            }else{
                val item = list[position]
                view.setData(item,isShowBtn)

            }


        }




    }

    /**
     * Adds the one "new" card slot only when isShowBtn is false. An empty list then still shows
     * one card.
     */
    override fun getItemCount(): Int {
        if(!isShowBtn){
           return   list.size + 1
        }
        return list.size
    }
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(position: Int) {


        }
    }

}
