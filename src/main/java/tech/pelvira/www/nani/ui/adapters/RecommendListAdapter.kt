/*
 * Shows subject entries in a RecyclerView, each with its title and its canyus count followed by a
 * fixed suffix, and reports row taps to OnItemClickListener.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.subject

class RecommendListAdapter(
    private val list: ArrayList<subject>,
    private val listener: OnItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.recommend_view,
                viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        i: Int
    ) {
        (viewHolder as recyclerViewHolder).bindData(i)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class recyclerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Declared lateinit but assigned in init, so both are set before bindData can run.
         */
        lateinit var des: TextView
        lateinit var title: TextView

        fun bindData(position: Int) {
            title.text = list[position].title
            des.text = list[position].canyus.toString() + "参与"
            // Reports an empty string and the bind-time position, not the subject itself, so the
            // listener has to look up the item by index.
            itemView.setOnClickListener { listener.onclick("", position) }
        }

        init {
            des = itemView.findViewById(R.id.des)
            title = itemView.findViewById(R.id.title)
        }
    }
}
