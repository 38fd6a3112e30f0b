/*
 * Shows a list of image address strings as RecyclerView cells whose size follows each item. In
 * video mode every cell is a square with the play icon shown, and the thumbnail is loaded from the
 * address with UrlList.VIDEOATTR appended. Otherwise the width and height are read from the item
 * text, and the cell is shrunk to the available width when too wide, keeping the aspect ratio. The
 * caller fills list, and bindData reads it by position and sends clicks to the optional listener.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.dp2px

/**
 *瀑布流排列图片
 */
class ImgFlowListAdapter( private val context: Context, private  val isVideo: Boolean = false, private val listener: OnItemClickListener?,private var parentWidth:Int = 0):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read again on every bind, so changes show only after the adapter is notified.
     */
    var list : ArrayList<String> = ArrayList()
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.list_pic_item1,
            viewGroup,
            false
        )
        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
       (viewHolder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var image: ImageView
        lateinit var play_video: ImageView

        init {
            image = itemView.findViewById(R.id.image) as ImageView
            // The play icon is looked up with an id from the com.king.zxing R class, not from this
            // app's R.
            play_video = itemView.findViewById(com.king.zxing.R.id.video) as ImageView
        }

        fun bindData(position: Int) {
            val lp = itemView.getLayoutParams()
            // Available width is the screen width minus 30dp, unless a non-zero parentWidth was
            // passed in.
            var itemViewParentWith = if (parentWidth == 0) ScreenUtil.getScreenWidthPx(context)-dp2px(30,context)  else parentWidth
            val item = list.get(position)
            if ( isVideo ) {
                play_video.visibility = View.VISIBLE

                // The first video bind stores 200dp into parentWidth, and every later bind reuses
                // that square size.
                if ( parentWidth == 0) {
                    parentWidth = dp2px(200,context)
                }
                lp.width = parentWidth
                lp.height = parentWidth
                itemView.layoutParams = lp

                val itemVideo = list.get(position)
                GlideUtil.loadImage(context, itemVideo + UrlList.VIDEOATTR, image)
            } else {
                play_video.visibility = View.INVISIBLE
                // item format: name_width_height or name@width@height
                val attrs = item.split("_","@")
                // Only names that split into exactly three parts with numeric sizes carry a size;
                // anything else falls through to the default box.
                val width = attrs.getOrNull(1)?.toIntOrNull()
                val height = attrs.getOrNull(2)?.toIntOrNull()
                // For example, "a_300_200" splits into ["a","300","200"], giving 300 by 200 in dp.
                if (attrs.size == 3 && width != null && height != null){
                    // Example: 1000px available and width 600dp at density 2 (1200px) is too wide,
                    // so the cell is 1000px wide and 1000*200/600=333px tall, using integer
                    // division.
                    if ( itemViewParentWith  < dp2px(width,context)) {
                        lp.width = itemViewParentWith
                        lp.height = itemViewParentWith*height/width
                    }else {
                        lp.width = dp2px(width, context)
                        lp.height = dp2px(height, context)
                    }
                    itemView.layoutParams = lp
                }else {
                    // The fallback uses the screen width and ignores parentWidth, giving a
                    // full-width box 200dp tall.
                    itemViewParentWith = ScreenUtil.getScreenWidthPx(context)-dp2px(30,context)
                    lp.width = itemViewParentWith
                    lp.height = dp2px(200,context)
                    itemView.layoutParams = lp
                }
                GlideUtil.loadImage(context, list.get(position), image)
            }
            // FIT_CENTER keeps the whole image inside the cell without cropping.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER)
            // The listener gets an empty string and the position, and a null listener makes the
            // click do nothing.
            itemView.setOnClickListener { listener?.onclick("",position) }
        }
    }
}
