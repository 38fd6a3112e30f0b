/*
 * Lays out a grid of buttons, one per keyvalues entry, each showing the entry's key. Each row
 * inflates grid_button_item, and the holder finds its MyTextView once. On each bind the holder
 * sets the text and a click handler. A tap reports the key and position to the optional
 * OnItemClickListener.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.widget.MyTextView

/**
 * The listener defaults to null, and then taps are ignored.
 */
class  GridButtonAdapter(private val context: Context, val list:MutableList<keyvalues>, private val listener: OnItemClickListener? = null):   RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(
            LayoutInflater.from(context).inflate(R.layout.grid_button_item, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
       return list.size
    }
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var btn: MyTextView



        init {
            // The button is found once per holder, so binds only change its text and handler.
            btn = itemView.findViewById<View>(R.id.btn) as MyTextView
        }
        fun bindData(position: Int) {
            btn.text = list[position].key
            btn.setOnClickListener {
                // Sends the key text rather than the whole entry, along with the position captured
                // at bind time.
                listener?.onclick(list[position].key, position)
            }
        }
    }

}
