/*
 * Shows a search bar above followed users on the invite screen: position 0 is a SearchView bound
 * to the fragment, and every later position is a useritem filled through setYaoqingData with
 * data[i-1] and the fragment.
 */
package tech.pelvira.www.nani.ui.zhuanfa.focus

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.ui.fragments.group.yaoqing.SearchView
import tech.pelvira.www.nani.widget.useritem

class YaoqingFocusAdapter(var fragment: YaoqingFocusFragment) :
    BaseListAdapter<userinfo>(1) {
    override fun getItemView(viewGroup: ViewGroup, data: List<userinfo>, i: Int): View {
        if (i==0) return SearchView(viewGroup.context)
        var itemView = useritem(viewGroup.context)
        return itemView
    }

    override fun refreshItemView(itemView: View, data: List<userinfo>, i: Int) {
       if (i ==0){
           itemView as SearchView
           itemView.setData(fragment)
           return
       }
        var itemVie = itemView as useritem
        // Position 1 shows data[0], since the header takes position 0.
        itemVie.setYaoqingData(data[i-1], fragment)
    }

}
