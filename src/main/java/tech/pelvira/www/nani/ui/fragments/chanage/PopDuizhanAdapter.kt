/*
 * Shows a popup list with one header row followed by one row per SaizhiRole. The header shows the
 * user's role name, when one is given, and the description text. Each following row shows a role's
 * name and its renshu count. Rows are offset by one against data, because position 0 is taken by
 * the header.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiRole
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class PopDuizhanAdapter(val context: Context, var data: ArrayList<SaizhiRole>,var desStr: String,var roleName:String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Because getItemViewType returns the position, only viewType 0 is the header, and every
        // other type inflates a list row.
        if (i==0){
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.pop_duizhan_top, viewGroup, false)
            return recyclerViewHolder1(view)
        }else{
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.pop_list_duizhan, viewGroup, false)
            return recyclerViewHolder(view)
        }
    }

    /**
     * 数据的绑定
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // The view type is checked again here so that the cast matches the holder class created
        // for that type.
        if (getItemViewType(i)==0){
            (viewHolder as recyclerViewHolder1).bindData()
        }else{
            (viewHolder as recyclerViewHolder).bindData(i)
        }
    }


    /**
     * 总条数
     */
    override fun getItemCount(): Int {
        // The extra 1 is the header, so an empty data list still shows the header alone.
        return data.size+1
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so a view is only recycled back into the same
        // position.
        return position
    }

    inner class recyclerViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var role: MyTextView
        var des: MyTextView

        init {
            this.role = itemView.findViewById(R.id.roleName)
            this.des = itemView.findViewById(R.id.des)
        }

        fun bindData() {
            // With no role name, the line is hidden rather than shown with an empty label.
            if (util.isEmpty(roleName)){
                role.visibility=View.GONE
            }else{
                role.visibility=View.VISIBLE
                // The prefix reads "your identity:" before the role name.
                role.text="您的身份：$roleName"
            }

            des.text = desStr
        }
    }
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: MyTextView
        var num: MyTextView
        var close: ImageView

        init {
            this.name = itemView.findViewById(R.id.name)
            this.num = itemView.findViewById(R.id.num)
            this.close = itemView.findViewById(R.id.close)
        }

        fun bindData(i: Int) {
            // Position i shows data[i - 1]. For example, position 1 shows the first role.
            name.text = data[i-1].name
            num.text = data[i-1].renshu.toString()
            name.setTextColor(context.getColor(R.color.white))
        }
    }
}
