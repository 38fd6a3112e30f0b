/*
 * Shows one row per entry in data.shouhu, reusing the item_relation layout of the relation list.
 * The type view holds the member's nickname instead of a relation label, num holds a labelled
 * value, and head gets the avatar. Binding reads data when a row is bound, so a newly assigned
 * data value appears only after the list is rebound.
 */
package tech.pelvira.www.nani.widget.gift

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.widget.Head

class ShouhuListAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    var data = userinfo()
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.item_relation, viewGroup, false)
        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
        return data.shouhu.size
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var head: Head = itemView.findViewById(R.id.head)
        var type: TextView = itemView.findViewById(R.id.type)
        var num: TextView = itemView.findViewById(R.id.num)
        fun bindData(position: Int) {
            val item = data.shouhu[position]
            // Unlike the relation list, no mapping is applied here; the nickname is shown as
            // given.
            type.text = item.nickname
            num.text = "守护值:${item.num}"
            head.setMemberId(item.mId)
            head.setCornerId(item.cornerId)
            head.setData(item.head)
        }
    }
}
