/*
 * Builds a RankFragment list whose position 0 is a rankchoose row bound to the fragment. Every
 * later position i shows user data[i-1]; for example, position 3 shows data[2] with rank index 2.
 */
package tech.pelvira.www.nani.ui.fragments.home.rank

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo

class RankAdapter(var frag: RankFragment, var type:Int):
    BaseListAdapter<userinfo>(1) {


    override fun refreshItemView(itemView: View, data: MutableList<userinfo>, i: Int) {
       if(i==0){
            (itemView as rankchoose).setData(frag)
        }else{
            // When the fragment's day is 7, rows are filled through setDataT without a rank index.
            // For any other day, setData also gets the zero-based rank.
            if(frag.day==7){
                (itemView as rankitem).setDataT(data[i-1])
            }else {
                (itemView as rankitem).setData(data[i - 1],i-1)
            }
        }
    }

    /**
     * Position 0 always gets a new rankchoose view and every other position a new rankitem,
     * matching the casts in refreshItemView.
     */
    override fun getItemView(viewGroup: ViewGroup, data: MutableList<userinfo>, i: Int):View {
        if(i==0)
            return rankchoose(viewGroup.context)
        else
            return rankitem(viewGroup.context)
    }
}
