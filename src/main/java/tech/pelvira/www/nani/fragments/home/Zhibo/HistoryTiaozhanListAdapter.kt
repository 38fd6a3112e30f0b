/*
 * Adapter for a list whose first row is a HistoryItem header, given the fragment and the category
 * list. One DarkTiaozhanItemView per chanage entry follows the header.
 */
package tech.pelvira.www.nani.fragments.home.Zhibo

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.fragments.chanage.history.HistoryItem
import tech.pelvira.www.nani.fragments.chanage.history.HistoryTiaozhanListFragment
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.yuyin.zhibo.DarkTiaozhanItemView

class HistoryTiaozhanListAdapter (
    val frag : HistoryTiaozhanListFragment,
    val categoryList: ArrayList<String>
): BaseListAdapter<chanage>(1) {

    override fun refreshItemView(itemView: View, data: MutableList<chanage>, position: Int) {
        // Position 0 is the header, so data rows are shifted by one: position 1 shows data[0] and
        // position 4 shows data[3].
        if(position == 0){
            // If the view passed in is not of the expected class, the row is left unbound.
            if (itemView is HistoryItem){
                itemView.setData(frag,categoryList)
            }
        }
        else{
            val item = data[position-1]
            if (itemView is DarkTiaozhanItemView){
                itemView.setData(data[position-1])
            }
        }
    }

    override fun getItemView(parent: ViewGroup, data: MutableList<chanage>, itemType: Int): View {
        return if (itemType == 0) HistoryItem(parent.context)
        else DarkTiaozhanItemView(parent.context)
    }

    interface OnItemClickListener {
        fun onClick(data: chanage)
    }
}
