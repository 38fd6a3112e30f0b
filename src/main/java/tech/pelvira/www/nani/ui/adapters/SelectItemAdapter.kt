/*
 * Shows a pop-up list of selectitem rows, optionally topped by a title row and always ended by a
 * cancel row. getItemCount and getItemViewType together decide what each position is: type 2 for
 * the title at position 0, type 0 for the cancel row at the last position, and type 1 for
 * everything in between. onCreateViewHolder picks a holder class from that type, and
 * onBindViewHolder shifts the position down by one when a title is present, so items index the
 * list from zero. Item rows send their text and list index to the shared listener, while the
 * cancel row sends a fixed label.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.selectitem

class SelectItemAdapter(private val context: Context?, private val title: String? = null, private val list: ArrayList<selectitem>, private val listener: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The second argument is the view type from getItemViewType, not a position. Title and item
     * rows share the pop_list layout and differ only in holder class.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (i == 0) {
//            取消
            val view = LayoutInflater.from(context).inflate(R.layout.pop_list_cancel, viewGroup, false)
            holder = recyclerViewHolder(view)
        } else if (i == 2) {
//            顶标题
            val view = LayoutInflater.from(context).inflate(R.layout.pop_list, viewGroup, false)
            holder = recyclerViewHolder3(view)
        } else {
            //正常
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
            // With a title, position 0 is the header, so item positions start at 1, and
            // subtracting 1 maps them back to list indexes. Example: three items with a title give
            // positions 1..3, which bind indexes 0..2.
            if (title != null) {
                (viewHolder as recyclerViewHolder2).bindData(i - 1)
            } else {
                (viewHolder as recyclerViewHolder2).bindData(i)
            }
        }
    }

    /**
     * Example with a title and three items: 0 gives 2 (title), 1..3 give 1, and 4 gives 0
     * (cancel). Without a title: 0..2 give 1 and 3 gives 0. This mapping must agree with
     * getItemCount so that the last position is always the cancel row.
     */
    override fun getItemViewType(position: Int): Int {
//        0 取消 1 正常 2 头部

        title?.let {
            //有标题
            return if (position == list.size + 1) {
                //取消
                0
            } else {
                if (position == 0) {
                    // 标题
                    2
                } else {
                    // 正常
                    1
                }
            }
        } ?: run {
            //没标题
            return if (position == list.size) {
                //取消
                0
            } else {
                // 正常
                1
            }
        }

    }

    /**
     * One extra slot is for cancel, plus one for the title when it is non-null, so an empty list
     * still shows the cancel row and any title.
     */
    override fun getItemCount(): Int {
//      n item+取消 -->(n+1)
        title?.let {
//            有标题 --> 标题 + 取消
            return list.size + 2
        } ?: run {
//            没标题
            return list.size + 1
        }

    }

    /**
     * Cancel row. bindData ignores its position and only attaches a click that calls the
     * single-argument onclick with the fixed cancel label.
     */
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var textView: TextView = itemView.findViewById(kotterknife.R.id.text)
        fun bindData(position: Int) {
            //取消
            textView.setOnClickListener { listener?.onclick("取消") }

        }


    }

    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var textView: TextView = itemView.findViewById(kotterknife.R.id.text)
        private var head: ImageView = itemView.findViewById(com.core.libs.R.id.image)
        /**
         * Captured once from the inflated layout so that a recycled holder can reset a size or
         * colour set by an earlier row. textSize reads back in pixels, hence the COMPLEX_UNIT_PX
         * restore below.
         */
        private val defaultSize = textView.textSize
        private val defaultColors = textView.textColors
        fun bindData(position: Int) {
            textView.text = list[position].text
            if (list[position].isTint) {
                // Tint is set in both branches because a recycled holder may still carry a
                // previous row's tint.
                head.imageTintList = ColorStateList.valueOf(itemView.context.getColor(R.color.gray0))
            } else {
                head.imageTintList = null
            }
            // An image of 0 means no icon, and the view is hidden rather than left showing the
            // last row's drawable.
            if (list[position].image != 0) {
                head.visibility = View.VISIBLE
                head.setImageResource(list[position].image)
            } else {
                head.visibility = View.GONE
            }
            list[position].size?.let {
                // The textSize setter takes the value as scaled pixels (sp), while the fallback
                // restores the saved pixel size.
                textView.textSize = it
            } ?: textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize)
            list[position].color?.let {
                textView.setTextColor(it)
            } ?: textView.setTextColor(defaultColors)
            // The listener receives the list index, not the adapter position.
            itemView.setOnClickListener {
                listener?.onclick(list[position].text, position)
            }

        }
    }

    /**
     * Title row. The icon is hidden once at construction because this holder is only created and
     * bound for view type 2.
     */
    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var textView: TextView = itemView.findViewById(kotterknife.R.id.text)
        private var head: ImageView = itemView.findViewById(com.core.libs.R.id.image)

        init {
            head.visibility = View.GONE

        }

        fun bindData() {
            //标题
            textView.text = title
            // The title uses fixed black 16sp text regardless of the layout's defaults.
            textView.setTextColor(Color.BLACK)
            textView.textSize = 16f

        }
    }

}
