/*
 * Supplies userinfo rows to BaseListAdapter, creating a useritem view for each row and filling it
 * from the row's data through setData.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.widget.useritem

class FocusAndFollowAdapter : BaseListAdapter<userinfo>() {

    override fun refreshItemView(itemView: View, data: MutableList<userinfo>, position: Int) {
        //设置数据 item 就会随着数据填充
        with(itemView as useritem){
            // The cast relies on the view having been created by getItemView.
            setData(data[position] as userinfo)
        }


    }

    override fun getItemView(parent: ViewGroup, data: MutableList<userinfo>, position: Int): View {
            return useritem(parent.context)
    }

}
