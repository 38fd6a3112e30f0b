/*
 * Feeds a popup menu's RecyclerView with option strings, an optional bold title row first, and a
 * cancel row always last. getItemViewType picks the row kind from the position and whether a title
 * exists. onBindViewHolder shifts positions down by one when the title takes row 0, so option rows
 * line up with list indices. Clicks pass the chosen string and its list index to the listener.
 */
package tech.pelvira.www.nani

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.intl.OnItemClickListener

class SubDetailPopAdapter(
        private val context: Context?,
        private val title: String?,
        private val list: List<String>,
        private val listener: OnItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type 0 inflates the cancel layout, 2 the title row, and anything else an option row.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (i) {
            0 -> recyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.pop_list_cancel, viewGroup, false))
            2 -> recyclerViewHolder3(LayoutInflater.from(context).inflate(R.layout.pop_list, viewGroup, false))
            else -> recyclerViewHolder2(LayoutInflater.from(context).inflate(R.layout.pop_list, viewGroup, false))
        }

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {

        if (getItemViewType(i) == 0) {
            (viewHolder as recyclerViewHolder).bindData(i)
        } else if (getItemViewType(i) == 2) {
            (viewHolder as recyclerViewHolder3).bindData()
        } else {
            // Example with a title and three options: five rows. Row 0 is the title, rows 1 to 3
            // bind list indices 0 to 2, and row 4 is cancel. Without a title there are four rows:
            // 0 to 2 are options and 3 is cancel.
            if (title != null) {
                (viewHolder as recyclerViewHolder2).bindData(i - 1)
            } else {
                (viewHolder as recyclerViewHolder2).bindData(i)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (title != null) {
            when (position) {
                list.size + 1 -> 0
                0 -> 2
                else -> 1
            }
        } else {
            when (position) {
                list.size -> 0
                else -> 1
            }
        }
    }

    override fun getItemCount(): Int {
        return if (title != null) {
            list.size + 2
        } else {
            list.size + 1
        }
    }

    inner class recyclerViewHolder : RecyclerView.ViewHolder {
        private val textView: TextView = itemView.findViewById(R.id.text)
        fun bindData(position: Int) {
            textView.setOnClickListener {
                if (listener != null) {
                    // The cancel row reports the R.string.quxiao text with 999 instead of a list
                    // index.
                    listener.onclick(itemView.context.getString(R.string.quxiao), 999)
                }
            }
        }

        constructor(itemView: View) : super(itemView) {
        }
    }

    inner class recyclerViewHolder2 : RecyclerView.ViewHolder {
        private val textView: TextView = itemView.findViewById(R.id.text)
        private val head: ImageView = itemView.findViewById(R.id.image)
        /**
         * Keeps the inflated colors so a recycled row that was red for delete can be reset.
         */
        private val defaultTextColors = textView.textColors

        init {
            head.visibility = View.GONE
        }

        fun bindData(position: Int) {

            textView.text = list[position]
            // Only an option equal to the R.string.delete text turns red.
            if (list[position] == itemView.context.getString(R.string.delete)) {
                textView.setTextColor(Color.RED)
            } else {
                textView.setTextColor(defaultTextColors)
            }
            itemView.setOnClickListener {
                if (listener != null) {
                    // position is already the list index here, because the title offset was
                    // removed before binding.
                    listener.onclick(list[position], position)
                }
            }
        }

        constructor(itemView: View) : super(itemView) {
        }
    }

    inner class recyclerViewHolder3 : RecyclerView.ViewHolder {
        private val textView: TextView = itemView.findViewById(R.id.text)
        private val image: ImageView = itemView.findViewById(R.id.image)

        fun bindData() {
            // The title row reuses the option layout, so the image is hidden and the text styled
            // bold, black and 16sp.
            image.visibility = View.GONE
            textView.text = title
            textView.setTextColor(Color.BLACK)
            textView.textSize = 16f
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        constructor(itemView: View) : super(itemView) {

        }
    }
}
