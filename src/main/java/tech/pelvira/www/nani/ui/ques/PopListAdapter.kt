/*
 * Adapter that shows each quescomment as a ReasonItemView.
 */
package tech.pelvira.www.nani.ui.ques

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.quescomment
import tech.pelvira.www.nani.widget.reason.ReasonItemView

class PopListAdapter : BaseListAdapter<quescomment>(0, false) {
    var parentV: LayoutInflater? = null

    /**
     * The cast holds only because getItemView below always creates a ReasonItemView.
     */
    override fun refreshItemView(itemView: View, data: List<quescomment>, i: Int) {
        (itemView as ReasonItemView).setData(data[i])
    }

    override fun getItemView(parent: ViewGroup, data: List<quescomment>, i: Int): View {

        return ReasonItemView(parent.context)
    }


}
