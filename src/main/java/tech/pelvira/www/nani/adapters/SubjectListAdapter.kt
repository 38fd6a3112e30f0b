/*
 * Shows a plain list of subject titles, one row each, and reports a tap through
 * OnItemClickListener as an empty string plus the subject's id. The list is replaced whole through
 * setList and read at bind time.
 */
package tech.pelvira.www.nani.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.subject

class SubjectListAdapter (
    private val context: Context?,
    private val listener: OnItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Renames the generated property setter on the JVM, since it would otherwise have the same
     * signature as setList below.
     */
    @set:JvmName("listValue")
    var list = arrayListOf<subject>()

    fun setList(list: ArrayList<subject>) {
        this.list = list
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.pop_list_left, viewGroup, false)
            return recyclerViewHolder3(view)
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
                (viewHolder as recyclerViewHolder3).bindData(i)
    }
    /**
     * Returning the position gives each row its own view type, so a holder is never shared between
     * positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount() =
        list.size

    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.text)
        fun bindData(i: Int) {
            textView.text = list[i].title
            textView.textSize = 15f
            itemView.setOnClickListener {
                // The first argument is always empty; rows are told apart by id alone.
                listener?.onclick("",list[i].id)
            }
        }
    }
}
