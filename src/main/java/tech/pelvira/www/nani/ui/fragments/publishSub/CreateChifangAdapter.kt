/*
 * Lays out a list of chifangItem views between a fixed header and an add footer. Position 0 shows
 * the publish_sub view held in sub. Positions 1 to list.size show list[position-1] directly as the
 * row view, and the last position shows an inflated add button. Because getItemViewType returns
 * the position, onCreateViewHolder decides what to build from the position alone, and
 * onBindViewHolder only wires the footer.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.widget.MyTextView

class CreateChifangAdapter(private val context: Context, var list: ArrayList<chifangItem> = ArrayList<chifangItem>(), private val listener: OnItemClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Built once with the adapter, and the header holder wraps this same instance rather than
     * inflating a new view.
     */
    var sub=publish_sub(context)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when {
            // With two extra rows, list.size+1 is the last index. For a list of 3, position 0 is
            // the header, positions 1-3 are items and position 4 is the footer.
            viewType == list.size+1 -> {
                var inflater=LayoutInflater.from(viewGroup.context).inflate(R.layout.addmore1,viewGroup,false)
                return recyclerViewHolder(inflater)
            }
            viewType == 0 -> {
                return recyclerViewHolder2(sub)
            }
            else -> {
                // viewType equals the position here, so position 2 maps to list[1], and that
                // chifangItem itself becomes the holder's item view.
                return recyclerViewHolder3(list[viewType-1])
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Holders are kept out of the recycle pool, so the row views, including the header and
        // each chifangItem, stay attached to their own holders.
        viewHolder.setIsRecyclable(false)
        when {
            position == list.size+1 -> (viewHolder as recyclerViewHolder).bindData()
            position == 0 -> {
            }
            else -> {
                (viewHolder as recyclerViewHolder3).bindData(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class recyclerViewHolder5(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: MyTextView =itemView.findViewById(R.id.text)
        var addBtn: LinearLayout =itemView.findViewById(R.id.addBtn)
        fun bindData(){
            text.setText("添加持方观点")
            addBtn.setOnClickListener {
                // Reports the tap as an empty string and 1; what adding does is left to the
                // listener.
                listener?.onclick("",1)
            }
        }
    }
    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(position: Int){
        }
    }


}
