/*
 * Feeds a list of saizhi into CustomLiuchen rows. Each row gets this adapter and the fragment, so
 * a delete can call deleteOne and an edit can start an activity from the fragment.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub.saizhi

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.saizhi

class CustomLiuchenAdapter(var frag:CustomLiuchenFragment):BaseListAdapter<saizhi>() {
    override fun refreshItemView(
        itemView: View,
        data: MutableList<saizhi>,
        position: Int
    ) {
        (itemView as CustomLiuchen).setData(data[position],this,frag)
    }

    override fun getItemView(
        viewGroup: ViewGroup,
        data: MutableList<saizhi>,
        viewType: Int
    ): View {
        return CustomLiuchen(viewGroup.context)
    }

    /**
     * Removes the first item with a matching id and returns at once, so the list is never changed
     * while the loop goes on. An unknown id changes nothing.
     */
    public fun deleteOne(id:Int){
        for((index,item) in list.withIndex()){
            if(item.id==id){
                list.removeAt(index)
                notifyItemRemoved(index)
                return
            }
        }
    }

}
