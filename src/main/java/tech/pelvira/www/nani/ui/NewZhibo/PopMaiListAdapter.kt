/*
 * Shows a list of seats in a RecyclerView: a synthetic host seat in row 0, followed by one row per
 * SaizhiPosition in list. Each row checks the data members to decide whether its seat is taken,
 * and sets its buttons to match. Clicks go to listener with a literal label and the seat's
 * position value.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiPosition
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class PopMaiListAdapter(private val context: Context?
    , var isPersonal: Boolean = false, var list: ArrayList<SaizhiPosition>,var data:ArrayList<chanagemember>,
                                                                     private val listener: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>
(){


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_list_mai, viewGroup, false)
        return recyclerViewHolder3(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val holder=viewHolder as recyclerViewHolder3
        holder.bindData(i)
    }

    override fun getItemCount(): Int {
        // One extra row for the synthetic seat at row 0, so a list of 3 gives 4 rows.
        return list.size+1
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports its own view type, so a holder is never reused across different
        // positions.
        return position
    }

    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val des: MyTextView = itemView.findViewById(R.id.des)
        private val textView: MyTextView = itemView.findViewById(R.id.text)
        private val add: ImageView = itemView.findViewById(R.id.add)
        private val yaoqing: MyTextView = itemView.findViewById(R.id.yaoqingBtn)
        private val des11: MyTextView = itemView.findViewById(R.id.des11)

        fun bindData(position: Int) {
            // Row 0 is the host seat; the remaining rows map to list entries
            var item=SaizhiPosition()
            if (position==0){
                item.position=0
                item.roleName="主持人"
            }else{
                // Shifts by one past the host row, so row 2 reads list[1].
                item=list.get(position-1)
            }
            if (util.isEmpty(item.roleDes)){
                des11.visibility=View.GONE
            }else{
                des11.visibility=View.VISIBLE
                des11.text=item.roleDes
            }
            // For this case the label is the row number plus one, not the role name, so row 2
            // shows "3" followed by the suffix.
            if (item.is_niming()==1){
                textView.text=(position+1).toString()+"号"
            }else{
                textView.text=item.roleName
            }
            var flag=true
            // The seat counts as taken when any member's type equals the seat's position. The scan
            // runs over the whole data list and does not stop at the first match.
            for (x in data){
                if (x.type==item.position){
                    flag=false
                }
            }
            if (flag){
                add.visibility=View.VISIBLE
                yaoqing.visibility=View.VISIBLE
                des.visibility=View.GONE
            }else{
                add.visibility=View.GONE
                yaoqing.visibility=View.GONE
                des.visibility=View.VISIBLE
            }
            // The lambda captures this row's item, so the click reports the position value bound
            // at bind time.
            add.setOnClickListener(View.OnClickListener {
                run{
                    listener?.onclick("加入",item.position)
                }
            })
            // This runs after the taken check, so isPersonal alone decides yaoqing's final
            // visibility.
            if (isPersonal){
                yaoqing.visibility=View.GONE
            }else{
                yaoqing.visibility=View.VISIBLE
            }
            yaoqing.setOnClickListener(View.OnClickListener {
                run {
                    listener?.onclick("邀请", item.position)
                }
            })
        }

    }
}
