/*
 * Builds a CustomLiuchen view per row and binds the saizhi at each position, passing the owning
 * fragment so row clicks reach it; deleteOne removes a row by id.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.saizhi

class CustomLiuchenAdapter(var frag: CustomLiuchenFragment) : BaseListAdapter<saizhi>() {

    override fun getItemView(parent: ViewGroup, list: List<saizhi>, viewType: Int): View {
        return CustomLiuchen(parent.context)
    }

    override fun refreshItemView(view: View, list: List<saizhi>, position: Int) {
        (view as CustomLiuchen).setData(list[position], this, this.frag)
    }

    fun deleteOne(id: Int) {
        // The range is fixed when the loop starts, so the break after removal is needed, since
        // continuing would read past the shortened list; only the first match is removed.
        for (i in 0 until list.size) {
            if (list[i].id == id) {
                list.removeAt(i)
                notifyItemRemoved(i)
                break
            }
        }
    }

}
