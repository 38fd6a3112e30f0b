/*
 * Binds a ranking list whose row 0 is a rankchoose header that is handed the fragment. Every later
 * row is a rankitem bound to the entry one place earlier in the data. The fragment's day value
 * decides which rankitem binder is called.
 */
package tech.pelvira.www.nani.rank

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.ui.fragments.home.rank.rankchoose
import tech.pelvira.www.nani.ui.fragments.home.rank.rankitem

class RankAdapter(var frag: RankFragment, var type: Int) :
    BaseListAdapter<Userinfo>(1) {
    override fun refreshItemView(itemView: View, data: List<Userinfo>, i: Int) {
        // The header fills position 0, so data is offset by one: position 3 shows data[2]. When
        // day is 7, setDataT gets only the entry; otherwise setData also gets the zero-based
        // index.
        if (i == 0) {
            (itemView as rankchoose).setData(frag)
        } else if(frag.day==7){
            (itemView as rankitem).setDataT(data.get(i- 1), )
        }else{
            (itemView as rankitem).setData(data.get(i - 1),i- 1, )
        }
    }


    override fun getItemView(viewGroup: ViewGroup, data: List<Userinfo>, viewType: Int): View {
        // viewType 0 builds the header; any other value builds an item row.
        return when (viewType) {
            0 -> {
                rankchoose(viewGroup.context)

            }
            else -> {
                rankitem(viewGroup.context)
            }
        }
    }


}
