/*
 * Builds a two-level apply list: one row per role group, then an ungrouped row, and in light mode
 * an optional row for data.liuchenDes. Each row filters data.roleList for its own roles and hands
 * them to a new nested ApplyListAdapter in role mode. That adapter's listener calls are forwarded
 * unchanged. getItemCount and bindData share this position layout, so they must change together.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiRole
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.utils.util

class ApplyListGroupAdapter(val context: Context, private val data: chanage, private var listener: OnItemInt2ClickListener, var isLight: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.preview_chanage_apply_group, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var name: TextView = itemView.findViewById(R.id.name)
        var recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)

        /**
         * Positions 0 to size-1 are groups, size is the ungrouped row and size+1 is the order row.
         * For example, three groups in light mode with a non-empty liuchenDes give five rows:
         * indexes 0-2, then 3, then 4.
         */
        fun bindData(position: Int) {
            var roleLis: ArrayList<SaizhiRole> = ArrayList()

            if (position == data.roleGroupList.size+1) {
                name.text = "角色行动顺序"
                // The order row's list holds one placeholder role whose only set field is des,
                // copied from liuchenDes.
                val ite= SaizhiRole()
                ite.des=data.liuchenDes
                roleLis.add(ite)
            }else if (position == data.roleGroupList.size ) {
                // In light mode the ungrouped title is left blank when no role has groupId 0 and a
                // non-zero id, matching the roles the loop below keeps.
                if(isLight){
                    var jj=0
                    data.roleList.forEach {
                        if(it.id!=0&&it.groupId==0){
                            jj++
                        }
                    }
                    if(jj>0){
                        name.text = "未分组"
                    }else{
                        name.text = ""
                    }
                }else{
                    name.text = "未分组"
                }

            } else {

                name.text = data.roleGroupList[position].name

            }



            // The order row skips this loop, so its list holds only the placeholder.
            if(position != data.roleGroupList.size+1) {
                data.roleList.forEach {
                    if (position == data.roleGroupList.size) {
                        if (it.groupId == 0) {
                            if (isLight) {
                                if (it.id != 0) {
                                    roleLis.add(it)
                                }
                            } else {
                                roleLis.add(it)
                            }
                        }
                    } else {
                        if (it.groupId == data.roleGroupList[position].id) {
                            roleLis.add(it)
                        }
                    }
                }
            }

            // A fresh nested adapter is built on every bind, so the inner list reflects the data
            // as it is at bind time.
            var adapter1 = ApplyListAdapter(context, data, false, object : OnItemInt2ClickListener {
                override fun onclick(id: Int, i: Int) {
                    listener.onclick(id, i)
                }
            }, roleLis, isLight)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter1

            // Title and list colours are set only here, for rows with a title in light mode.
            if(isLight&&name.text!=""){
                name.setBackgroundColor(itemView.context.getColor(R.color.orangeColor))
                name.setTextColor(itemView.context.getColor(R.color.white))
                recyclerView.setBackgroundColor(itemView.context.getColor(R.color.black0))
            }
        }

    }

    override fun getItemCount(): Int {

        // The order row is counted only in light mode and only when liuchenDes is non-empty.
        if (isLight) {
            if (util.isEmpty(data.liuchenDes)) {
                return data.roleGroupList.size + 1
            } else {
                return data.roleGroupList.size + 2
            }
        } else {
            return data.roleGroupList.size + 1
        }

    }

}
