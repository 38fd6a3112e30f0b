/*
 * Shows a list of library entries as tappable cards, each with its type and description over a
 * rounded, randomly tinted background. The adapter inflates item_find for every row, and the inner
 * holder fills the texts, builds the background and wires the tap on each bind. The tint index
 * comes from cofoxRandom, so colors are not tied to the data. Taps go out through the nested
 * OnItemClickListener.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.library

/**
 * Rows are tinted with a randomly picked color from colorArr, and each tap passes that row's
 * library to listener.
 */
class FindAdapter(private val context: Context, private val list:MutableList<library>, private val listener: OnItemClickListener):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Pale hex colors, one of which is picked by index on every bind, so a row that is bound
         * again can change color.
         */
        var colorArr = arrayListOf("#fff1f0", "#fff2e8", "#fff7e6", "#fffbe6", "#feffe6", "#fcffe6", "#f6ffed", "#e6fffb", "#e6f7ff", "#f0f5ff","#f9f0ff", "#fff0f6")

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_find, viewGroup, false)

        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Every row uses the same layout, so a single view type of 0 is enough.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val sub = itemView.findViewById<TextView>(R.id.sub)
        private val comment = itemView.findViewById<TextView>(R.id.comment)
        private val content = itemView.findViewById<LinearLayout>(com.core.libs.R.id.content)

        /**
         * Runs on every bind, so the background and click listener are rebuilt each time a holder
         * is reused.
         */
        fun bindData(position: Int) {
            sub.text = list[position].type
            comment.text = list[position].des

            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE //设置矩形
            gradientDrawable.cornerRadius = 20f//设置20像素的圆角效果
            // With 12 colors this asks cofoxRandom for an index from 0 to 11, since the upper
            // bound is excluded.
            gradientDrawable.setColor(Color.parseColor(colorArr[cofoxRandom(0,colorArr.size)]))

            content.background = gradientDrawable

            // The lambda captures the position given to this bind and reads the list entry at that
            // index when tapped.
            this.itemView.setOnClickListener {

                listener.onclick(list[position])
            }
        }

    }
    /**
     * Returns an int from min up to but not including max, swapping the bounds if they are
     * reversed. For example, (5, 2) becomes 2..5 and yields 2, 3 or 4. Equal bounds always return
     * min.
     */
    fun cofoxRandom(min:Int = 0, max:Int): Int {
        var max = max;
        var min = min;
        if (min > max) {
            val i = max;
            max = min
            min = i;
        }
        return Math.floor(Math.random() * (max - min)).toInt() + min

    }
    interface OnItemClickListener {
        fun onclick(item: library)
    }

}
