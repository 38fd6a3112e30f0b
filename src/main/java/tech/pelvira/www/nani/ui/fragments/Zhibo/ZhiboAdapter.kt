/*
 * Shows chanage rows below a ZhiboItem header, which receives the owning ZhiboFragment and the
 * category names. getItemView chooses the view from the position alone, and refreshItemView binds
 * either the header or the data entry one index back.
 */
package tech.pelvira.www.nani.ui.fragments.Zhibo

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.widget.chanage.TiaozhanItemView

class ZhiboAdapter(val frag: ZhiboFragment, val categoryList: ArrayList<String>) :
    BaseListAdapter<chanage>(1) {


    override fun refreshItemView(itemView: View, data: MutableList<chanage>, position: Int) {
        if (position == 0) {
            if (itemView is ZhiboItem) {
                itemView.setData(frag, categoryList)
            }
        } else {
            val item = data[position - 1]
            if (itemView is TiaozhanItemView)
                // Position n shows data[n - 1], so position 1 shows the first entry.
                itemView.setData(data[position - 1])
        }
    }

    override fun getItemView(
        viewGroup: ViewGroup,
        data: MutableList<chanage>,
        position: Int
    ): View {

        if (position == 0)
            return ZhiboItem(viewGroup.context)
        return TiaozhanItemView(viewGroup.context)
    }

    /**
     * Callback shape that takes one clicked chanage row.
     */
    interface OnItemClickListener {
        fun onClick(data: chanage)

    }
}
