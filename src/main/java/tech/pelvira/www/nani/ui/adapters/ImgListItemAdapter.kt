/*
 * Shows a list of image address strings as RecyclerView cells with a fixed layout. Plain images
 * become squares, each one third of the screen width minus 30dp, so three fit in a row. In video
 * mode each cell is almost the full screen width and 200dp tall, shows the play icon, and loads
 * the thumbnail from the address with UrlList.VIDEOATTR appended. The caller fills list, and every
 * bind sets the cell size again, then loads the image.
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
 *图片表格排列
 */
class ImgListItemAdapter(private val context: Context, private val isVideo: Boolean = false, private val listener: OnItemClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list : ArrayList<String> = ArrayList()


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.list_pic_item,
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
            play_video = itemView.findViewById(R.id.play_video) as ImageView
        }

        fun bindData(position: Int) {
            // The click sends an empty string and this position, and does nothing when the
            // listener is null.
            itemView.setOnClickListener {
                listener?.onclick("",position)
            }
            if (isVideo) {
                val layoutParams = itemView.layoutParams
                //宽度
                val widthPixels = ScreenUtil.getScreenWidthPx(context)
                layoutParams.height = dp2px(200,context)
                // The cell width leaves 30dp of the screen width unused.
                layoutParams.width = widthPixels - dp2px(30,context)
                itemView.layoutParams = layoutParams
                val url = list.get(position)
                GlideUtil.loadImage(context, url + UrlList.VIDEOATTR, image)
                play_video.visibility = View.VISIBLE
            } else {
                val layoutParams = itemView.layoutParams
                //宽度
                val widthPixels = ScreenUtil.getScreenWidthPx(context)
                // Example: a 1080px screen at density 3 gives 30dp as 90px, so each cell is
                // (1080-90)/3=330px square.
                layoutParams.height = (widthPixels- dp2px(30,context))/3
                layoutParams.width =  (widthPixels -dp2px(30,context))/3
                itemView.layoutParams = layoutParams
                // INVISIBLE hides the play icon but keeps its space in the layout.
                play_video.visibility = View.INVISIBLE
                GlideUtil.loadImage(context, list.get(position), image)
            }
        }
    }
}
