/*
 * Pop-up list of plain strings with an optional bold title at position 0, the strings after it,
 * and a cancel row last. getItemViewType maps positions to types 2, 1 and 0, and
 * onCreateViewHolder turns each type into a holder. onBindViewHolder subtracts one from the
 * position when a title exists, so the strings index from zero. Item rows colour two specific
 * labels and report their string and list index on click, while the cancel row reports a fixed
 * label with index 999.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener

class SubDetailPopAdapter(private val context: Context?, private val title: String?, private val list: List<String>, private val listener: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * i is the view type: 0 is cancel, 2 is title, and anything else is an item row.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (i == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.pop_list_cancel, viewGroup, false)
            holder = recyclerViewHolder(view)
        } else if (i == 2) {
            val view = LayoutInflater.from(context).inflate(R.layout.pop_list, viewGroup, false)
            holder = recyclerViewHolder3(view)

        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.pop_list, viewGroup, false)
            holder = recyclerViewHolder2(view)
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (getItemViewType(i) == 0) {
            (viewHolder as recyclerViewHolder).bindData(i)
        } else if (getItemViewType(i) == 2) {
            (viewHolder as recyclerViewHolder3).bindData()
        } else {
            // Example with a title and a list of two: positions 1 and 2 bind indexes 0 and 1, and
            // position 3 is cancel.
            if (title != null) {
                (viewHolder as recyclerViewHolder2).bindData(i - 1)
            } else {
                (viewHolder as recyclerViewHolder2).bindData(i)
            }
        }
    }

    /**
     * With a title, the last position (list.size + 1) is cancel and position 0 is the title.
     * Without one, position list.size is cancel.
     */
    override fun getItemViewType(position: Int): Int {
        title?.let {
            return if (position == list.size + 1) {
                0
            } else {
                if (position == 0) {
                    2
                } else {
                    1
                }
            }
        } ?: run {
            return if (position == list.size) {
                0
            } else {
                1
            }
        }

    }

    /**
     * One slot is for cancel, plus one for a non-null title, so an empty list still yields at
     * least the cancel row.
     */
    override fun getItemCount(): Int {
        title?.let {
            return list.size + 2
        } ?: run {
            return list.size + 1
        }

    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var textView: TextView = itemView.findViewById(kotterknife.R.id.text)
        fun bindData(position: Int) {
            // The listener sees index 999 for cancel, which differs from every item index in lists
            // shorter than 1000 entries.
            textView.setOnClickListener { listener?.onclick("取消", 999) }

        }


    }

    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var textView: TextView = itemView.findViewById(kotterknife.R.id.text)
        private var head: ImageView = itemView.findViewById(com.core.libs.R.id.image)
        /**
         * Saved once so each bind can first restore the layout colour; a recycled holder would
         * otherwise keep red or blue from an earlier row.
         */
        private val defaultTextColors = textView.textColors

        init {
            head.visibility = View.GONE
        }

        fun bindData(position: Int) {
            textView.text = list[position]
            textView.setTextColor(defaultTextColors)
            // Exact string matches choose the colour: "删除" turns red, "直接退出" uses colorBlue, and
            // any other text keeps the restored default.
            if (list[position] == "删除") {
                textView.setTextColor(Color.RED)
            }
            if (list[position] == "直接退出") {
                textView.setTextColor(context?.resources?.getColor(R.color.colorBlue) ?: 0)
            }
            itemView.setOnClickListener {
                listener?.onclick(list[position], position)
            }

        }
    }

    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var textView: TextView = itemView.findViewById(kotterknife.R.id.text)
        private var image: ImageView = itemView.findViewById(com.core.libs.R.id.image)
        fun bindData() {
            //标题
            image.visibility = View.GONE
            textView.text = title
            textView.setTextColor(Color.BLACK)
            textView.textSize = 16f
            // Only this title holder sets bold; item holders never change the typeface.
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        }
    }

}
