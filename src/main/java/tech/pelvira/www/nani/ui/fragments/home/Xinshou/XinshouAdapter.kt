/*
 * Builds the rows of the list: slot 0 gets a XinshouItem tied to the owning fragment, and each
 * later slot gets a TiaozhanItemView bound to one chanage record.
 */
package tech.pelvira.www.nani.ui.fragments.home.Xinshou

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.widget.chanage.TiaozhanItemView

class XinshouAdapter(val frag: XinshouFragment) : BaseListAdapter<chanage>(1) {
    // Position 0 is the room type header, the data rows follow it
    override fun refreshItemView(itemView: View, data: MutableList<chanage>, i: Int) {
        if (i == 0) {
            if (itemView is XinshouItem) {
                itemView.setData(frag)
            }
        } else {
            // The header takes slot 0, so data is read one back: slot 1 shows data[0] and slot 2
            // shows data[1].
            var da = data[i - 1]
            if (itemView is TiaozhanItemView) {
                itemView.setData(da)
            }
        }
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<chanage>, i: Int): View {
        if (i == 0) {
            return XinshouItem(viewGroup.context)
        } else {
            return TiaozhanItemView(viewGroup.context)
        }

    }


    interface OnItemClickListener {
        fun onClick(data: chanage)
    }
}
