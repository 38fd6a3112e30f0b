/*
 * Lists SaishiMessage items where every row is a SaishiSessionLeft created from the parent's
 * context. The cast when refreshing holds because getItemView builds no other type, and binding
 * passes the fragment, full list and position.
 */
package tech.pelvira.www.nani.ui.saishi.chat

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.SaishiMessage

class SaishiSessionAdapter(var fragment : SaishiSessionFragment) : BaseListAdapter<SaishiMessage>(0, true) {
    override fun getItemView(viewGroup: ViewGroup, data: MutableList<SaishiMessage>, position: Int): View {
        return SaishiSessionLeft(viewGroup.context)
    }

    override fun refreshItemView(itemView: View, data: MutableList<SaishiMessage>, position: Int) {
        (itemView as SaishiSessionLeft).setData(fragment,data,position)
    }
}
