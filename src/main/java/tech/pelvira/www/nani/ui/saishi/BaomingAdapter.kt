/*
 * Binds userinfo items to useritem rows: getItemView builds a new row, and refreshItemView fills
 * it through setSaishi with the owning BaomingFragment.
 */
package tech.pelvira.www.nani.ui.saishi

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.widget.useritem

class BaomingAdapter(var fragment: BaomingFragment) : BaseListAdapter<userinfo>() {
    /**
     * The as? cast skips binding if the row is not a useritem.
     */
    override fun refreshItemView(itemView: View, data: List<userinfo>, position: Int) {
        (itemView as? useritem)?.setSaishi(data[position],fragment)
    }

    override fun getItemView(parent: ViewGroup, data: List<userinfo>, position: Int): View {
        return  useritem(parent.context)
    }
}
