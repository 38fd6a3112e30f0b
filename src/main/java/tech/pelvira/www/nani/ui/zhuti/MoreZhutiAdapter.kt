/*
 * Adapts subject items for MoreSubjectFragment. Position 0 is a MoreZhutiItem header that holds
 * the category tabs. Every later position is an ArgumentItemView bound to the item one slot
 * earlier in data.
 */
package tech.pelvira.www.nani.ui.zhuti

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.widget.subject.ArgumentItemView

class MoreZhutiAdapter(val frag : MoreSubjectFragment): BaseListAdapter<subject>(1) {
    override fun getItemView(viewGroup: ViewGroup, data: List<subject>, viewType: Int): View {
        return if(viewType == 0) {
            // View type 0 is the category header, and any other type gets an ArgumentItemView.
            MoreZhutiItem(viewGroup.context)
        } else {
            ArgumentItemView(viewGroup.context)
        }
    }

    override fun refreshItemView(itemView: View, data: List<subject>, position: Int) {
        if(position == 0) {
            if(itemView is MoreZhutiItem) {
                // Binding position 0 only hands the header its fragment, so tab taps can reach
                // updateData1.
                itemView.setData(frag)
            }
        } else {
            // This index is shifted by one for the header. For example, position 3 shows data[2].
            val bean = data[position - 1]
            if(itemView is ArgumentItemView) {
                itemView.setData(bean, frag)
            }
        }
    }

    interface OnItemClickListener {
        fun onClick(data: subject)
    }
}
