/*
 * Binds Chanage_canyu items to CanyuItemView rows. Each row is created bare and then filled by
 * position, and the fragment is passed along so the row's delete button reaches SixinFragment.
 */
package tech.pelvira.www.nani.fragments.center.sixin

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Chanage_canyu

class SixinAdapter(val frag: SixinFragment) : BaseListAdapter<Chanage_canyu>() {
    override fun refreshItemView(itemView: View, data: List<Chanage_canyu>, position: Int) {
        (itemView as CanyuItemView).setData(data[position],frag)
    }

    override fun getItemView(viewGroup: ViewGroup, data: List<Chanage_canyu>, itemType: Int): View {
        return CanyuItemView(viewGroup.context)
    }


}
