/*
 * Shows argument items in PopArgumentItem views for BaseListAdapter. getItemView builds a new view
 * on each call. refreshItemView casts the view it is given back to PopArgumentItem and fills it
 * from the item at that position.
 */
package tech.pelvira.www.nani.ui.ques

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.widget.argument.PopArgumentItem

class QuesAnswListAdapter : BaseListAdapter<argument>() {

    override fun refreshItemView(itemView: View, data: MutableList<argument>, position: Int) {
        // Every entry in the list must be an argument, or this line throws.
        val data=data[position]
        (itemView as PopArgumentItem).setQuesData(data)
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<argument>, position: Int): View {
        return PopArgumentItem(viewGroup.context)
    }

    /**
     * Callback shape that gives a listener the argument that was tapped.
     */
    interface OnItemClickListener {
        fun onClick(data: argument)
    }
}
