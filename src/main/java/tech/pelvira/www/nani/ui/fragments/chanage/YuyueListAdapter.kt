/*
 * Feeds a RecyclerView from a list of chanagemember entries: it inflates one yuyue_item row per
 * entry, and each row hands its Head view the entry's member id, corner id and head data.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.widget.Head

class YuyueListAdapter (
    val context: Context,
    val data: ArrayList<chanagemember>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val view = layoutInflater.inflate(R.layout.yuyue_item,viewGroup,false)
        return recyclerViewHolder(view )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns recyclerViewHolder.
        val recyclerViewHolder = viewHolder as recyclerViewHolder
        recyclerViewHolder.bindData(position)
    }

    override fun getItemCount(): Int {
        // Reads the list size on every call, so entries added to the list appear only after the
        // adapter is notified.
        return data.size
    }


    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var head: Head
        init {
            head = itemView.findViewById(R.id.head)
        }

        fun bindData(position: Int) {
            val member  = data[position]
            // Both ids are assigned before setData, so they are already in place when setData
            // runs.
            head.memberId = member.memberId
            head.cornerId = member.cornerId
            head.setData(member.head)
        }
    }

}
