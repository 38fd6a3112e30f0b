/*
 * Shows one banner page per URL string in the item_custom_view layout, loading it into the
 * ImageView through GlideUtil. The view's tag holds the last loaded URL, so binding the same URL
 * again skips the reload, and null data leaves the view as it was.
 */
package tech.pelvira.www.nani.center

import android.widget.ImageView
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.GlideUtil

class BackAdapter : BaseBannerAdapter<String>() {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_custom_view
    }

    override fun bindData(
        holder: BaseViewHolder<String>,
        data: String?,
        position: Int,
        pageSize: Int
    ) {
        val banner_image = holder.findViewById<ImageView>(R.id.banner_image)
        // 以 tag 记录已加载的地址，避免重复加载
        if (data != null && banner_image.tag != data) {
            banner_image.tag = data
            GlideUtil.loadImage(holder.itemView.context, data, banner_image, false)
        }
    }


}
