/*
 * Builds a list of groupitem rows with no header, so position i shows item[i]. Each row is bound
 * in one of two ways, depending on whether a ZhanduiCanyuFragment was passed in.
 */
package tech.pelvira.www.nani.ui.groups

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.ui.saishi.ZhanduiCanyuFragment
import tech.pelvira.www.nani.widget.groupitem

class GroupListNoSearchAdapter(val fragment: ZhanduiCanyuFragment? = null) : BaseListAdapter<group>() {
    override fun refreshItemView(itemView: View, item: MutableList<group>, i: Int) {
        if (itemView is groupitem) {
            // Without a contest's fragment (the plain group list) a row is an ordinary group row.
            if (fragment == null) {
                itemView.setData(item[i])
                return
            }
            // Inside a contest, the row gets the fragment along with its group through setSaishi,
            // using the same index as the data list.
            itemView.setSaishi(item[i], fragment)
        }
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<group>, i: Int): View {
        return groupitem(viewGroup.context)
    }
}
