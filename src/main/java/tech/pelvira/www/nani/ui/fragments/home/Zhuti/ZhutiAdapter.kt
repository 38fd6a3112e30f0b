/*
 * Lists subjects under a ZhutiItem header that is bound to the fragment, and draws each subject as
 * an ArgumentItemView when its type is in 0..11.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhuti

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.widget.subject.ArgumentItemView

/**
 * 立场集合页的adapter
 */
class ZhutiAdapter(val frag: ZhutiFragment) : BaseListAdapter<subject>(1) {
    override fun getItemView(viewGroup: ViewGroup, data: List<subject>, viewType: Int): View {
        // viewType 0 gets the header. For any other type, the subject at viewType - 1 picks the
        // view, and types outside 0..11, such as 12, get a blank View that refreshItemView leaves
        // unbound.
        return if (viewType == 0) ZhutiItem(viewGroup.context)
        else when ((data[viewType - 1] as subject).type) {
            in 0..11 -> ArgumentItemView(viewGroup.context)
            else -> View(viewGroup.context)
        }
    }

    override fun refreshItemView(itemView: View, data: List<subject>, i: Int) {

        if (i == 0) {
            if (itemView is ZhutiItem) {
                itemView.setData(frag)
            }
        } else {
            // Position 0 is the header, so i = 3 binds data[2].
            val item = data[i - 1] as subject
            if (itemView is ArgumentItemView) {
                itemView.setData(item, frag)
            }
        }
    }

    /**
     * Callback interface that receives one subject.
     */
    interface OnItemClickListener {
        fun onClick(data: subject)
    }
}
