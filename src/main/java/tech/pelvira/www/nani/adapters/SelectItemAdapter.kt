/*
 * Shows a pop-up style list of selectitem entries with a cancel row at the end and, when title is
 * non-null, a title row at the top. getItemViewType maps each position to one of three kinds (0
 * cancel, 1 item, 2 title), onCreateViewHolder inflates the layout for that kind, and
 * onBindViewHolder shifts item positions down by one when a title takes position 0. Item taps and
 * the cancel tap go to the same OnItemClickListener, the cancel tap carrying the quxiao string
 * instead of an item's text.
 */
package tech.pelvira.www.nani.adapters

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

class SelectItemAdapter(
    private val context: Context?,
    private val title: String? = null,
    private val list: ArrayList<selectitem>,
    private val listener: OnItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {

        if(i == 0){
            val view = LayoutInflater.from(context).inflate(R.layout.pop_list_cancel, viewGroup, false)
            return recyclerViewHolder(view)
        }else if(i == 2){
            val view = LayoutInflater.from(context).inflate(R.layout.pop_list, viewGroup, false)
            return recyclerViewHolder3(view)
        }else{
            val view = LayoutInflater.from(context).inflate(R.layout.pop_list, viewGroup, false)
            return recyclerViewHolder2(view)
        }
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // Example with three items and a title: the count is 5, position 0 is the title, positions
        // 1 to 3 bind list indexes 0 to 2, and position 4 is cancel.
        when(getItemViewType(i)){
            0 ->{
                (viewHolder as recyclerViewHolder).bindData(i)
            }
            1 -> {
                when(title){
                    null ->{
                        (viewHolder as recyclerViewHolder2).bindData(i)
                    }
                    else -> {
                        (viewHolder as recyclerViewHolder2).bindData(i - 1)
                    }
                }
            }
            else -> {
                (viewHolder as recyclerViewHolder3).bindData()
            }
        }
    }
    override fun getItemViewType(position: Int): Int {
        when(title){
            null -> {
                // Without a title the cancel row sits right after the last item, at position
                // list.size.
                return if (position == list.size) {
                    0
                } else {
                    1
                }
            }
            else ->{
                if (position == list.size + 1) {
                    return 0
                }else if(position == 0){
                    return 2
                } else {
                    return 1
                }
            }
        }

    }
    /**
     * One extra row for cancel, plus one more for the title when there is one.
     */
    override fun getItemCount() =
            when (title) {
                null -> list.size + 1
                else -> list.size + 2
            }


    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.text)
        fun bindData(position: Int) {
            textView.setOnClickListener {
                // Sends an empty string when the adapter was built without a context.
                listener?.onclick(context?.getString(R.string.quxiao) ?: "")
            }
        }
    }
    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.text)
        private val head: ImageView = itemView.findViewById(R.id.image)
        /**
         * Captured once when the holder is created, so a reused row can go back to the layout's
         * own colour and size when an item sets none.
         */
        private val defaultColors: ColorStateList = textView.textColors
        private val defaultSize: Float = textView.textSize
        fun bindData(position: Int) {
            textView.text = list[position].text
            // The tint is cleared in the else branch because a reused row may still carry the tint
            // of an earlier item.
            if(list[position].isTint){
                head.imageTintList = ColorStateList.valueOf(itemView.context.getColor(R.color.gray0))
            }else{
                head.imageTintList = null
            }
            // An image value of 0 means no icon and hides the ImageView.
            if (list[position].image != 0) {
                head.visibility = View.VISIBLE
                head.setImageResource(list[position].image)
            } else {
                head.visibility = View.GONE
            }
            if (list[position].size != null) {
                // The textSize setter takes sp while the saved defaultSize is in pixels, which is
                // why the restore branch passes COMPLEX_UNIT_PX.
                textView.textSize = list[position].size!!.toFloat()
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize)
            }
            if (list[position].color != null) {
                // The stored colour is converted with toInt and applied as a packed colour int.
                textView.setTextColor(list[position].color!!.toInt())
            } else {
                textView.setTextColor(defaultColors)
            }

            itemView.setOnClickListener {
                // position here is already the list index, not the adapter position.
                listener?.onclick(list[position].text,position)
            }
        }
    }
    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.text)
        private val head: ImageView = itemView.findViewById(R.id.image)
        /**
         * The title row uses the same pop_list layout as the items but never shows its icon.
         */
        init{
            head.visibility = View.GONE
        }
        fun bindData() {
            textView.text = title
            textView.setTextColor(Color.BLACK)
            textView.textSize = 16f
        }
    }
}
