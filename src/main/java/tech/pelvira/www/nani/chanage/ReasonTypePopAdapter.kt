/*
 * Shows a list of library entries as rows with a type title and a description, and reports the
 * tapped row's entry to an optional click listener. onCreateViewHolder inflates each row into a
 * recyclerViewHolder, and onBindViewHolder passes it the position so it can read its entry from
 * the list.
 */
package tech.pelvira.www.nani.chanage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.library

class ReasonTypePopAdapter(
    private val context: Context?,
    private val list: List<library>,
    private val listener: OnItemClickListener?
) : Adapter<ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.reason_type_list, viewGroup, false)

        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        // The cast holds because onCreateViewHolder only ever returns recyclerViewHolder
        // instances.
        val myViewHolder = viewHolder as recyclerViewHolder
        myViewHolder.bindData(i)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    interface OnItemClickListener {
        fun onclick(item: library)
    }

    inner class recyclerViewHolder(itemView: View) : ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.text)
        private val des: TextView = itemView.findViewById(R.id.des)

        fun bindData(position: Int) {
            val item = list[position]
            // The click handler is replaced on every bind, so a recycled row reports its current
            // entry; with a null listener, taps do nothing.
            itemView.setOnClickListener { listener?.onclick(item) }

            title.text = item.type
            des.text = item.des
        }
    }
}
