/*
 * Lists a subject's chanage items, each shown by a TiaozhanItemView that receives its item in
 * bindData; getItemCount follows data.size, so an empty list shows no rows.
 */
package tech.pelvira.www.nani.ui.activitys.subject

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.widget.chanage.TiaozhanItemView

/**
 * 话题详情下语音房列表部分adapter
 */
class TiaoListAdapter(private val context: Context?, var data: ArrayList<chanage>, private val listener: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each holder wraps its own new TiaozhanItemView, which is created with the context as
        // given, even if it is null.
        return recyclerViewHolder(TiaozhanItemView(context))
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(i: Int) {
            val chanage = data[i]
            (itemView as TiaozhanItemView).setData(chanage)
        }

    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder).bindData(i)
    }
}
