/*
 * Lists reason items as NewReasonItemView rows, creating a fresh row per request and binding every
 * row with the single adapter-wide isTitle flag.
 */
package tech.pelvira.www.nani.home.reason

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.reason

class SubjectDetailAdapter(val isTitle: Boolean = false) : BaseListAdapter<reason>(0, false) {


    var parentV: LayoutInflater? = null
    /**
     * The cast relies on every row coming from getItemView.
     */
    override fun refreshItemView(itemView: View, data: MutableList<reason>, i: Int) {
        (itemView as NewReasonItemView).setData(data[i], isTitle)
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<reason>, type: Int): View {
        return NewReasonItemView(viewGroup.context)
    }
}
