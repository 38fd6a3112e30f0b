/*
 * Shows a GroupCardView header at position 0, followed by one groupitem per group. Because of the
 * header, data index i sits at position i+1.
 */
package tech.pelvira.www.nani.home.group

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.widget.group.GroupCardView

class GroupListAdapter : BaseListAdapter<group>(1) {

    override fun refreshItemView(itemView: View, data: List<group>, position: Int) {
        if (position == 0 && itemView is GroupCardView) {
            itemView.update()
            return
        }

        // The type checks leave an unexpected view untouched instead of failing. Position 3 reads
        // data[2].
        if (itemView is tech.pelvira.www.nani.widget.groupitem) {
            val item : group = data[position-1]
            itemView.apply {
                setData(item)
            }
        }
    }

    /**
     * Views are created by position, which keeps them in step with the checks in refreshItemView.
     */
    override fun getItemView(viewGroup: ViewGroup, data: List<group>, position: Int): View {
        return if (position == 0) GroupCardView(viewGroup.context) else tech.pelvira.www.nani.widget.groupitem(viewGroup.context)
    }
}
