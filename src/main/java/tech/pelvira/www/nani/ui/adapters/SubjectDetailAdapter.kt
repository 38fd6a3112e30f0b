/*
 * Gives each reason a list row: getItemView always builds a new NewReasonItemView, and
 * refreshItemView passes that row its reason plus the adapter-wide isTitle flag, so every row gets
 * the same flag.
 */
package tech.pelvira.www.nani.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.reason
import tech.pelvira.www.nani.widget.reason.NewReasonItemView

class SubjectDetailAdapter(val isTitle: Boolean = false) : BaseListAdapter<reason>(0, false) {
    var parentV: LayoutInflater? = null


    /**
     * 获取 itemView
     */
    override fun getItemView(parent: ViewGroup, data: List<reason>, position: Int): View {
        return NewReasonItemView(parent.context)
    }

    /**
     * 刷新 itemView 的各个属性
     */
    override fun refreshItemView(itemView: View, data: List<reason>, position: Int) {
        // The position indexes data directly, with no offset for a header.
        val reason = data[position] as reason
        (itemView as NewReasonItemView).setData(reason,isTitle)
    }


}
