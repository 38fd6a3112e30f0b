/*
 * Shows an "add" cell followed by one image cell per tag, loading each tag's text as an image
 * through GlideUtil. Because getItemViewType returns the position itself, onCreateViewHolder
 * receives the position as its type argument and picks the add layout only for 0. Binding shifts
 * positions down by one, so cell 3 shows list[2]. Taps go to the optional listener as (code,
 * index): 0 for the add button, 1 for a tap and 2 for a long press on an image.
 */
package tech.pelvira.www.nani.widget.gift

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.tag
import tech.pelvira.www.nani.utils.GlideUtil

class GifListAdapter(
    private val context: Context,
    var list: ArrayList<tag>,
    var listener: OnItemInt2ClickListener? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {

        // Position 0 is the "add" cell; the gifs follow it
        if (i == 0) {
            val inflater = LayoutInflater.from(viewGroup.context)
            val view0 = inflater.inflate(R.layout.addmore, viewGroup, false)
            return recyclerViewHolder2(view0)
        } else {

            val view = LayoutInflater.from(context).inflate(R.layout.item_gif, viewGroup, false)

            return recyclerViewHolder(view)
        }

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (i > 0)
            (viewHolder as recyclerViewHolder).bindData(i - 1)
        else
            (viewHolder as recyclerViewHolder2).bindData()
    }

    override fun getItemCount(): Int {
        // One extra for the add cell, so an empty list still shows a single cell.
        return list.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Gives every position its own view type, so a holder is only reused at the position it
        // was created for.
        return position
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var imageView: ImageView

        init {
            imageView = itemView.findViewById(R.id.imageView)
        }

        fun bindData(position: Int) {
            GlideUtil.loadImage(context, list.get(position).text, imageView)

            itemView.setOnClickListener {
                listener?.onclick(1, position)
            }

            itemView.setOnLongClickListener {
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                listener?.onclick(2, position)
                true
            }

        }
    }


    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: ImageView = itemView.findViewById(com.core.libs.R.id.add)
        fun bindData() {
            // Only the add image itself is clickable, not the whole cell, and it always reports
            // index 0.
            textView.setOnClickListener {
                listener?.onclick(0, 0)
            }

        }
    }
}
