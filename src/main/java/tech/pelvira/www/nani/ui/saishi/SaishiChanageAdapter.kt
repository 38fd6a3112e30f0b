/*
 * RecyclerView adapter that shows each chanage in list as a TiaozhanItemView and reports taps
 * through the listener with that item's id and status. Each position returns its own view type and
 * every holder is marked non-recyclable, so rows do not share or reuse views.
 */
package tech.pelvira.www.nani.ui.saishi

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.widget.chanage.TiaozhanItemView

class SaishiChanageAdapter(private val context: Context, var list: java.util.ArrayList<chanage>, var listener: OnItemInt2ClickListener):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(
            TiaozhanItemView(context)
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        viewHolder.setIsRecyclable(false)
        (viewHolder as recyclerViewHolder).bindData(position)
    }


    override fun getItemCount(): Int {
        return list.size
    }


    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        fun bindData(row: Int) {
            (itemView as TiaozhanItemView).setData(list[row])
            // The lambda reads list[row] at tap time, so it reports whatever item is at that index
            // when the user taps.
            itemView.setOnClickListener {
                listener.onclick(list[row].id,list[row].status)
            }
        }


    }

}
