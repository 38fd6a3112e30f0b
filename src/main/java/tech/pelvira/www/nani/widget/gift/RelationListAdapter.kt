/*
 * Fills a RecyclerView with one row per entry in data.relations. Each row is inflated from
 * item_relation and shows a relation label, a labelled value and an avatar. onCreateViewHolder
 * builds the row, and onBindViewHolder hands the position to the inner holder, which reads the
 * current data at bind time.
 */
package tech.pelvira.www.nani.widget.gift

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.widget.Head

class RelationListAdapter(
    private val context: Context,
    var listener: OnItemInt2ClickListener? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Assigning a new value does not refresh the list by itself; rows show it only once
     * RecyclerView rebinds them.
     */
    var data = userinfo()
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.item_relation, viewGroup, false)
        return recyclerViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder returns this holder for every view type.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
        return data.relations.size
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var head: Head = itemView.findViewById(R.id.head)
        var type: TextView = itemView.findViewById(R.id.type)
        var num: TextView = itemView.findViewById(R.id.num)
        fun bindData(position: Int) {
            val item = data.relations[position]
            // Relation kind: 0 couple, 1 close female friends, 2 close male friends, 3 mentor/apprentice
            when (item.type) {
                0 -> type.text = "CP"
                1 -> type.text = "闺蜜"
                2 -> type.text = "基友"
                3 -> type.text = "师徒"
            }

            // Only num varies after the fixed label, so num 120 shows the label followed by 120.
            num.text = "亲密度:${item.num}"
            head.setMemberId(item.mId)
            head.setCornerId(item.cornerId)
            head.setData(item.head)
        }
    }
}
