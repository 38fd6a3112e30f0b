/*
 * Shows each tag in list as a row with a "#" prefix and an add icon, and tapping the icon reports
 * that row's position to the listener. list is a public field, so callers fill or replace it and
 * notify the adapter themselves.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.tag

class TagListAdapter(private val context: Context?, private val listener: OnItemIntClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list: ArrayList<tag> = ArrayList()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val strList =
            LayoutInflater.from(context).inflate(R.layout.tag_list, viewGroup, false)
        return recyclerViewHolder3(strList)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder3).bindData(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Using the position as the type makes RecyclerView pool holders per index, so a holder is
     * only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.text)
        private val add: ImageView = itemView.findViewById(R.id.addBtn)
        fun bindData(position: Int) {
            textView.setText("#" + list[position].tag)
            add.setOnClickListener {
                // Sends the position captured when the row was bound, not one looked up at click
                // time.
                listener.onclick(position)
            }
        }
    }
}
