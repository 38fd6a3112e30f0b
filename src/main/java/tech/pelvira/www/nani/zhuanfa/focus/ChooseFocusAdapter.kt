/*
 * Binds Userinfo rows to useritem views in choose mode: each view type gets a useritem, and each
 * row gets setChooseData with the user at its position.
 */
package tech.pelvira.www.nani.zhuanfa.focus

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.widget.useritem

class ChooseFocusAdapter : BaseListAdapter<Userinfo>() {
    override fun refreshItemView(itemView: View, data: MutableList<Userinfo>, position: Int) {
        (itemView as useritem).setChooseData(data[position])
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<Userinfo>, viewType: Int): View {
        return useritem(viewGroup.context)
    }
}
