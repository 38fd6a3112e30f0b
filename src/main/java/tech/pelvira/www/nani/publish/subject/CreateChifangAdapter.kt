/*
 * A RecyclerView adapter that lays out one header, then one row per list entry, then a trailing
 * add button. getItemViewType returns the position, so onCreateViewHolder gets the position as its
 * type and picks the holder from it. Position 0 gets the header view held in sub, positions 1 to
 * list.size get the entry itself, and list.size + 1 gets an inflated add layout. Taps on the add
 * button go to the optional listener.
 */
package tech.pelvira.www.nani.publish.subject

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.ui.fragments.publishSub.chifangItem
import tech.pelvira.www.nani.ui.fragments.publishSub.publish_sub
import tech.pelvira.www.nani.widget.MyTextView

class CreateChifangAdapter(private val context: Context,
                           var list: ArrayList<chifangItem> = ArrayList<chifangItem>(),
                           private val listener: OnItemClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is created once with the adapter and returned as the header row, so position 0 always
     * shows this same instance.
     */
    var sub = publish_sub(context)

    // Position 0 is the header view, the last position is the "add" button, the rest are items.
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Example with three entries: positions run 0 to 4. Position 4 equals list.size + 1 and
        // gets the add button, while position 2 maps to list[1].
        return if (i == list.size + 1) {
            val inflater = LayoutInflater.from(viewGroup.context)
            val view = inflater.inflate(R.layout.addmore1, viewGroup, false)
            recyclerViewHolder(view)
        } else if (i == 0) {
            recyclerViewHolder2(sub as View)
        } else {
            recyclerViewHolder3(list[i - 1] as View)
        }

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // Recycling is switched off for every holder. The header is the stored view itself and
        // needs no binding.
        viewHolder.setIsRecyclable(false)
        if (i == list.size + 1) {
            (viewHolder as recyclerViewHolder).bindData()
        } else {
            if (i != 0) {
                (viewHolder as recyclerViewHolder3).bindData(i)
            }
        }

    }

    override fun getItemCount(): Int {
        // The two extra slots are the header and the add button, so an empty list still shows
        // both.
        return list.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: MyTextView
        var addBtn: LinearLayout

        fun bindData() {
            text.text = itemView.context.getString(R.string.qingtianjiaguandian)
            addBtn.setOnClickListener {
                if (listener != null) {
                    // The button sends an empty string and 1. Nothing is sent when the adapter was
                    // built without a listener.
                    listener.onclick("", 1)
                }
            }
        }

        init {
            text = itemView.findViewById(R.id.text)
            addBtn = itemView.findViewById(R.id.addBtn)
        }
    }

    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(i: Int) {

        }
    }

    inner class recyclerViewHolder5(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
