/*
 * Shows a search header followed by user rows for the invite list. View type 0 builds a SearchView
 * and any other type builds a useritem, and both kinds of view are given the owning
 * YaoqingFocusFragment.
 */
package tech.pelvira.www.nani.zhuanfa.focus

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.fragments.group.yaoqing.SearchView
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.widget.useritem

class YaoqingFocusAdapter(var fragment: YaoqingFocusFragment) : BaseListAdapter<Userinfo>(1) {
    // The first row is the search header, so user rows are shifted by one
    override fun refreshItemView(itemView: View, data: MutableList<Userinfo>, position: Int) {
        // For example, position 3 shows data[2], and position 0 never reads data.
        if (position == 0) (itemView as SearchView).setData(fragment) else (itemView as useritem).setYaoqingData(data[position - 1], fragment)
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<Userinfo>, viewType: Int): View {
        // Only viewType 0 gets the search view; every other type falls through to a user row.
        if (viewType == 0) {
            return SearchView(viewGroup.context)
        }
        return useritem(viewGroup.context)
    }

}
