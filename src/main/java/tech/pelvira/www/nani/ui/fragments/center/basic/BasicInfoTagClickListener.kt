/*
 * Any tag click in the TagList, whatever keywords are selected, just makes the bound row holder
 * call showYinx.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic

import tech.pelvira.www.nani.widget.tag.TagList

//TagList点击监听
class BasicInfoTagClickListener(val holder: BasicInfoAdapter.recyclerViewHolder) : TagList.ItemClickListener{
    override fun onClick(currentSelectedkeywords: String, allSelectedKeywords: MutableList<String>) {
        holder.showYinx();
    }
}
