/*
 * Fills a grid with CardItemView cards, one per group in list. With isShowBtn false, the first
 * cell is a "new" card and every data item moves one slot down. Every position uses view type 0,
 * so every holder wraps a CardItemView.
 */
package tech.pelvira.www.nani.home.group

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.widget.group.CardItemView

class GridCardAdapter(private val context: Context, val isShowBtn : Boolean = true, private val listener : OnItemClickListener?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The JVM setter is renamed so that it does not clash with the explicit setList(ArrayList)
     * method below, which would otherwise compile to the same signature.
     */
    @set:JvmName("listValue")
    var list = arrayListOf<group>()

    /**
     * Only the reference is swapped. The passed list is read directly afterwards, not copied.
     */
    fun setList(list: ArrayList<group>) {
        this.list = list
    }

    inner class recyclerViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview){
        fun bindData(position: Int){

        }
    }

    override fun getItemCount(): Int {
        // Without the button, an extra "new" card is shown at position 0
        if(!isShowBtn){
            return list.size+1
        }
        return list.size
    }


    override fun onCreateViewHolder(viewgroup: ViewGroup, viewtype: Int): RecyclerView.ViewHolder {
        val view =CardItemView(viewgroup.context)
        return recyclerViewHolder(view)
    }

    override fun getItemViewType(position: Int) : Int{
        return 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).itemView.apply {
            if(!isShowBtn){
                if(position == 0) {
                    (this as CardItemView).setNew()
                    return
                }
                // The offset undoes the extra first card. For example, with three groups and
                // isShowBtn false, position 2 reads list[1].
                val data = list[position - 1]
                (this as CardItemView).setData(data,isShowBtn)
                return
            }
            val data = list[position]
            (this as CardItemView).setData(data,isShowBtn)
        }
    }

}
