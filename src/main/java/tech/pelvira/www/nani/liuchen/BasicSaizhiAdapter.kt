/*
 * Lists the roles of one saizhi object as rows of name and description, then adds a final row
 * headed "规则" that shows the object's own description. The object comes in through the constructor
 * and the adapter only reads it.
 */
package tech.pelvira.www.nani.liuchen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.utils.util

class BasicSaizhiAdapter(
    private val saizhiInfo: saizhi
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.saizhiinfo_list, viewGroup, false)
        return recyclerViewHolder2(rootView)
    }

    //使用ViewHolder绑定数据
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder2).bindData(i)
    }

    //获取列表数量
    override fun getItemCount(): Int {
        // One row per role plus the rules row. For example, 2 roles give 3 rows, with the rules at
        // position 2.
        return saizhiInfo.roleList.size + 1
    }

    //使用ViewHolder获取控件
    inner class recyclerViewHolder2
    //构造方法-获取子项控件
        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.text)
        private val des: TextView = itemView.findViewById(R.id.des)

        //对子项绑定数据
        fun bindData(position: Int) {
            if (position == saizhiInfo.roleList.size) {
                textView.text = "规则"
                // An empty description shows as "无描述", both here and for each role below.
                des.text = if (util.isEmpty(saizhiInfo.des)) "无描述" else saizhiInfo.des
                return
            }
            textView.text = saizhiInfo.roleList[position].name
            des.text =
                if (util.isEmpty(saizhiInfo.roleList[position].des)) "无描述" else saizhiInfo.roleList[position].des
        }
    }

}
