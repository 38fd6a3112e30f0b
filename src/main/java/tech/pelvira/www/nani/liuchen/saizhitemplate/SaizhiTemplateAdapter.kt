/*
 * Supplies list rows for templates: position 0 gets a TemplateTypeItem bound to the fragment, and
 * each later position gets a TemplateItem for one template, so data indexes trail row positions by
 * one.
 */
package tech.pelvira.www.nani.liuchen.saizhitemplate

import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTemplate

class SaizhiTemplateAdapter(val frag: SaizhiTemplateFragment): BaseListAdapter<SaizhiTemplate>(1) {

    override fun refreshItemView(itemView: View, data: List<SaizhiTemplate>, i: Int) {
        if(i == 0) {
            (itemView as TemplateTypeItem).setData(frag)

            return
        }
        if(itemView is TemplateItem){
            // Row i shows data[i-1] because the header holds row 0, so row 3 binds data[2].
            itemView.setData(data[i-1], frag)
        }

    }
    override fun getItemView(viewGroup: ViewGroup, data: List<SaizhiTemplate>, i: Int): View {
        if(i == 0) {
            return TemplateTypeItem(viewGroup.context)
        }
        return TemplateItem(viewGroup.context)
    }
    interface OnItemClickListener{
        fun onClick(data:SaizhiTemplate)
    }
}
