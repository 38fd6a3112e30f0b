/*
 * Lists library entries in a RecyclerView, showing each entry's type as the title and des as the
 * description, and reports a tapped row's item to an optional listener. The init block copies the
 * constructor parameters into the fields, and the list reference is kept as given.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.library

class ReasonTypePopAdapter(
    context: Context?,
    list: List<library>,
    listener: ReasonTypePopAdapter.OnItemClickListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val list: List<library>
    private val context: Context?
    private val listener: OnItemClickListener?

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.reason_type_list, viewGroup, false)
        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder).bindData(i)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Callback for row taps; the parameter is typed nullable, but this adapter passes only the
     * bound item.
     */
    interface OnItemClickListener {
        fun onclick(item: library?)
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView
        private val des: TextView
        fun bindData(position: Int) {
            val item: library = list[position]
            // Captures this row's item, so a tap reports the library that was bound, even after
            // recycling.
            itemView.setOnClickListener {
                // With a null listener, rows still take taps but report nothing.
                if (listener != null) {
                    listener.onclick(item)
                }
            }
            title.text = item.type
            des.text = item.des
        }

        /**
         * Looks up both text views once per holder, so binding only sets text.
         */
        init {
            title = itemView.findViewById(R.id.text)
            des = itemView.findViewById(R.id.des)
        }
    }

    init {
        this.context = context
        this.list = list
        this.listener = listener
    }
}
