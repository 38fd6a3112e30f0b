/*
 * Shows each RoleItem as its own row view. The position doubles as the view type, so creation
 * indexes list directly and binding does nothing further.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen.newLiuchen

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class CreateRoleAdapter(private val context: Context, var list: ArrayList<RoleItem>) :RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
     // i is the view type, equal to the position, so list[i] is the row's own view.
     return recyclerViewHolder(list[i])
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // Holders are kept out of reuse so each RoleItem stays tied to its position.
        viewHolder.setIsRecyclable(false)
        (viewHolder as recyclerViewHolder).bindData(i)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(i: Int): Int {
        return i
    }

    inner class recyclerViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(i:Int){

        }
    }

}
