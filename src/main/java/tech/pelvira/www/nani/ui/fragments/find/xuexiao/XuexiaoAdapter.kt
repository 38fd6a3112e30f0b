/*
 * Adapter that places a XuexiaoItem header before useritem rows for userinfo entries, so adapter
 * positions are one ahead of list indexes.
 */
package tech.pelvira.www.nani.ui.fragments.find.xuexiao

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.widget.useritem

class XuexiaoAdapter:BaseListAdapter<userinfo>(1) {
    override fun refreshItemView(view: View, list: List<userinfo>, int: Int) {
        // position 0 is the header item, user rows are shifted by one
        if(int!=0 && view is useritem){
            // For example, position 3 binds list[2], while position 0 is skipped so the header
            // keeps its own content.
            view.setData(list[int-1])
        }
    }
    override fun getItemView(parent: ViewGroup, list: List<userinfo>, int: Int): View {
        // Each new XuexiaoItem starts its own network request when it is constructed.
        if(int==0){
            return XuexiaoItem(parent.context)
        }else{
            return useritem(parent.context)
        }

    }
}
