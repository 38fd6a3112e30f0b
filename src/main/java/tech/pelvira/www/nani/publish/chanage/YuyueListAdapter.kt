/*
 * Displays a list of chanagemember entries, one R.layout.yuyue_item row each. onCreateViewHolder
 * inflates a row and wraps it in the inner holder, and onBindViewHolder passes the position to
 * that holder. The holder copies the item at that position into its Head view. The row count
 * follows the size of data.
 */
package tech.pelvira.www.nani.publish.chanage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.widget.Head

class YuyueListAdapter(
    val context: Context, val data: ArrayList<chanagemember>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.yuyue_item, parent, false)
        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder as a recyclerViewHolder, so the cast and !!
        // hold for rows made here.
        val hld = holder as recyclerViewHolder?
        hld!!.bindData(position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The holder is inner so that bindData can read the adapter's data list.
     */
    inner class recyclerViewHolder(view: View) : RecyclerView.ViewHolder(view){
        /**
         * The Head view is looked up once per holder and reused each time the holder is rebound.
         */
        var head : Head = view.findViewById(R.id.head)

        fun bindData(position: Int) {
            // The position comes from RecyclerView, which stays below getItemCount, that is
            // data.size.
            val item = data[position]
            // Both ids are assigned before setData receives the item's head.
            head.memberId = item.memberId
            head.cornerId = item.cornerId
            head.setData(item.head)
        }
    }
}
