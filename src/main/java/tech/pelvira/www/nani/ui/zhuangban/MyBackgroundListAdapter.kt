/*
 * Shows a list of BackImg entries as rows with a preview image, name, optional end time and an
 * apply button, and reports button taps through an OnItemInt2ClickListener. The owner fills the
 * public list directly, and getItemCount and bindData read it by position. The adapter-wide type
 * decides what a tap sends: 100 gives an in-use/use toggle keyed by the item's back id, and any
 * other value sends the row position.
 */
package tech.pelvira.www.nani.ui.zhuangban

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.BackImg
import tech.pelvira.www.nani.utils.GlideApp
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class MyBackgroundListAdapter(
        private val context: Context,
        var type:Int,
        var listener: OnItemInt2ClickListener
) :  RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Public and mutable with no copy kept, so the adapter always shows whatever the owner has put
     * here.
     */
    var list = ArrayList<BackImg>()

    /**
     * Every row uses the same layout, so the view type argument is ignored.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, p1: Int): RecyclerView.ViewHolder = recyclerViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_img_my, viewGroup, false))

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, p1: Int) {
        (viewHolder as recyclerViewHolder).bindData(p1)
    }
    override fun getItemCount(): Int {
        return list.size
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        lateinit var imageView: ImageView
        lateinit var name: MyTextView
        lateinit var applyBtn: MyTextView
        lateinit var time: MyTextView
        lateinit var svgaPlayer: SVGAImageView
        /**
         * Views are looked up once per holder, so rebinding a recycled row reuses them.
         */
        init {
            imageView = itemView.findViewById(R.id.imageView)
            name = itemView.findViewById(R.id.name)
            applyBtn = itemView.findViewById(R.id.applyBtn)
            time = itemView.findViewById(R.id.time)
            svgaPlayer = itemView.findViewById(R.id.svgaPlayer)
        }

        fun bindData(p:Int){
            // Types 2-5 are bundled drawables referenced by resource name; others are remote URLs
            if (list[p].getType() == 2||list[p].getType() == 3||list[p].getType() == 4||list[p].getType() == 5){
                // getIdentifier returns 0 when no drawable has that name.
                val bgId = context.resources.getIdentifier(list[p].getUrl(), "drawable", context.packageName)
                GlideApp.with(context)
                        .load(bgId)
                        .into(imageView)
            }else{
                GlideUtil.loadImage(context, list[p].getUrl(), imageView, false)
            }
            imageView.visibility = View.VISIBLE
            name.setText(list[p].getName())

            // Visibility is set both ways because holders are recycled and a row may reuse one
            // that showed a time.
            if (util.isEmpty(list[p].getEnded())){
                time.visibility = View.GONE
            }else{
                time.visibility = View.VISIBLE
                time.text = list[p].getEnded()
            }
            // Text, colour and background are all reset in every branch so a recycled row never
            // keeps the previous item's button state.
            if (type == 100){
                if (list[p].is_use()==1){
                    applyBtn.text = "使用中"
                    applyBtn.setTextColor(context.getColor(R.color.gray0))
                    applyBtn.setBackgroundResource(R.drawable.white_corner_30)
                }else{
                    applyBtn.text = "使用"
                    applyBtn.setTextColor(context.getColor(R.color.white))
                    applyBtn.setBackgroundResource(R.drawable.blue_corner_17)
                }
                applyBtn.setOnClickListener{
                    // An item in use (is_use 1) sends (backId, 0); one not in use sends (backId,
                    // 1).
                    listener.onclick(list[p].getBackId(), if(list[p].is_use()==1){0}else{1})
                }
            }else{
                applyBtn.text = "使用"
                applyBtn.setTextColor(context.getColor(R.color.white))
                applyBtn.setBackgroundResource(R.drawable.blue_corner_17)
                applyBtn.setOnClickListener{
                    // The position is captured at bind time and passed as both arguments.
                    listener.onclick(p, p)
                }
            }


        }
    }
}
