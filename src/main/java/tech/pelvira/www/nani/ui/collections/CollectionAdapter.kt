/*
 * Shows Collections entries in a list whose first row is a CollectionItem header bound to the
 * fragment. Each later row is a CollectionItemView for data[position-1], and tapping that row
 * passes the entry to the fragment's OnClick.
 */
package tech.pelvira.www.nani.ui.collections

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Collections

class CollectionAdapter(val frag: CollectionFragment) :
    BaseListAdapter<Collections>(1) {

    override fun refreshItemView(
        itemView: View,
        data: MutableList<Collections>,
        position: Int
    ) {
        // Position 0 is the header item; list entries start at position 1
        if(position==0){
            if(itemView is CollectionItem){
                itemView.setData(frag)
            }
        }else{
            val d = data[position-1]
            if(itemView is CollectionItemView){
                itemView.setData(data[position-1])
                itemView.setOnClickListener {
                    frag.OnClick(data[position-1])
                }
            }
        }
    }

    override fun getItemView(
        parent: ViewGroup,
        data: MutableList<Collections>,
        position: Int
    ): View {
        // The row type depends only on position: 0 gets the header, while position 3 gets a
        // CollectionItemView that refreshItemView fills with data[2].
        return if (position==0){
            CollectionItem(parent.context)
        }else{
            CollectionItemView(parent.context)
        }
    }
}
