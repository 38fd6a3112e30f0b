/*
 * List adapter for subject rows: it makes an ArgumentItemView for each row and fills it with
 * setData, passing along the owning fragment.
 */
package tech.pelvira.www.nani.base

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.zhuti.ArgumentItemView

class BaseSubjectAdapter(val frag: BaseSubjectFragment) : BaseListAdapter<subject>() {
    interface OnItemClickListener {
        fun onClick(data: subject)
    }
    override fun getItemView(
        viewGroup: ViewGroup,
        data: MutableList<subject>,
        i: Int
    ): View {
        return ArgumentItemView(viewGroup.context)
    }

    /**
     * The cast relies on getItemView only ever returning ArgumentItemView.
     */
    override fun refreshItemView(itemView: View, data: MutableList<subject>, i: Int) {
        (itemView as ArgumentItemView).setData(data[i], frag)
    }
}
