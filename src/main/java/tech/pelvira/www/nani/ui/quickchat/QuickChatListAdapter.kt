/*
 * Drives a list whose first row is an online-members header and whose other rows each show one
 * chanage item. getItemView picks the view class by position and refreshItemView binds it, so data
 * index i appears at row i + 1. onlineData is read again each time row 0 is bound.
 */
package tech.pelvira.www.nani.ui.quickchat

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.public_onlines
import tech.pelvira.www.nani.publish.createroom.QuickChatList

class QuickChatListAdapter(val frag: QuickChatListFragment):BaseListAdapter<chanage>(1) {
    var onlineData = public_onlines()
    override fun refreshItemView(itemView: View, data: List<chanage>, position: Int) {
        if(position==0){
           if( itemView is QuickChatOnline){
                itemView.setData( onlineData, frag)
           }
        }else{
            // Row 0 is the header, so data entries are shifted down by one.
            val item = data[position-1]
            if(itemView is QuickChatList){
                itemView.setData(frag ,item)
            }
        }
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<chanage>, position: Int): View {
        if(position==0){
            return  QuickChatOnline(viewGroup.context)
        }else{
            return  QuickChatList(viewGroup.context)
        }
    }
}
