/*
 * Adapter showing a ZhiboItemView header bound to the ZhiboFragment at position 0. One
 * DarkTiaozhanItemView per chanage entry follows, and each row also receives the fragment.
 */
package tech.pelvira.www.nani.fragments.home.Zhibo

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.yuyin.zhibo.DarkTiaozhanItemView
import tech.pelvira.www.nani.yuyin.zhibo.ZhiboFragment
import tech.pelvira.www.nani.yuyin.zhibo.ZhiboItemView

class ZhiboAdapter(
        var frag: ZhiboFragment
) : BaseListAdapter<chanage>(1) {

    interface OnItemClickListener {
        fun onClick(data: chanage)
    }

    override fun refreshItemView(itemView: View, data: MutableList<chanage>, position: Int) {
        // List position n maps to data[n-1] because of the header, so position 2 binds data[1].
        if(position == 0){
            if (itemView is ZhiboItemView){
                itemView.setData(frag)
            }
        }
        else{
            if (itemView is DarkTiaozhanItemView){
                itemView.setData(data[position-1],frag)
            }
        }
    }

    /**
     * Item type 0 builds the header view, and every other type builds a data row.
     */
    override fun getItemView(parent: ViewGroup, data: MutableList<chanage>, itemType: Int): View {
        return if (itemType == 0) ZhiboItemView(parent.context)
        else DarkTiaozhanItemView(parent.context)
    }



}
