/*
 * Lists subject rows under a MyGroupCardView header. Position 0 builds the card and refreshes it
 * through update(), and every other position builds an ArgumentItemView.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.widget.group.MyGroupCardView
import tech.pelvira.www.nani.widget.subject.ArgumentItemView

class MyGroupListAdapter : BaseListAdapter<subject>(1) {

    override fun refreshItemView(itemView: View, item: MutableList<subject>, position: Int) {
        if (position == 0 && itemView is MyGroupCardView) {
            itemView.update()
        } else if (itemView is ArgumentItemView)
            // The header takes position 0, so position n shows item[n - 1]. Unlike
            // LibraryDetailAdapter, no fragment is passed to the row.
            itemView.setData(item[position - 1])
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<subject>, position: Int): View {
        return if (position == 0)
            MyGroupCardView(viewGroup.context)
        else
            ArgumentItemView(viewGroup.context)
    }


}
