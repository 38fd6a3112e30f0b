/*
 * Builds the rows of a template list. Position 0 always becomes a TemplateTypeItem bound to the
 * fragment. Each later position becomes a TemplateItem that shows one SaizhiTemplate together with
 * the fragment.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen.saizhitemplate

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTemplate

class SaizhiTemplateAdapter(val frag: SaizhiTemplateFragment) : BaseListAdapter<SaizhiTemplate>(1) {
    override fun getItemView(view: ViewGroup, items: List<*>, position: Int): View {
        return when (position) {
            0 -> TemplateTypeItem(view.context)
            else -> TemplateItem(view.context)
        }
    }

    /**
     * Rows are shifted by one because of the header row, so position 3 shows items[2].
     */
    override fun refreshItemView(view: View, items: List<SaizhiTemplate>, position: Int) {
        when (position) {
            0 -> (view as TemplateTypeItem).setData(frag)
            else -> { if (view is TemplateItem) view.setData(items[position-1] as SaizhiTemplate, frag) }
        }
    }
    interface OnItemClickListener {
        fun onClick(data: SaizhiTemplate)
    }
}
