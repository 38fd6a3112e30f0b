/*
 * Shows one saizhi as a list: one row per entry in roleList, then one final row for the saizhi's
 * own description. Every row uses the same layout with a title and a description TextView. The
 * holder decides which source a row reads by comparing its position with roleList.size, and an
 * empty description is replaced by a fixed placeholder text.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.utils.util

class BasicSaizhiAdapter(private val saizhiInfo: saizhi) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.saizhiinfo_list, viewGroup, false)
        return recyclerViewHolder2(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as tech.pelvira.www.nani.ui.fragments.liuchen.BasicSaizhiAdapter.recyclerViewHolder2).bindData(position)
    }

    // One row per role plus a trailing row for the rules description
    override fun getItemCount(): Int {
        return saizhiInfo.roleList.size + 1
    }

    /**
     * Inner, so bindData can read the adapter's saizhiInfo.
     */
    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView= (itemView.findViewById(R.id.text))
        private val des: TextView= (itemView.findViewById(R.id.des))


        fun bindData(position: Int) {
            // The index just past the last role is the extra row, e.g. with 3 roles, positions 0–2
            // are roles and 3 is the rules row.
            if (position == saizhiInfo.roleList.size){
                textView.text="规则"
                des.text = if (util.isEmpty(saizhiInfo.des)) "无描述" else saizhiInfo.des
            }else {
                textView.text = saizhiInfo.roleList[position].name
                des.text = if (util.isEmpty(saizhiInfo.roleList[position].des)) "无描述" else saizhiInfo.roleList[position].des
            }

        }
    }
}
