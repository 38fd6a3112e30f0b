/*
 * Shows a list of emoticons as icon cells, reusing the item_gift layout with both of its text
 * views hidden. Each cell's drawable comes from EmoticonLoader using the bean's iconUri. A tap is
 * reported to the optional listener as code 1 plus the item's list position.
 */
package tech.pelvira.www.nani.widget.gift

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.keyboard.emoticon.EmoticonBean
import tech.pelvira.www.nani.keyboard.utils.EmoticonLoader

class EmotionListAdapter(
    private val context: Context,
    var list: ArrayList<EmoticonBean>,
    var listener: OnItemInt2ClickListener? = null
        ) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_gift, viewGroup, false)
        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder).bindData(i)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var imageView: ImageView
        lateinit var des: TextView
        lateinit var des11: TextView

        init {
            imageView = itemView.findViewById(R.id.imageView)
            des = itemView.findViewById(R.id.des)
            des11 = itemView.findViewById(R.id.des11)
            // This view is hidden once per holder here, while des is hidden on every bind; either
            // way only the image stays visible.
            des11.visibility = View.GONE
        }

        fun bindData(position: Int) {
            val drawable = EmoticonLoader.getInstance(context).getDrawable(list[position].iconUri)
            imageView.setImageDrawable(drawable)
            des.visibility = View.GONE
            // With no listener set, taps do nothing, and the position passed is the one captured
            // at bind time.
            itemView.setOnClickListener {
                listener?.onclick(1, position)
            }

        }


    }
}
