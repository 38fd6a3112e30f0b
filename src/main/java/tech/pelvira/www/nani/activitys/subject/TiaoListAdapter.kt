/*
 * Lists each chanage in data as a DarkTiaozhanItemView. There is one view per holder, and the item
 * is looked up by position at bind time.
 */
package tech.pelvira.www.nani.activitys.subject

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.yuyin.zhibo.DarkTiaozhanItemView

class TiaoListAdapter(
    private val context: Context?,
    var data: ArrayList<chanage>,
    private val listener: OnItemClickListener?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * There is only one row kind, so viewType is unused. The row is built from the constructor's
     * context, not the parent's.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(
            DarkTiaozhanItemView(context!!)
        )
    }


    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }


    inner class recyclerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView){

        /**
         * The item is read from data at bind time, so the row shows whatever the list holds then.
         * The cast holds because every holder is created around a DarkTiaozhanItemView.
         */
        fun bindData(position: Int){
            val view=itemView as  DarkTiaozhanItemView
            val item=data[position]
            view.setData(item)
        }
    }



}
