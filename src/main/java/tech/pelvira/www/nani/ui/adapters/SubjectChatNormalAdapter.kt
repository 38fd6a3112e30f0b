package tech.pelvira.www.nani.ui.adapters

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter

/**
 * Every row is a blank View and binding does nothing, whatever the data.
 */
class SubjectChatNormalAdapter : BaseListAdapter() {
    override fun refreshItemView(itemView: View, data: List<*>, i: Int) {

    }

    override fun getItemView(viewGroup: ViewGroup, data: List<*>, i: Int): View {
        return View(viewGroup.context)
    }


}
