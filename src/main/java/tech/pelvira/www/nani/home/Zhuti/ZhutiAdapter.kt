/*
 * Adapts subjects into a list whose first row is a ZhutiItem tab header and whose later rows are
 * ArgumentItemViews bound to the ZhutiFragment.
 */
package tech.pelvira.www.nani.home.Zhuti

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseSubjectFragment
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.zhuti.ArgumentItemView
import tech.pelvira.www.nani.zhuti.ZhutiFragment

class ZhutiAdapter(val frag: ZhutiFragment) :
    BaseListAdapter<subject>(1) {

    override fun getItemView(viewGroup: ViewGroup, data: List<subject>, viewType: Int): View {
        if (viewType == 0) {
            return ZhutiItem(viewGroup.context)
        }
        // Here viewType is used like a position, so viewType 3 reads data[2]. A subject type from
        // 0 to 11 gets an ArgumentItemView, and any other type gets an empty View.
        return when (data[viewType - 1].type) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 -> ArgumentItemView(
                viewGroup.context
            )
            else -> View(viewGroup.context)
        }
    }

    override fun refreshItemView(itemView: View, data: List<subject>, position: Int) {
        if (position == 0) {
            if (itemView is ZhutiItem) itemView.setData(frag)
        } else {
            val item = data[position - 1]
            // Rows built as empty Views fail this type check and stay blank.
            if (itemView is ArgumentItemView) itemView.setData(item, frag as BaseSubjectFragment)
        }
    }

    interface OnItemClickListener {
        fun onClick(data: subject)
    }
}
