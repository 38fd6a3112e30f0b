package tech.pelvira.www.nani.ui.saishi.chat

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter

class SaishiSessionAdapter(var fragment : SaishiSessionFragment) : BaseListAdapter(0, true) {
    override fun getItemView(viewGroup: ViewGroup, data: MutableList<*>, position: Int): View {
        // Every row, whatever its position, uses a SaishiSessionLeft view.
        return SaishiSessionLeft(viewGroup.context)
    }

    /**
     * The cast holds because getItemView only creates SaishiSessionLeft.
     */
    override fun refreshItemView(itemView: View, data: MutableList<*>, position: Int) {
        (itemView as SaishiSessionLeft).setData(fragment,data,position)
    }
}
