/*
 * Builds and fills rows for the video list. Position 0 gets a ZhishiItem bound to the owning
 * fragment, and every later position gets a VideoItem bound to an Article. getItemView creates a
 * view by position, and refreshItemView binds data to it.
 */
package tech.pelvira.www.nani.ui.fragments.home.Video

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.ui.fragments.home.Zhishi.ZhishiFragment
import tech.pelvira.www.nani.ui.fragments.home.Zhishi.ZhishiItem

@SuppressLint("ViewConstructor")

class VideoAdapter(val frag: VideoFragment) : BaseListAdapter<Article>(1) {

    interface OnItemClickListener{
        fun onClick(data: Article)
    }

    override fun getItemView(parent: ViewGroup, p: List<Article>, position: Int): View {
        return when(position){
            0 -> {
                ZhishiItem(parent.context)
            }
            else -> {
                VideoItem(parent.context)
            }
        }

    }

    override fun refreshItemView(view: View, p: List<Article>, position: Int) {
        when(position){
            0 -> {
                if(view is ZhishiItem){
                    // VideoFragment extends ZhishiFragment, so this cast holds for the frag this
                    // adapter is given.
                    view.setData(frag as ZhishiFragment)
                }
            }
            else -> {
                if(view is VideoItem){
                    // Position 1 maps to p[0], so the article index is position minus one. The
                    // is-checks skip binding when the view is of the other row kind.
                    view.setData(p[position-1])
                }
            }

        }

    }

}
