/*
 * Supplies VideoItem views for a list of Article: getItemView creates a new VideoItem, and
 * refreshItemView binds the article at the given position to it.
 */
package tech.pelvira.www.nani.ui.fragments.center.video

import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.ui.fragments.home.Video.VideoItem

// 视频列表
class VideoListAdapter : BaseListAdapter<Article>() {

    /**
     * The as? cast leaves a view of another type unbound instead of throwing.
     */
    override fun refreshItemView(itemView: View, data: MutableList<Article>, position: Int) {
        (itemView as? VideoItem)?.setData(data[position])
    }

    override fun getItemView(viewGroup: ViewGroup, data: MutableList<Article>, position: Int): View {
        return VideoItem(viewGroup.context)
    }

    interface OnItemClickListener {
        fun onClick(data: Article)
    }
}
