package tech.pelvira.www.nani.ui.fragments.reason

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.comment
import tech.pelvira.www.nani.widget.group.ReasonSessionLeft

/**
 * getItemView always returns a ReasonSessionLeft, so the cast in refreshItemView holds for every
 * recycled row.
 */
class ReasonChatAdapter(var fragment: ReasonChatFragment) : BaseListAdapter<comment>(0, true) {

    override fun refreshItemView(itemView: View, data: MutableList<comment>, i: Int) {
        (itemView as ReasonSessionLeft).setData(fragment, data, i)
    }

    override fun getItemView(parent: ViewGroup, data: MutableList<comment>, i: Int): View {
        return ReasonSessionLeft(parent.context)
    }

}
