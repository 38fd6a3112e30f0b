/*
 * Shows library entries as one text cell each and reports a tapped entry's id to the listener. The
 * holders read from the adapter's data list, so a click looks up the entry again using the
 * position it was bound with.
 */
package tech.pelvira.www.nani.ui.fragments.library

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.library
import tech.pelvira.www.nani.widget.MyTextView

class LibraryListAdapter(private val context: Context?, var data: ArrayList<library>, val listener: OnItemIntClickListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_library, viewGroup, false))
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so this cast holds for each position.
        viewHolder as recyclerViewHolder
        viewHolder.bindData(position)
    }

    inner class recyclerViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var text = v.findViewById<MyTextView>(tech.pelvira.www.nani.R.id.text)
        fun bindData(position: Int) {
            text.text = data[position].type
            itemView.setOnClickListener {
                // The id is read from data when the tap happens, not when the row is bound.
                listener?.onclick(data[position].id)
            }
        }
    }
}
