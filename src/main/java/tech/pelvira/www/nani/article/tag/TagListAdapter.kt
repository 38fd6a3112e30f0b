/*
 * Shows tags as rows of "#" plus the tag text. When a row's add button is clicked, it reports that
 * row's position to the listener supplied by the owner, which looks up the tag itself. The owner
 * replaces list and calls notifyDataSetChanged, and the adapter holds no other state.
 */
package tech.pelvira.www.nani.article.tag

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

class TagListAdapter(private val context: Context?, private val listener: OnItemIntClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list: ArrayList<tag> = arrayListOf()

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.tag_list, viewGroup, false)

        return recyclerViewHolder3(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder3).bindData(i)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class recyclerViewHolder3(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.text)
        private val add: View = itemView.findViewById(R.id.addBtn)

        /**
         * The click listener captures the position at bind time, so the owner must call
         * notifyDataSetChanged whenever list changes to keep the reported indexes in line with its
         * own list.
         */
        fun bindData(position: Int) {
            textView.text = "#" + list[position].tag
            add.setOnClickListener { listener.onclick(position) }
        }
    }
}
