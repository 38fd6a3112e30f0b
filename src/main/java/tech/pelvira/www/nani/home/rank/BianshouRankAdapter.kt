/*
 * Binds each user in a ranking list to a rankitem row, passing along the row index and the page's
 * type.
 */
package tech.pelvira.www.nani.home.rank

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.ui.fragments.home.rank.rankitem

class BianshouRankAdapter(var frag:BianshouRankFragment):BaseListAdapter<Userinfo>() {
    /**
     * Reads type from the fragment's arguments on every bind and falls back to 0 when the Bundle
     * or the key is missing.
     */
    override fun refreshItemView(itemView: View, data: MutableList<Userinfo>, i: Int) {
        (itemView as rankitem).setBianshou(data[i],i,frag.arguments?.getInt("type",0)?:0)
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<Userinfo>, type: Int): View {
        return rankitem(viewGroup.context)
    }
}
