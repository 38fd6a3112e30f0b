/*
 * Lists a chanage's roles by role group: each row has a heading and a nested RecyclerView driven
 * by a new role-mode ApplyListAdapter, built on every bind from the roles filtered for that row.
 * Rows 0 to roleGroupList.size-1 are the groups, the next row holds roles with groupId 0, and
 * light mode may add one more empty row. Taps in any nested list are passed unchanged to this
 * adapter's listener.
 */
package tech.pelvira.www.nani.fragments.chanage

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

class ApplyListGroupAdapter(
    val context: Context,
	private val data: chanage,
    internal var listener: OnItemInt2ClickListener,
    var isLight:Boolean=false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

// 自定义一个ViewHolder,包含此项目的所有UI控件
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.preview_chanage_apply_group, viewGroup, false)
        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as recyclerViewHolder).bindData(position)
    }


    /**
     * With 3 role groups this gives 4 rows normally; in light mode 4 rows when liuchenDes is
     * empty, else 5, the fifth being the empty trailing row.
     */
    override fun getItemCount(): Int {
        if(isLight){
            if(util.isEmpty(data.liuchenDes))return data.roleGroupList.size+1
            return data.roleGroupList.size+2
        }
        return data.roleGroupList.size+1
    }


	inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		var name: TextView = itemView.findViewById(R.id.name)
		var recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)

		fun bindData(position: Int) {
			var list = ArrayList<SaizhiRole>()
			// The trailing light-mode row has an empty heading and gets an empty role list.
			if(position==data.roleGroupList.size+1){
				name.text=""
			}else if(position==data.roleGroupList.size){//无分组
                // In light mode the ungrouped heading shows only if some role with groupId 0 has a
                // non-zero id, matching the filter below that drops id-0 roles from this row.
                if(isLight){
                    var nullCount=0
                    for(role in data.roleList){
                        if(role.id==0){
                        }else if(role.groupId==0){
                            nullCount++
                        }
                    }
                    if(nullCount>0)name.text=context.getString(R.string.weifenzu)
                    else name.text=""
                }else{
                    name.text=context.getString(R.string.weifenzu)
                }
			}else{
				name.text = data.roleGroupList[position].name
			}


			if(position==data.roleGroupList.size+1){
			}else {
				// A group row takes the roles whose groupId equals its group's id; the ungrouped
				// row takes groupId 0, without id-0 roles in light mode.
				for (role in data.roleList) {
					if (position == data.roleGroupList.size) {
						if (role.groupId == 0) {
                            if(isLight){
                                if(role.id==0){

                                }else list.add(role)
                            }
                            else list.add(role)
						}
					}else{
						if (role.groupId == data.roleGroupList[position].id) list.add(role)
					}
				}
			}

			var adapter = ApplyListAdapter(context,data,false,object : OnItemInt2ClickListener {
				override fun onclick(id: Int, type: Int) {
					listener.onclick(id, type)
				}
			},list,isLight)
			recyclerView.layoutManager = LinearLayoutManager(context)
			recyclerView.adapter = adapter


            // Rows with an empty heading, such as the trailing row or an empty light-mode
            // ungrouped row, skip the orange heading and black list background.
            if(isLight){
                if(name.text!=""){
                    name.setBackgroundColor(itemView.context.getColor(R.color.orangeColor))
                    name.setTextColor(itemView.context.getColor(R.color.white))
                    recyclerView.setBackgroundColor(itemView.context.getColor(R.color.black0))
                }
            }

		}
	}
}
