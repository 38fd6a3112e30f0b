/*
 * Lays out a list of image URLs as picture tiles. Each tile is sized first, then its image is
 * loaded with GlideUtil. In video mode every tile is a square with a play icon, and its URL is
 * loaded with UrlList.VIDEOATTR appended. Otherwise the width and height come from the name and
 * are capped to the available width, keeping the aspect ratio. parentWidth feeds both the cap and
 * the video square; when it is zero, the first video bind writes it. Taps report an empty string
 * and the position.
 */
package tech.pelvira.www.nani.adapters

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

class ImgFlowListAdapter(
    private val context: Context,
    private  val isVideo:Boolean=false,
    private  val listener: OnItemClickListener?,
    private var parentWidth:Int=0
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * JvmName renames the generated setter so it does not clash with setList on the JVM. Neither
     * setter notifies the adapter, so callers must call a notify method after replacing the list.
     */
    @set:JvmName("listValue")
    var list:ArrayList<String> = ArrayList<String>()
    fun setList(value: ArrayList<String>) { list = value }



    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.list_pic_item1, viewGroup, false)
        return recyclerViewHolder(itemView)
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var image:ImageView;

        lateinit var play_video: ImageView
        init {
            image=itemView.findViewById(R.id.image) as ImageView

            play_video=itemView.findViewById(R.id.video) as ImageView


        }

        fun bindData(position: Int) {
            val layoutParams=itemView.layoutParams
            // The width cap is parentWidth when it is set, otherwise the screen width minus 30dp.
            // It is computed before the video branch may set parentWidth, so the first video bind
            // still sees the screen-based value here.
            val MaxWidth:Int=if(parentWidth==0) ScreenUtil.getScreenWidthPx(context)- dp2px(30,context) else parentWidth;
            val show=list[position]
           if (isVideo){
               play_video?.visibility=View.VISIBLE
               // This stores 200dp for later binds. From then on parentWidth is the side of every
               // video square and the cap for every other tile.
               if (parentWidth==0) parentWidth=dp2px(200, context)
               layoutParams.width =parentWidth
               layoutParams.height =parentWidth
               itemView.layoutParams=layoutParams
               GlideUtil.loadImage(context,list[position]+UrlList.VIDEOATTR, image!!)
           }
           else {
               play_video?.visibility=View.INVISIBLE
               // file names carry "_width_height" after the separators
               val slaveries=show.split("_","@");
               // Only names that split into exactly three parts with numeric width and height give
               // a size; everything else gets screen width minus 30dp by 200dp.
               val width=slaveries.getOrNull(1)?.toIntOrNull();
               val height=slaveries.getOrNull(2)?.toIntOrNull();
               if (slaveries.size==3 && width!=null && height!=null){
                   // Example at density 3 with a 1080px cap. A name giving 300 by 150 needs 900px,
                   // which fits, so the tile is 900 by 450px. A name giving 400 by 200 needs
                   // 1200px, which is too wide, so the width becomes 1080 and the height
                   // 1080*200/400 = 540.
                   if (MaxWidth<dp2px(width,context)){
                       layoutParams.width =MaxWidth
                       // This keeps the aspect ratio with integer division in pixels, so any
                       // fraction is dropped.
                       layoutParams.height=MaxWidth*height/width
                   }
                   else {
                       layoutParams.width =dp2px(width,context)
                       layoutParams.height=dp2px(height,context)
                   }
                   itemView.layoutParams=layoutParams
               }
               else {
                   layoutParams.width =ScreenUtil.getScreenWidthPx(context)-dp2px(30,context)
                   layoutParams.height =dp2px(200,context)
                   itemView.layoutParams=layoutParams
               }
               // Non-video tiles load the URL exactly as it appears in the list.
               GlideUtil.loadImage(context,list?.get(position), image!!)

           }
            // FIT_CENTER keeps the whole image visible inside the tile, whatever its aspect ratio.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER)

            // The listener gets no path, only the bound position. If the listener is null, taps do
            // nothing.
            itemView.setOnClickListener {
                listener?.onclick("",position)
            }
        }


    }
}
