/*
 * Binds Topic items into a list: getItemView builds a new ArticleItem for each position, and
 * refreshItemView fills it with the Topic at that position, skipping any view that is not an
 * ArticleItem.
 */
package tech.pelvira.www.nani.ui.topic

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Topic
import tech.pelvira.www.nani.ui.fragments.home.Zhishi.ArticleItem

class TopicAdapter : BaseListAdapter<Topic>(){
    override fun refreshItemView(itemView: View, data: MutableList<Topic>, position: Int) {
        if (itemView is ArticleItem) {
            itemView.setTopicData(data[position])
        }
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<Topic>, position: Int): View {
        return ArticleItem(viewGroup.context)
    }
}
