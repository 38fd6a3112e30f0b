/*
 * Binds each row of a BianshouRankFragment list as a new rankitem. It fills the row through
 * setBianshou with the user, the row's position and the owning fragment's "type" argument.
 */
package tech.pelvira.www.nani.ui.fragments.home.rank

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo

class BianshouRankAdapter(var frag: BianshouRankFragment):
    BaseListAdapter<userinfo>() {


    /**
     * If the fragment has no arguments or no "type" key, the row gets 0.
     */
    override fun refreshItemView(itemView: View, data: MutableList<userinfo>, i: Int) {
       (itemView as rankitem).setBianshou(data[i],i,frag.arguments?.getInt("type", 0)?:0)
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<userinfo>, i: Int): View =
        rankitem(viewGroup.context)
}
