/*
 * Lists the user's own BackImg items with image, name, an optional end time and an action button.
 * The adapter-wide type decides the button. In mode 100 it toggles the item's in-use state by
 * backId. In any other mode it reports the row position. The list starts empty and is replaced
 * through setList.
 */
package tech.pelvira.www.nani.zhuangban

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGAImageView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.BackImg
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

/**
 * type is a mode for the whole adapter, separate from each BackImg's own type field.
 */
class MyBackgroundListAdapter(private val context: Context, var type: Int, var listener: OnItemInt2ClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The property's generated setter would be setList(ArrayList), the same JVM signature as the
     * explicit setList below, so the setter is renamed to avoid the clash.
     */
    @set:JvmName("listValue")
    var list=ArrayList<BackImg>()

    /**
     * This only swaps the reference; the caller has to notify the adapter for rows to refresh.
     */
    fun setList(list: ArrayList<BackImg>) {
        this.list = list
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_img_my, viewGroup, false))
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int = list.size

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var imageView: ImageView
        lateinit var name: MyTextView
        lateinit var applyBtn: MyTextView
        lateinit var time: MyTextView
        lateinit var svgaPlayer: SVGAImageView
        init {
            imageView = itemView.findViewById(R.id.imageView)
            name = itemView.findViewById(R.id.name)
            applyBtn = itemView.findViewById(R.id.applyBtn)
            time = itemView.findViewById(R.id.time)
            svgaPlayer = itemView.findViewById(R.id.svgaPlayer)
        }
        fun bindData(position: Int) {
            // Types 2 to 5 resolve url as a drawable name in the same way as
            // BackgroundListAdapter; other types go through GlideUtil.
            if (list[position].type == 2 || list[position].type == 3 || list[position].type == 4 || list[position].type == 5) {
                // these types name a bundled drawable resource
                val resourceId = context.resources.getIdentifier(list[position].url, "drawable", context.packageName)
                Glide.with(context).load(resourceId).into(imageView)
            }else{
                GlideUtil.loadImage(context, list[position].url, imageView, false)
            }
            imageView.visibility = View.VISIBLE
            name.text=list[position].name
            // When util.isEmpty reports ended as empty, the time row is hidden. Otherwise the
            // ended string is shown unchanged.
            if (util.isEmpty(list[position].ended)){
                time.visibility=View.GONE
            }else{
                time.visibility=View.VISIBLE
                time.text=list[position].ended
            }
            if (type==100){
                // An is_use of 1 gives the gray "in use" style; any other value gives the blue
                // apply style.
                if (list[position].is_use==1){
                    applyBtn.text=context.getString(R.string.shiyongzhong)
                    applyBtn.setTextColor(context.getColor(R.color.gray0))
                    applyBtn.setBackgroundResource(R.drawable.white_corner_30)
                }else{
                    applyBtn.text=context.getString(R.string.yingyong)
                    applyBtn.setTextColor(context.getColor(R.color.white))
                    applyBtn.setBackgroundResource(R.drawable.blue_corner_17)
                }
                applyBtn.setOnClickListener {
                    // The second argument is the state to switch to. For example, backId 7 with
                    // is_use 1 calls onclick(7, 0), and with is_use 0 it calls onclick(7, 1).
                    listener.onclick(list[position].backId,if (list[position].is_use==1)0 else 1)
                }
            }else{
                applyBtn.text=context.getString(R.string.shiyong)
                applyBtn.setTextColor(context.getColor(R.color.white))
                applyBtn.setBackgroundResource(R.drawable.blue_corner_17)
                // Outside mode 100 no backId is sent; the position is passed as both arguments.
                applyBtn.setOnClickListener {
                    listener.onclick(position,position)
                }
            }
        }
    }
}
