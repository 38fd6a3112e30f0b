package tech.pelvira.www.nani.ui.work

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.ui.fragments.home.Zhishi.WorkListItem

class WorkListAdapter : BaseListAdapter<Article>() {
    override fun getItemView(parent: ViewGroup, dt: MutableList<Article>, position: Int): View {
        return WorkListItem(parent.context)
    }

    override fun refreshItemView(
        itemView: View,
        dt: List<Article>,
        position: Int
    ) {
        // Other view types are left unbound; reading a row throws if the list holds anything but
        // Article.
        if(itemView is WorkListItem){
            itemView.setData(dt[position])
        }
    }
}
