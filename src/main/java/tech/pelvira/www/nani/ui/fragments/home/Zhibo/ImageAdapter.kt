/*
 * Banner adapter that builds each page as an ImageView in code, with no layout file, and loads the
 * banner's url into it through GlideUtil.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhibo

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import tech.pelvira.www.nani.models.urls.datamodel.banner
import tech.pelvira.www.nani.utils.GlideUtil

open class ImageAdapter(mDatas: List<banner>) :
    BannerAdapter<banner, ImageAdapter.BannerViewHolder>(mDatas) {
    /**
     * MATCH_PARENT with CENTER_CROP makes each page fill the banner and crops the image rather
     * than letterboxing it.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val iv = ImageView(parent.context)
        iv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(iv)
    }

    override fun onBindView(holder: BannerViewHolder?, data: banner?, position: Int, size: Int) {
        // If the holder or its image view is null, nothing is loaded; a null data item passes a
        // null url on to GlideUtil.
        holder?.imageView?.let { GlideUtil.loadImage(it.context, data?.url, it) }
    }

    /**
     * Holds the page's ImageView so that onBindView can reach it.
     */
    class BannerViewHolder(view: ImageView) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view
    }
}
