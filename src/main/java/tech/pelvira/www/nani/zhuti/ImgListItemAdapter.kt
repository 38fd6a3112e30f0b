/*
 * Shows a list of attachment URL strings as grid cells and reports taps to the listener with the
 * cell's position. With `isVideo` set, each cell is a 200dp-tall strip almost as wide as the
 * screen, showing a thumbnail and a play icon. Otherwise each cell is a square a third of the
 * screen width minus 30dp.
 */
package tech.pelvira.www.nani.zhuti

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.dp2px

class ImgListItemAdapter(
    private val context: Context,
    private val isVideo: Boolean = false,
    private val listener: OnItemClickListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The setter is renamed on the JVM because the property's generated `setList` would have the
     * same signature as the explicit `setList` below.
     */
    @set:JvmName("listValue")
    var list  = ArrayList<String>()
    fun setList(value: ArrayList<String>) { list = value }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_pic_item, viewGroup, false)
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
        lateinit var play_video:ImageView
        init {
            image = itemView.findViewById(R.id.image)
            play_video = itemView.findViewById(R.id.play_video)
        }

        fun bindData(position: Int) {
            itemView.setOnClickListener{
                // Passes empty text and the bound position, so the caller looks the item up in its
                // own list.
                listener?.onclick("",position)
            }
            if (isVideo){
                // These params come from inflating with the parent, so they are non-null and are
                // resized in place, then assigned back to request a layout.
                var layoutParams = itemView.layoutParams
                val w = ScreenUtil.getScreenWidthPx(context)
                layoutParams.height = dp2px(200,context)
                // For a 1080px screen at density 3, the cell is 990px wide and 600px tall.
                layoutParams.width = w-dp2px(30,context)
                itemView.layoutParams =layoutParams
                // The thumbnail URL is the video URL with `UrlList.VIDEOATTR` appended.
                GlideUtil.loadImage(context,list[position]+ UrlList.VIDEOATTR,image)
                play_video.visibility =View.VISIBLE
            }else{
                var layoutParams = itemView.layoutParams
                val w = ScreenUtil.getScreenWidthPx(context)
                layoutParams.height = (w-dp2px(30,context))/3
                // On a 1080px screen at density 3, the cell is 330px square, the same size as the
                // column width in ArgumentItemView.
                layoutParams.width = (w-dp2px(30,context))/3
                itemView.layoutParams =layoutParams
                // INVISIBLE keeps the icon's layout space and hides any icon left from an earlier
                // bind of this holder.
                play_video.visibility =View.INVISIBLE
                GlideUtil.loadImage(context,list[position],image)
            }
        }


    }
}
