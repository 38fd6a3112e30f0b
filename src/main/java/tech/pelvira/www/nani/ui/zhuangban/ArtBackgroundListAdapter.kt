/*
 * Feeds a RecyclerView with background images inflated from item_img_aru. Each row loads its image
 * from the entry's url through GlideUtil, and its apply button reports the row back to the
 * listener. setList swaps the backing list without notifying the adapter, so any refresh is left
 * to the caller.
 */
package tech.pelvira.www.nani.ui.zhuangban

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.BackImg
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.widget.MyTextView

class ArtBackgroundListAdapter(private val context: Context, var listener: OnItemInt2ClickListener):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter gets a different JVM name so the generated property setter does not clash with
     * the explicit setList(ArrayList) below, which has the same signature.
     */
    @set:JvmName("listValue")
    var list = ArrayList<BackImg>()

    fun setList(list: ArrayList<BackImg>) {
        this.list = list
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_img_aru,viewGroup,false)
        return recyclerViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns recyclerViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
       return list.size
    }

    inner class recyclerViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        lateinit var imageView: ImageView
        lateinit var applyBtn: MyTextView
        init {
            imageView = itemView.findViewById(R.id.imageView)
            applyBtn = itemView.findViewById(R.id.applyBtn)
        }

        fun bindData(pos: Int){
            GlideUtil.loadImage(context, list[pos].url, imageView, false)
            // Forced visible on every bind, so a recycled row always shows its image.
            imageView.visibility = View.VISIBLE
            applyBtn.setOnClickListener {
                // The row position fills both ints of the callback. pos is captured at bind time,
                // so it reflects the row's position when it was last bound.
                listener.onclick(pos,pos)
            }
        }
    }
}
