package tech.pelvira.www.nani.adapters

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.widget.useritem

class FocusAndFollowAdapter : BaseListAdapter<Userinfo>() {

    override fun refreshItemView(itemView: View, data: List<Userinfo>, position: Int) {
        val view=itemView as useritem
        // Every element of data must be a Userinfo, or this line throws ClassCastException.
        view.setData(data[position])
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<Userinfo>, position: Int): View {
        return useritem(viewGroup.context)
    }
}
